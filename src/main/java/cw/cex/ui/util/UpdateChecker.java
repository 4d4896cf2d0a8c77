/*
 * Checks for a newer app version on a background thread, in two steps. doInBackground records the
 * check time in the current number's preferences and downloads the version description from a
 * resource address. It parses the description with UpDateTool, stores the newest version code and
 * writes the file to the path for that code, then returns the parsed info, or null on any caught
 * failure. onPostExecute compares the result with the installed version code and calls each
 * registered listener. Listeners must be added before the task finishes, because the list is read
 * only in onPostExecute.
 */
package cw.cex.ui.util;

import android.os.AsyncTask;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.KeyValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 版本更新检测：下载 R.string.updateChecker_DOWN_URL 处的版本描述文件（格式见 UpDateTool），
 * 记下最新版本号，把文件存为 getNewestVerDescFilePath()，再告诉侦听器是否需要更新。
 */
public class UpdateChecker extends AsyncTask<URL, Integer, UpdateChecker.AppVersionInfo>
{
    /**
     * Preference key of the time of the last check, read by MainActivity's automatic check.
     */
    public static final String UPDATE_CHECKED_DAY = "update_checked_day";

    /**
     * Ordered listener list, kept free of duplicates by addUpdateCheckerListener.
     */
    private LinkedList<IUpdateCheckerListener> mListeners = new LinkedList<IUpdateCheckerListener>();

    /**
     * 服务器上最新版本的信息
     */
    public static class AppVersionInfo
    {
        public int mVersionCode;
        public String mVersionName;
        /**
         * 新版本的下载地址
         */
        public String mVersionURL;
    }

    public interface IUpdateCheckerListener
    {
        /**
         * @param needUpdate
         *            服务器上的版本比当前安装的新时为 true
         * @param verInfo
         *            检测失败时为 null
         */
        public void onUpdateCheckResult(boolean needUpdate, AppVersionInfo verInfo);
    }

    /**
     * Removing first means a listener added twice is kept once, moved to the end, so it is called
     * once per check. A null listener is not stored and gives false.
     */
    public boolean addUpdateCheckerListener(IUpdateCheckerListener o)
    {
        boolean result = false;
        if (o != null)
        {
            mListeners.remove(o);
            result = mListeners.add(o);
        }
        return result;
    }

    @Override
    protected AppVersionInfo doInBackground(URL... urls)
    {
        // The check time is stored first, so a failed check also waits for the next interval.
        KeyValuePair checkedDay = new KeyValuePair(UPDATE_CHECKED_DAY,
                Long.toString(System.currentTimeMillis()));
        CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(checkedDay);

        IGlobalConfig igc = CEXContext.getGlobalConfig();
        HttpURLConnection urlConnection = null;
        try
        {
            // The address is taken from resources through the global config's saved context.
            URL url = new URL(igc.getSavedContext().getResources().getString(R.string.updateChecker_DOWN_URL));
            urlConnection = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw an IOException, which ends in the
            // null result.
            InputStream in = urlConnection.getInputStream();
            // The body is held whole in memory because UpDateTool.parse closes its stream and the
            // same bytes are needed again for the file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, readLen);
            }
            in.close();

            HashMap<String, String> map = UpDateTool.parse(new ByteArrayInputStream(bytes.toByteArray()));
            AppVersionInfo info = new AppVersionInfo();
            // A file with <version_code>15</version_code> gives 15. A missing name or url tag
            // leaves that field null without failing the check.
            info.mVersionCode = Integer.parseInt(map.get(UpDateTool.VERSION_CODE));
            info.mVersionName = map.get(UpDateTool.VERSION_NAME);
            info.mVersionURL = map.get(UpDateTool.VERSION_URL);

            // The description is kept under the newest version code, where MainActivity and
            // SettingsActivity read the release notes (and, once installed, the current ones).
            igc.setNewestVersionCode(info.mVersionCode);
            // If the write throws, the newest version code stays set but the task still returns
            // null.
            FileOutputStream out = new FileOutputStream(igc.getNewestVerDescFilePath());
            out.write(bytes.toByteArray());
            out.close();
            return info;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            // No or no numeric version_code in the file.
            e.printStackTrace();
        }
        finally
        {
            // Runs on the success return as well as after a caught failure.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppVersionInfo info)
    {
        // For example, an installed version 14 against a server version 15 gives true, and 15
        // against 15 gives false. On a failed check (null), listeners are still called, with false
        // and null.
        boolean needUpdate = info != null
                && info.mVersionCode > CEXContext.getGlobalConfig().getAppVersionCode();
        for (IUpdateCheckerListener l : mListeners)
        {
            l.onUpdateCheckResult(needUpdate, info);
        }
    }
}
