/*
 * Checks the crash path across two starts. A thread dies from an uncaught exception, and exactly
 * one crash- file must appear in the files dir. Calling onCreate again must pass the report on and
 * delete the file.
 */
package cw.cex.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobclick.android.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;

/** An uncaught exception leaves a report; the next start hands it to the analytics and removes it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Picks out crash reports by their file name prefix.
     */
    private static final FilenameFilter REPORTS = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith("crash-");
        }
    };

    @Test
    public void crashReportSentAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("worker failed");
            }
        }, "worker");
        worker.start();
        // Joining makes sure the thread, and the handler that runs on its death, have finished
        // before the files are counted.
        worker.join();
        assertEquals(1, app.getFilesDir().list(REPORTS).length);

        // Runs the application's start again, as a new launch would.
        app.onCreate();
        // The newest entry in the agent's error list is the report just sent.
        String report = MobclickAgent.getErrors().get(MobclickAgent.getErrors().size() - 1);
        assertTrue(report, report.contains("thread=worker") && report.contains("IllegalStateException: worker failed"));
        assertEquals(0, app.getFilesDir().list(REPORTS).length);
    }
}
