/*
 * Preference store keyed by strings: it reads, writes, adds and deletes single KeyValuePair
 * entries and tells registered listeners of changes. The KEY_* constants give the key names.
 */
package cw.cex.integrate;

/**
 * 
 *当cex终端更换时，用于新终端的读取，或用于在新终端上预置一些参数
 */
public interface IPreference {
	
	/**
	 * Each key is built with new String, so it is a distinct object from the equal literal;
	 * compare keys with equals, not ==.
	 */
	public static final String KEY_VERSION = new String("version");
	public static final String KEY_LICENCE_PLATE_NUM = new String("licencePlateNumver");
	public static final String KEY_VIN = new String("VIN");
	public static final String KEY_DEVICE_ID = new String("OBDDeviceID");
	public static final String KEY_MANUFACTURE_DATA = new String("manufactureDate");
	public static final String KEY_USER_NAME = new String("userName");
	public static final String KEY_PASSWORD = new String("password");
	public static final String KEY_NICK_NAME = new String("userNickName");
	public static final String KEY_TELPHONE_NUMBER = new String("telphone_number");
	
	
	/*
	读取一项参数
	*/
	public KeyValuePair getPreference(String key);

	/*
	写入一项参数
	*/
	public boolean setPreference(KeyValuePair preference);
	
	/*
	添加一项参数
	*/
	public boolean addPreference(KeyValuePair preference);
	
	/*
	删除一项参数
	*/
	public boolean deletePreference(String key);

	/*
	接口 IPreferenceListener，当preference有改变时，触发此接口
	*/
	public boolean addPreferenceListener(IPreferenceListener listener);
	public boolean removePreferenceListener(IPreferenceListener listener);
}
