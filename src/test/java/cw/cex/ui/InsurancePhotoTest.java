/*
 * Walks the insurance photo flow for account 80010001. takeSet goes from the insurance screen
 * through the survey popup and the camera to the photo list. It fires the preview surface
 * callbacks by hand and takes two shots. saved reads back the serialized list the app keeps in
 * photo/serializable.ser under the account's data path, so files and entries can be checked
 * against the screen. The test moves the default time zone so that local time is about 15:00,
 * takes two sets of different kinds, pages through the first, and deletes both.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;
import cw.cex.ui.util.SerializableTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class InsurancePhotoTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** From the insurance screen: survey pop-up, one kind of accident, two shots; ends on the photo list. */
    private InsurancePhotoListActivity takeSet(Activity main, int kind) {
        main.findViewById(R.id.btn_insurance_survey).performClick();
        // kind is the view id of an option in the survey popup; the test passes the single-vehicle
        // and multi-vehicle option ids.
        host.runUntil(InsuranceSurveyPopActivity.class, 2000).findViewById(kind).performClick();
        Activity camera = host.runUntil(InsurancePhotographActivity.class, 2000);
        // the device's part: the preview surface is created and sized
        FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder();
        // The test calls surfaceCreated on every registered callback, then emits the change to
        // 480x800, in the order a real surface would; capture is pressed only after both.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 800);
        for (int shot = 0; shot < 2; shot++) {
            // Waiting 1100 ms moves the host clock past a whole second, so the two shots of a set
            // get different names; the test asserts their paths differ.
            host.run(1100); // pictures are named by the second
            camera.findViewById(R.id.button_capture).performClick();
        }
        // The list screen comes up after the second shot, within 3000 ms of host time.
        return host.runUntil(InsurancePhotoListActivity.class, 3000);
    }

    private static List<InsurancePhotoInfo> saved() {
        // Each call reads the file again, so it shows what is on disk after the latest action.
        String path = CEXContext.getGlobalConfig().getDeviceDataPath("80010001") + "/photo/serializable.ser";
        return ((InsurancePhotoInfoList) SerializableTools.inputData(path)).getList();
    }

    /** Long-presses a row of the list and confirms the delete dialog. */
    private void delete(ListView rows, int position) {
        rows.getChildAt(position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
    }

    private static String caption(Gallery pages) {
        // Reads the caption of the gallery page that is currently selected.
        return ((TextView) pages.getSelectedView().findViewById(R.id.txt_insurance_show1)).getText().toString();
    }

    @Test
    public void photographHistoryShowAndDelete() {
        // the phone's time zone is one where it is now three in the afternoon
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is (15 - utcHour + 36) % 24 - 12, which always falls in -12..+11; the +36
        // keeps the dividend positive. With utcHour 20: 31 % 24 = 7, 7 - 12 = -5, so GMT-5 and
        // local hour 15. With utcHour 3: 48 % 24 = 0, so GMT-12 and local hour 15 of the day
        // before.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
        InsuranceMainActivity main = InsuranceTest.openInsurance(host, "80010001", "123456");

        // claim photos: two pictures make one set, saved and listed
        InsurancePhotoListActivity list = takeSet(main, R.id.relative_insurance_single);
        List<InsurancePhotoInfo> sets = saved();
        assertEquals(1, sets.size());
        InsurancePhotoInfo first = sets.get(0);
        File photos = new File(CEXContext.getGlobalConfig().getDeviceDataPath("80010001") + "/photo");
        // Both pictures are written to the photo directory under the account's data path.
        assertEquals(photos, new File(first.getFristPhotoPath()).getParentFile());
        assertTrue(new File(first.getFristPhotoPath()).exists());
        assertTrue(new File(first.getSecondPhotoPath()).exists());
        assertFalse(first.getFristPhotoPath().equals(first.getSecondPhotoPath()));
        // The heading is stripped first, so the single row must be exactly the set's time and its
        // kind.
        assertEquals(first.getTime() + "\nSingle-vehicle accident", AppHost.screenText(list).replaceFirst("^Photo History\n", ""));
        // Hour 16 is also accepted, because the clock may pass the hour while the test runs; the
        // time reads month-day then hours, minutes and seconds.
        assertTrue(first.getTime(), first.getTime().matches("\\d\\d-\\d\\d 1[56]:\\d\\d:\\d\\d"));

        // photo history: open the set and page to its second picture
        ListView rows = (ListView) list.findViewById(R.id.insurance_history_listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity show = host.runUntil(InsurancePhotoShowActivity.class, 2000);
        Gallery pages = (Gallery) show.findViewById(R.id.gallery_insurance_show);
        // One gallery page for each shot of the set.
        assertEquals(2, pages.getCount());
        assertEquals("[1/2] Front photo", caption(pages));
        pages.setSelection(1);
        host.run(200);
        assertEquals("[2/2] Rear photo", caption(pages));
        show.findViewById(R.id.btn__insurance_show).performClick();
        // The show screen's button returns to the photo list; host.run's result is compared with
        // that screen.
        assertEquals(list, host.run(200));

        // a second set, of another kind, is added to the list kept in the file
        list.findViewById(R.id.btnBack).performClick();
        assertEquals(main, host.run(200));
        list = takeSet(main, R.id.relative_insurance_double);
        rows = (ListView) list.findViewById(R.id.insurance_history_listview);
        // The second set is appended both in the file and in the list rows.
        assertEquals(2, saved().size());
        assertEquals(2, rows.getCount());
        InsurancePhotoInfo second = saved().get(1);
        assertEquals("Multi-vehicle accident", second.getPhototype());

        // deleting the first set removes its pictures and leaves the second
        delete(rows, 0);
        assertFalse(new File(first.getFristPhotoPath()).exists());
        assertFalse(new File(first.getSecondPhotoPath()).exists());
        assertEquals(1, saved().size());
        // The entry left in the file is the second set, matched by its first photo path.
        assertEquals(second.getFristPhotoPath(), saved().get(0).getFristPhotoPath());
        assertTrue(new File(second.getSecondPhotoPath()).exists());
        assertEquals(1, rows.getCount());
        delete(rows, 0);
        assertEquals(0, saved().size());
        // With no sets left, the list screen shows its empty text under the heading.
        assertEquals("Photo History\nNo photos yet.", AppHost.screenText(list));
    }
}
