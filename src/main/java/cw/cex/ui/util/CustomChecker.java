/*
 * Records the time of each check in the current CEX preference store, then downloads a zip archive
 * named after the sub-center ID from a base address kept in a string resource. It extracts the
 * archive's entries into a per-user folder under the device data path, then pulls the brand name
 * and service number out of that folder's custom_info.xml. Both values are stored in the same
 * preference store, together with a marker and the sub-center ID, only when both are non-empty.
 * Listeners are kept in a list through the add and remove methods.
 */
package cw.cex.ui.util;

import android.os.AsyncTask;
import android.util.Log;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.KeyValuePair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 网络定制检测：从配置的地址下载 custom_info_+子中心ID+".zip"，
 * 解压到设备数据目录下的 custom_info_+子中心ID 文件夹中，
 * 再解析其中的 custom_info.xml（品牌名称和客服电话号码），并保存到偏好设置中。
 * 
 * @side effection 会在设备数据目录下创建文件夹和文件
 */
public class CustomChecker extends AsyncTask<URL, Integer, CustomChecker.CustomInfo>
{
    /**
     * Preference keys written by doInBackground. CUSTOM_CHECK_DAY_KEY is written on every run,
     * before any network work. The other four keys are written only when both the brand name and
     * the service number were parsed as non-empty.
     */
    public static final String CUSTOM_BRAND_NAME = "custom_brand_name";
    public static final String CUSTOM_SERVICE_NUMBER = "custom_service_number";
    public static final String CUSTOM_FILE_EXISTS = "custom_file_exists";
    public static final String CUSTOM_CHECK_DAY_KEY = "custom_check_day";
    public static final String GET_SUB_CENTER_ID = "get_sub_center_id";

    /**
     * Registered listeners. addCustomCheckerListener keeps each one at most once.
     */
    private LinkedList<ICustomCheckerListener> mListeners = new LinkedList<ICustomCheckerListener>();

    /**
     * Base download address, read from a string resource inside doInBackground. It stays null
     * until the task has run.
     */
    private String HTTP_URL = null;
    /**
     * Prefix shared by the archive name and the folder name. For sub-center ID "12" the code
     * requests "custom_info_12.zip" and extracts into ".../custom_info_12".
     */
    private final String CUSTOM_INFO = "custom_info_";
    /**
     * Set in doInBackground from the connection director's sub-center ID. It is used to build both
     * the archive name and the folder name.
     */
    private String serviceCenterID = null;

    /**
     * 保存获得的数据
     */
    public class CustomInfo
    {
        /**
         * doInBackground creates this with two empty strings, so the later equals("") test shows
         * which tags were never found.
         */
        public CustomInfo(String cosName, String cosNum)
        {
            mBrandName = cosName;
            mSerciveNumber = cosNum;
        }

        /**
         * 品牌名称
         */
        public String mBrandName;
        /**
         * 客服电话号码
         */
        public String mSerciveNumber;
    }

    /**
     * 自定义接口，当获得到数据的时候调用这个方法
     */
    public interface ICustomCheckerListener
    {
        /**
         * 通过这个方法可以获得我们想要的数据
         * 
         * @param result
         *            获取网络检测是成功 为ture;否则为false.
         * @param cusInfo
         */
        public void customCheckResult(boolean result, CustomInfo cusInfo);
    }

    /**
     * 为监听连接绑定一个onCustomCheckerListener
     * 
     * @param o
     * @return
     */
    public boolean addCustomCheckerListener(ICustomCheckerListener o)
    {
        // A null listener is rejected and returns false.
        boolean result = false;
        if (o != null)
        {
            // Removing first means a listener added twice stays in the list only once, and moves
            // to the end. The method then returns the result of add.
            mListeners.remove(o);
            result = mListeners.add(o);
        }
        return result;
    }

    /**
     * 移除一个onCustomCheckerListener
     * 
     * @param o
     * @return
     */
    public boolean removeCustomCheckerListener(ICustomCheckerListener o)
    {
        boolean result = false;
        if (o != null)
        { // 移除特定的变化侦听器
            // Returns true only if the listener was in the list.
            result = mListeners.remove(o);
        }
        return result;
    }

