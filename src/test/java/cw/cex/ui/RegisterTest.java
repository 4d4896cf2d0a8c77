/*
 * Drives registration from the login screen. Typed device and ICCID pairs get the platform's error
 * answers. Then a QR code fed through the camera preview fills both fields and registers a new
 * device, whose account then signs in. apply types a pair and taps apply, and shownResult requires
 * the result view to be shown before reading it. A second test checks the prompts of the
 * phone-binding form through toasts.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Types both ids, taps apply, and runs one simulated second for the platform's reply.
     */
    private void apply(RegisterActivity register, String deviceId, String iccid) {
        ((EditText) register.findViewById(R.id.registerID)).setText(deviceId);
        ((EditText) register.findViewById(R.id.iccid)).setText(iccid);
        register.findViewById(R.id.applicationID).performClick();
        host.run(1000);
    }

    /** The platform's answer, as the screen shows it. */
    private static String shownResult(RegisterActivity register) {
        assertTrue(register.findViewById(R.id.saveremind).isShown());
        return text(register, R.id.saveremind);
    }

    /**
     * Typed ids of a device the platform lacks, of a new device with the wrong ICCID, or of one it already knows
     * are reported where they can be seen; the QR code of a new device, seen by the camera, fills in both ids
     * and registers it; its account signs in.
     */
    @Test
    public void scannedDeviceRegistersAndNewAccountLogsIn() throws Exception {
        Activity login = host.startToLogin();
        login.findViewById(R.id.loginREGISTER).performClick();
        RegisterActivity register = host.runUntil(RegisterActivity.class, 2000);
        // The three rejections come in order: an unknown device id, a new device whose ICCID ends
        // 0009 instead of its 0005, and a device already registered, which also shows its account
        // 80010001.
        apply(register, "860000000000009", "89860012345678900009");
        assertEquals(register.getString(R.string.nofound_device_ID), shownResult(register));
        apply(register, "860000000000005", "89860012345678900009");
        assertEquals(register.getString(R.string.register_false), shownResult(register));
        apply(register, "860000000000001", "89860012345678900001");
        assertEquals(register.getString(R.string.device_already_register), shownResult(register));
        assertEquals("80010001", text(register, R.id.chengexinghao2));

        register.findViewById(R.id.erweima).performClick();
        CaptureActivity capture = host.runUntil(CaptureActivity.class, 2000);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // surfaceCreated is invoked by hand on the holder's first callback, so the capture screen
        // sets up its camera before a frame is sent.
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().iterator().next().surfaceCreated(preview.getHolder());
        // mCamera is private, so reflection fetches the camera to read its preview size and to
        // push a frame through the shadow's preview callback.
        Field f = CaptureActivity.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame matches the preview size, and its text carries the device id and the ICCID in
        // bracketed fields.
        shadowOf(camera).invokePreviewCallback(
                frame("[IMEI:860000000000005][ICCID:89860012345678900005]", size.width, size.height));
        host.run(200);
        // After the scan, the register screen must hold both decoded ids.
        assertEquals("860000000000005", text(register, R.id.registerID));
        assertEquals("89860012345678900005", text(register, R.id.iccid));
        register.findViewById(R.id.applicationID).performClick();
        host.run(1000);
        assertEquals(register.getString(R.string.register_sucess), shownResult(register));
        assertEquals("80010005", text(register, R.id.chengexinghao2));
        // The password shown after success is the one used to sign in below.
        String password = text(register, R.id.password2);

        register.findViewById(R.id.btnBack).performClick();
        host.run(200);
        // Back returns to the login screen with the new account id already filled in.
        assertEquals("80010005", text(login, R.id.LOGINID));
        host.logIn(login, "80010005", password);
        assertTrue(host.runUntil(MainActivity.class, 5000) instanceof MainActivity);
        assertEquals(2, CEXContext.getConnectionDirector("80010005").getConnectionState());
    }

    /** Binding a phone number takes 8 to 20 digits and a password. */
    @Test
    public void bindPhoneAsksForNumberThenPassword() {
        // 1380013 has seven digits, fewer than the eight required, so the number prompt shows;
        // 13800138001 has eleven digits, so with no password typed the password prompt follows.
        Activity bind = host.start(BindTelNumbActivity.class);
        ((EditText) bind.findViewById(R.id.telNumb)).setText("1380013");
        bind.findViewById(R.id.bindBtn).performClick();
        assertEquals(bind.getString(R.string.input_telnumb), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.telNumb)).setText("13800138001");
        bind.findViewById(R.id.bindBtn).performClick();
        assertEquals(bind.getString(R.string.input_cyx_pwd), ShadowToast.getTextOfLatestToast());
    }

    /** An NV21 preview frame of the given size showing the text as a QR code, black on white. */
    private static byte[] frame(String content, int width, int height) throws Exception {
        // The side is the shorter dimension minus 20, for example 640x480 gives a 460 square
        // centred at offsets 90 and 10.
        int side = Math.min(width, height) - 20;
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter size,
        // width*height*3/2 bytes in all; 128 leaves the chroma neutral, and the loop then
        // overwrites every luma byte.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2;
                int cy = y - (height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Luma 16 and 235 are the video-range levels for black and white.
                nv21[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return nv21;
    }
}
