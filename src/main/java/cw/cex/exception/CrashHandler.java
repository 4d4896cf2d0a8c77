package cw.cex.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cw.cex.data.Statistics;
import cw.cex.integrate.IStatistics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * The app's handler for uncaught exceptions. It writes a report of the crash into the app's files
 * and then lets the previous handler end the process. At the next start
 * sendPreviousReportsToServer hands each saved report to the error statistics and deletes it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Reports are files "crash-<time in ms>.cr" in the app's files directory.
     */
    private static final String CRASH_REPORTER_PREFIX = "crash-";
    private static final String CRASH_REPORTER_EXTENSION = ".cr";

    /**
     * Created eagerly; init must run before a crash or sendPreviousReportsToServer, since both use
     * mContext.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Becomes the default handler; the one installed before is kept and still called.
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init (a new Application in the same process) must not chain to itself.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first because the previous handler normally ends the process.
        saveCrashInfoToFile(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Without a previous handler the process is not ended here; the trace is only printed.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the reports left by earlier runs, oldest first, and deletes each one sent.
     */
    public void sendPreviousReportsToServer() {
        String[] names = mContext.getFilesDir().list();
        if (names == null) {
            return;
        }
        // The millisecond times have the same number of digits, so name order is time order.
        Arrays.sort(names);
        IStatistics statistics = null;
        for (int i = 0; i < names.length; i++) {
            if (!names[i].startsWith(CRASH_REPORTER_PREFIX) || !names[i].endsWith(CRASH_REPORTER_EXTENSION)) {
                continue;
            }
            File report = new File(mContext.getFilesDir(), names[i]);
            try {
                FileInputStream in = new FileInputStream(report);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    content.write(buffer, 0, count);
                }
                in.close();
                // Created lazily, only when at least one report is found.
                if (statistics == null) {
                    statistics = new Statistics(null);
                }
                // Read as UTF-8, the encoding saveCrashInfoToFile writes.
                statistics.reportError(mContext, content.toString("UTF-8"));
                // Deleted only after reportError returns; a report that fails to read stays for
                // the next start.
                report.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the app version, the device and the stack trace of ex to a new report file.
     */
    private void saveCrashInfoToFile(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            // Runs on the crashing thread; if the package lookup fails, the version lines are left
            // out.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            printWriter.println("versionName=" + pi.versionName);
            printWriter.println("versionCode=" + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        printWriter.println("model=" + Build.MODEL);
        printWriter.println("sdk=" + Build.VERSION.SDK_INT);
        printWriter.println("thread=" + thread.getName());
        ex.printStackTrace(printWriter);
        printWriter.close();

        // The name carries the crash time in ms, which sendPreviousReportsToServer sorts by.
        String fileName = CRASH_REPORTER_PREFIX + System.currentTimeMillis() + CRASH_REPORTER_EXTENSION;
        try {
            FileOutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(writer.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // A failed write is only logged; uncaughtException still passes the crash on.
            Log.e(TAG, "an error occured while writing report file", e);
        }
    }
}
