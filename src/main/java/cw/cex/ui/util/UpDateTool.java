package cw.cex.ui.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a version description file:
 * <pre>
 * &lt;version_info&gt;
 *     &lt;version_code&gt;15&lt;/version_code&gt;
 *     &lt;version_name&gt;v1.5&lt;/version_name&gt;
 *     &lt;version_url&gt;http://…/cex.apk&lt;/version_url&gt;
 *     &lt;description lang="zh_CN"&gt;…&lt;/description&gt;
 *     &lt;description lang="en_US"&gt;…&lt;/description&gt;
 * &lt;/version_info&gt;
 * </pre>
 * into a map from tag name (version_code, version_name, version_url) or, for a description, its
 * language ("zh_CN", "en_US", the keys of R.string.default_language) to the text.
 */
public class UpDateTool {

    public static final String VERSION_CODE = "version_code";
    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_URL = "version_url";

    /**
     * Closes the stream. A malformed file gives what was read before the error.
     */
    public static HashMap<String, String> parse(InputStream in) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(in, "UTF-8");
            String key = "";
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // An element with a lang attribute is keyed by its language, anything else by
                    // its tag name, so a second description in the same language replaces the
                    // first.
                    String lang = xpp.getAttributeValue(null, "lang");
                    key = lang != null ? lang : xpp.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Clearing the key keeps text after a closing tag from being stored under the
                    // element just closed.
                    key = "";
                } else if (eventType == XmlPullParser.TEXT && key.length() != 0 && !xpp.isWhitespace()) {
                    map.put(key, xpp.getText().trim());
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return map;
    }
}
