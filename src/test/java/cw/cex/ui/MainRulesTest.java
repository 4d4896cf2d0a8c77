/*
 * Tests two main-screen rules that need no platform. combinelist is private, so it is called by
 * reflection on an activity that is built but never created. UpdateChecker is run against a chosen
 * installed version code, and DownloadServer serves version 2.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cw.cex.casp.DownloadServer;
import cw.cex.integrate.CEXContext;
import cw.cex.ui.ModuleManager.ModuleFactory;
import cw.cex.ui.ModuleManager.ModuleInfo;
import cw.cex.ui.util.UpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the main screen that need no platform: the module list with custom_module, the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    /** custom_module: isUsed 1 adds a module once, anything else hides one; unusable entries drop out. */
    @Test
    public void customModulesAddAndHide() throws Exception {
        // get() without create only gives an instance to call the method on; no layout or
        // lifecycle runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Method combine = MainActivity.class.getDeclaredMethod("combinelist", List.class, List.class, ModuleFactory.class);
        combine.setAccessible(true);
        // Pairs of isUsed and class name, read by modules.
        List<ModuleInfo> base = modules(1, "cw.cex.ui.ManualFortifyActivity", 0, "cw.cex.ui.MileageAndFuelActivity",
                1, "cw.cex.ui.SettingsActivity", 1, "cw.cex.ui.NoSuchActivity");
        List<ModuleInfo> custom = modules(1, "cw.cex.ui.DeviceStatusActivity", 1, "cw.cex.ui.ManualFortifyActivity",
                0, "cw.cex.ui.SettingsActivity");
        @SuppressWarnings("unchecked")
        List<ModuleInfo> shown = (List<ModuleInfo>) combine.invoke(main, custom, base, ModuleFactory.getModuleFactoryInstance());
        List<String> names = new ArrayList<String>();
        for (ModuleInfo m : shown) {
            names.add(m.getName());
        }
        // From base, Mileage (0) and NoSuchActivity drop out, and Settings is hidden by custom's
        // 0. DeviceStatus is added by custom's 1, and Manual is kept once though both lists use
        // it.
        assertEquals(Arrays.asList("cw.cex.ui.ManualFortifyActivity", "cw.cex.ui.DeviceStatusActivity"), names);
    }

    /** Only a version code above the installed one is an update. */
    @Test
    public void newerVersionCodeOnlyIsUpdate() throws Exception {
        DownloadServer.start();
        // Installed 1 is below the served 2, so it is an update; 2 and 3 are not.
        assertEquals(true, needsUpdate(1));
        assertEquals(false, needsUpdate(2));
        assertEquals(false, needsUpdate(3));
    }

    /** Runs the checker with that version installed; it reads version 2 from the download stand-in. */
    private static boolean needsUpdate(int installed) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionCode is changed in the shadow package manager; Initialize runs
        // after the change.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = installed;
        CEXContext.getGlobalConfig().Initialize(app);
        // The listener appends needUpdate and then a version line; the list is final so the
        // anonymous class can add to it.
        final List<Object> result = new ArrayList<Object>();
        UpdateChecker checker = new UpdateChecker();
        checker.addUpdateCheckerListener(new UpdateChecker.IUpdateCheckerListener() {
            @Override
            public void onUpdateCheckResult(boolean needUpdate, UpdateChecker.AppVersionInfo verInfo) {
                result.add(needUpdate);
                result.add(verInfo.mVersionCode + " " + verInfo.mVersionName + " " + verInfo.mVersionURL);
            }
        });
        checker.execute();
        // Polls for up to 100 × 50 ms, idling the main looper each time so anything the checker
        // posts there is delivered.
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The served version line must read code 2, name v1.1 and the local download URL.
        assertEquals("2 v1.1 http://127.0.0.1:18080/update/cex.apk", result.get(1));
        return (Boolean) result.get(0);
    }

    private static List<ModuleInfo> modules(Object... idAndName) {
        List<ModuleInfo> list = new ArrayList<ModuleInfo>();
        // Reads pairs, so an odd-length call throws on the last name, and wrong types throw
        // ClassCastException.
        for (int i = 0; i < idAndName.length; i += 2) {
            ModuleInfo m = new ModuleInfo();
            m.setId((Integer) idAndName[i]);
            m.setName((String) idAndName[i + 1]);
            list.add(m);
        }
        return list;
    }
}