    /**
     * 调用execute()方法时，就会调用doInBackground()方法，此方法会在后台下载并处理定制数据
     */
    @Override
    protected CustomInfo doInBackground(URL... urls)
    {
        // Both fields start empty so the check before saving can tell that a tag was missing.
        CustomInfo cusInfo = new CustomInfo("", "");
        HttpURLConnection urlConnection = null;
        try
        {
            // The check time is stored as a millisecond string before the download starts, so it
            // is recorded even when everything after it fails.
            Long last_day = System.currentTimeMillis();
            KeyValuePair mCustomDay = new KeyValuePair();
            mCustomDay.setKey(CUSTOM_CHECK_DAY_KEY);
            mCustomDay.setValue(last_day.toString());
            CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(mCustomDay);

             IGlobalConfig igc = CEXContext.getGlobalConfig();
            String username = igc.getDefaultDeviceUserName();
            serviceCenterID = CEXContext.getConnectionDirector().getSubCenterID();
            HTTP_URL = CEXContext.getGlobalConfig().getSavedContext().getResources()
                    .getString(R.string.customChecker_HTTP_URL);
            // For example, a base address ending in "/" plus sub-center "12" gives base +
            // "custom_info_12.zip".
            String surl = HTTP_URL + CUSTOM_INFO + serviceCenterID + ".zip";
            android.util.Log.i("CustomChecker", "surl:" + surl);
            String pathFile = igc.getDeviceDataPath(username) + "/" + CUSTOM_INFO + serviceCenterID;
            android.util.Log.i("CustomChecker", "pathFile:" + pathFile);

            URL url = new URL(surl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Reads the HTTP response body as a zip stream. Each getNextEntry call moves to the
            // next archived file.
            ZipInputStream zis = new ZipInputStream(urlConnection.getInputStream());

            try
            {
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null)
                {
                    String fileName = ze.getName();
                    // The extraction folder is created on the first entry if it does not exist
                    // yet.
                    File file = new File(pathFile);
                    android.util.Log.i("CustomChecker", "file:" + file);
                    if (!file.exists())
                    {
                        file.mkdirs();
                    }
                    File filedir = new File(pathFile + "/" + fileName);
                    // Entry names are resolved against the folder, and any name that ends up
                    // outside it (for example one containing "../") is skipped.
                    if (!isInsideDirectory(file, filedir))
                    {
                        android.util.Log.w("CustomChecker", "skip entry:" + fileName);
                        continue;
                    }
                    if (!filedir.exists())
                    {
                        // Creates an empty target file, which the copy loop below then fills.
                        filedir.createNewFile();
                    }
                    else
                    {
                        file.delete();
                        file.createNewFile();
                    }
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(pathFile + "/"
                            + fileName));
                    int readLen = 0;
                    byte[] buffer = new byte[1024];
                    // read returns data only from the current entry and gives -1 at its end. Each
                    // file is therefore copied in chunks of up to 1024 bytes until its own end.
                    while ((readLen = zis.read(buffer)) != -1)
                    {
                        os.write(buffer, 0, readLen);
                    }
                    os.close();
                }
            }
            catch (Exception e)
            {
                // A failure during extraction is only logged. Parsing below still runs on whatever
                // files are already on disk, and the finally block closes the zip stream either
                // way.
                e.printStackTrace();
            }
            finally
            {
                zis.close();
            }

            String xmlPath = pathFile + "/custom_info.xml";
            // If custom_info.xml is absent, FileInputStream throws FileNotFoundException, an
            // IOException. The catch below handles it, so nothing is saved.
            InputStream in = new BufferedInputStream(new FileInputStream(xmlPath));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(in, null);
            int eventType = xpp.getEventType();
            String text = new String("");
            // text holds the name of the most recently opened tag, and END_TAG and other events
            // reset it. Only text that directly follows a brand_name or service_center_number
            // start tag is taken, matched without regard to case. For example,
            // <brand_name>Foo</brand_name> sets text to "brand_name", then assigns "Foo", then
            // clears text.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String name;
                if (eventType == XmlPullParser.START_TAG)
                {
                    name = xpp.getName();
                    text = name;
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    text = new String("");
                }
                else if (eventType == XmlPullParser.TEXT)
                {
                    if (text.equalsIgnoreCase("brand_name"))
                    {
                        cusInfo.mBrandName = xpp.getText();
                    }
                    else if (text.equalsIgnoreCase("service_center_number"))
                    {
                        cusInfo.mSerciveNumber = xpp.getText();
                    }
                }
                else
                {
                    text = new String("");
                }
                eventType = xpp.next();
            }
            // Values are saved only when both were found. Otherwise the previously stored values
            // stay as they are.
            if (!(cusInfo.mBrandName.equals("") || cusInfo.mSerciveNumber.equals("")))
            {
                KeyValuePair mBrandName = new KeyValuePair();
                mBrandName.setKey(CUSTOM_BRAND_NAME);
                mBrandName.setValue(cusInfo.mBrandName);
                CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(
                        mBrandName);

                KeyValuePair mServiceNumber = new KeyValuePair();
                mServiceNumber.setKey(CUSTOM_SERVICE_NUMBER);
                mServiceNumber.setValue(cusInfo.mSerciveNumber);
                CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(
                        mServiceNumber);

                KeyValuePair file_exists = new KeyValuePair();
                file_exists.setKey(CUSTOM_FILE_EXISTS);
                file_exists.setValue("file_exists");
                CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(
                        file_exists);

                KeyValuePair mSubCenterID = new KeyValuePair();
                mSubCenterID.setKey(GET_SUB_CENTER_ID);
                // The sub-center ID is queried again from the connection director and stored
                // beside the values, to record where they came from.
                mSubCenterID.setValue(CEXContext.getConnectionDirector().getSubCenterID());
                CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(
                        mSubCenterID);

            }
            Log.i("ConstomChecker", "Analyze the data completed.");

        }
        catch (MalformedURLException exx)
        {
            exx.printStackTrace();
        }
        catch (IOException exx)
        {
            exx.printStackTrace();
        }
        catch (XmlPullParserException exx)
        {
            exx.printStackTrace();
        }
        finally
        {
            // The connection is released on every path, including the exception paths.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator is
     * appended so that a base of "/data/custom_info_1" does not accept "/data/custom_info_12/x".
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException
    {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
