/*
 * Acts as a static registry that hands out one object per account for each vehicle-data feature
 * (preferences, fault codes, history tracks, mileage and fuel, connection directors and others),
 * creating each object the first time it is asked for. Every keyed getter first passes the login
 * name through isPhone_login. When that reports a phone login, the getter swaps the name for the
 * telephone number from the global config. The global config, map engine chooser, alarm manager
 * and notify manager are single shared instances. Connection directors can also be added, replaced
 * and removed explicitly, and their map feeds the online-user listing.
 */
package cw.cex.integrate;

import com.pelberix.cex.module.R;

import cw.cex.data.AppCarCoordinate;
import cw.cex.data.BusinessInfo;
import cw.cex.data.CarMaintaining;
import cw.cex.data.DeviceStatus;
import cw.cex.data.DrivingBehaviorOptimization;
import cw.cex.data.FaultCode;
import cw.cex.data.GlobalConfig;
import cw.cex.data.HistoryTrack;
import cw.cex.data.InfoManager;
import cw.cex.data.ManualFortify;
import cw.cex.data.MapEngineChooser;
import cw.cex.data.MileageAndFuel;
import cw.cex.data.MileageFuelForDay;
import cw.cex.data.NotifyManager;
import cw.cex.data.Preference;
import cw.cex.data.Statistics;
import cw.cex.data.TrafficViolation;
import cw.cex.logical.ConnectionDirector;
import cw.cex.ui.LoginAvtivity;
import cw.cex.ui.alarmManage.AlarmInfoManage;
import cw.cex.ui.alarmManage.IAlarmInfoManage;
import cw.cex.ui.fuel.FuelCalibrationInfo;
import cw.cex.ui.fuel.IFuelCalibrationInfo;
import cw.cex.ui.navi.IRequestNaviInfo;
import cw.cex.ui.navi.RequestNaviInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CEXContext {
	/**
	 * Each feature pairs a map keyed by the normalized login name with a field that holds only the
	 * instance most recently created for any key. The getters always return from the map, so this
	 * field can point at another account's object.
	 */
	private static IPreference mPreference = null;
	/**
	 * Nothing here removes entries, so a Preference created for a key stays cached for the rest of
	 * the process.
	 */
	private static Map<String, Object> preferenceMap = new HashMap<String, Object>();

	/**
	 * Holds the director that addConnectionDirector built last; lookups read directorMap instead.
	 */
	private static IConnectionDirector mConnectionDirector = null;

	private static IManualFortify mManualFortify = null;
	private static Map<String, Object> manualFortifyMap = new HashMap<String, Object>();

	private static IFaultCode mFaultCode = null;
	private static Map<String, Object> faultCodeMap = new HashMap<String, Object>();

	private static IHistoryTrack mHistoryTrack = null;
	private static Map<String, Object> historyTrackMap = new HashMap<String, Object>();

	private static IInfoManager mInfoManager = null;
	private static Map<String, Object> infoManagerMap = new HashMap<String, Object>();

	private static ICarMaintaining mMaintaining = null;
	private static Map<String, Object> maintainingMap = new HashMap<String, Object>();

	private static ICarCoordinate mCarCoordinate = null;
	private static Map<String, Object> carCoordinateMap = new HashMap<String, Object>();

	private static IDrivingBehaviorOptimization mDrivingBehaviorOptimization = null;
	private static Map<String, Object> drivingBehaviorOptimizationMap = new HashMap<String, Object>();

	private static IMileageAndFuelMonth mMileageAndFuelMonth = null;
	private static Map<String, Object> mileageAndFuelMonthMap = new HashMap<String, Object>();

	private static IMileageAndFuelDay mMileageAndFuelDay = null;
	private static Map<String, Object> mileageAndFuelDayMap = new HashMap<String, Object>();

	/**
	 * Shared by all accounts. isPhone_login reads it, and every keyed getter calls isPhone_login
	 * first, so it is created before any keyed object.
	 */
	private static IGlobalConfig mGlobalConfig = null;

	private static IDeviceStatus mDeviceStatus = null;
	private static Map<String, Object> deviceStatusMap = new HashMap<String, Object>();

	private static IMapEngineChooser mMapEngineChooser = null;

	private static IStatistics mIStatistics = null;
	/**
	 * Unlike the other maps, this one starts null and is first created by getIStatistics.
	 */
	private static Map<String, Object> iStatisticsMap = null;

	// 连接路由信息
	private static Map<String, Object> directorMap = new HashMap<String, Object>();

	// 报警信息
	private static IAlarmInfoManage mAlarmInfoManage = null;

	// 交通违规
	private static Map<String, Object> violationMap = new HashMap<String, Object>();
	private static IViolation mViolation = null;

	// 商家信息
	private static IBusiness mBusiness = null;
	private static Map<String, Object> BusinessMap = new HashMap<String, Object>();

	// 通知系统
	public static INotifyManager mNotifyManager = null;

	// 请求导航信息
	private static IRequestNaviInfo mRequestNaviInfo = null;
	private static Map<String, Object> requestNaviMap = new HashMap<String, Object>();

	// 燃油标定信息
	private static IFuelCalibrationInfo mFuelCalibration = null;
	/**
	 * Keys are normalized login names, but the objects stored under them are constructed without
	 * any login name.
	 */
	private static Map<String, Object> requestFuelCalibraMap = new HashMap<String, Object>();

	/**
	 * 返回一个Preference对象，在该对象中存有个人设置、存储在本地的实时信息
	 * @param cexNumber
	 *            登录名
	 * @return Preference对象
	 */
	public static IPreference getPreference(String cexNumber) {
		// Normalizes the key. For a phone login the telephone number replaces the login name, so
		// if the config maps login A to telephone T and phone login is active, the Preference for
		// A is cached and returned under T.
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		// On the first call the map already exists from its initializer; this only rebuilds it if
		// it was set to null.
		if (preferenceMap == null) {
			preferenceMap = new HashMap<String, Object>();
		}

		// Creates the object only when the key has no entry, so repeat calls with the same key
		// return the identical object.
		if (preferenceMap.get(cexNumber) == null) {
			mPreference = new Preference(cexNumber);
			preferenceMap.put(cexNumber, mPreference);
		}
		return (IPreference) preferenceMap.get(cexNumber);
	}

	/**
	 * 返回当前设备默认的Director，在该对象中存有连接时间、设备连接的唯一标志
	 * @return IConnectionDirector对象
	 */
	public static IConnectionDirector getConnectionDirector() {
		// Keys on the default device user name from the global config, so the result follows
		// whichever device is currently the default.
		return getConnectionDirector(getCurrentCexNumber());
	}

	/**
	 * <p>
	 * 返回一个IConnectionDirector对象，在该对象中存有连接时间、设备连接的唯一标志
	 * </p>
	 */
	public static IConnectionDirector getConnectionDirector(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		// A missing entry triggers addConnectionDirector, which builds and stores a
		// ConnectionDirector so the read below finds it. The key passed on has already been mapped
		// once, and addConnectionDirector runs isPhone_login on it again.
		if (directorMap == null || directorMap.get(cexNumber) == null) {
			addConnectionDirector(cexNumber);
		}
		return (IConnectionDirector) directorMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个人工设防对象
	 * </p>
	 */
	public static IManualFortify getManualFortify(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (manualFortifyMap == null) {
			manualFortifyMap = new HashMap<String, Object>();
		}
		if (manualFortifyMap.get(cexNumber) == null) {
			mManualFortify = new ManualFortify(cexNumber);
			manualFortifyMap.put(cexNumber, mManualFortify);
		}
		return (IManualFortify) manualFortifyMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个作用在历史轨迹上的对象。
	 * </p>
	 */
	public static IHistoryTrack getHistoryTrack(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (historyTrackMap == null) {
			historyTrackMap = new HashMap<String, Object>();
		}
		if (historyTrackMap.get(cexNumber) == null) {
			mHistoryTrack = new HistoryTrack(cexNumber);
			historyTrackMap.put(cexNumber, mHistoryTrack);
		}
		return (IHistoryTrack) historyTrackMap.get(cexNumber);

	}

	/**
	 * <p>
	 * 主要用来请求车辆诊断信息，总里程等
	 * </p>
	 */
	public static IInfoManager getInfoManager(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (infoManagerMap == null) {
			infoManagerMap = new HashMap<String, Object>();
		}
		if (infoManagerMap.get(cexNumber) == null) {
			mInfoManager = new InfoManager(cexNumber);
			infoManagerMap.put(cexNumber, mInfoManager);
		}
		return (IInfoManager) infoManagerMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 故障诊断（故障码信息）
	 * </p>
	 */
	public static IFaultCode getFaultCode(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (faultCodeMap == null) {
			faultCodeMap = new HashMap<String, Object>();
		}
		if (faultCodeMap.get(cexNumber) == null) {
			mFaultCode = new FaultCode(cexNumber);
			faultCodeMap.put(cexNumber, mFaultCode);
		}
		return (IFaultCode) faultCodeMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个汽车维护保养对象
	 * </p>
	 */
	public static ICarMaintaining getMaintaining(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (maintainingMap == null) {
			maintainingMap = new HashMap<String, Object>();
		}
		if (maintainingMap.get(cexNumber) == null) {
			mMaintaining = new CarMaintaining(cexNumber);
			maintainingMap.put(cexNumber, mMaintaining);
		}
		return (ICarMaintaining) maintainingMap.get(cexNumber);
	}

	/**
	 * 返回一个coordinate 对象
	 * */
	public static ICarCoordinate getCarCoordinate(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (carCoordinateMap == null) {
			carCoordinateMap = new HashMap<String, Object>();
		}
		if (carCoordinateMap.get(cexNumber) == null) {
			// Coordinates are backed by AppCarCoordinate, created lazily per normalized key like
			// the other features.
			mCarCoordinate = new AppCarCoordinate(cexNumber);
			carCoordinateMap.put(cexNumber, mCarCoordinate);
		}
		return (ICarCoordinate) carCoordinateMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个驾驶行为优化对象
	 * </p>
	 */
	public static IDrivingBehaviorOptimization getDrivingBehaviorOptimization(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (drivingBehaviorOptimizationMap == null) {
			drivingBehaviorOptimizationMap = new HashMap<String, Object>();
		}
		if (drivingBehaviorOptimizationMap.get(cexNumber) == null) {
			mDrivingBehaviorOptimization = new DrivingBehaviorOptimization(cexNumber);
			drivingBehaviorOptimizationMap.put(cexNumber, mDrivingBehaviorOptimization);
		}
		return (IDrivingBehaviorOptimization) drivingBehaviorOptimizationMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个里程对象,主要存储里程和耗油
	 * </p>
	 */
	public static IMileageAndFuelMonth getMileageAndFuelMonth(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (mileageAndFuelMonthMap == null) {
			mileageAndFuelMonthMap = new HashMap<String, Object>();
		}
		if (mileageAndFuelMonthMap.get(cexNumber) == null) {
			// The month map holds MileageAndFuel objects while the day map holds MileageFuelForDay
			// objects, so the two getters never share an instance for the same key.
			mMileageAndFuelMonth = new MileageAndFuel(cexNumber);
			mileageAndFuelMonthMap.put(cexNumber, mMileageAndFuelMonth);
		}
		return (IMileageAndFuelMonth) mileageAndFuelMonthMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个里程对象,主要存储里程和耗油
	 * </p>
	 */
	public static IMileageAndFuelDay getMileageAndFuelDay(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (mileageAndFuelDayMap == null) {
			mileageAndFuelDayMap = new HashMap<String, Object>();
		}
		if (mileageAndFuelDayMap.get(cexNumber) == null) {
			mMileageAndFuelDay = new MileageFuelForDay(cexNumber);
			mileageAndFuelDayMap.put(cexNumber, mMileageAndFuelDay);
		}
		return (IMileageAndFuelDay) mileageAndFuelDayMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个存储设备静态信息的对象
	 * </p>
	 */
	public static IGlobalConfig getGlobalConfig() {
		// Created once on first use and never reset here, so every caller shares this instance.
		if (mGlobalConfig == null) {
			mGlobalConfig = new GlobalConfig();
		}
		return mGlobalConfig;
	}

	/**
	 * <p>
	 * 返回设备当前的状态信息
	 * </p>
	 */
	public static IDeviceStatus getDeviceStatus(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (deviceStatusMap == null) {
			deviceStatusMap = new HashMap<String, Object>();
		}
		if (deviceStatusMap.get(cexNumber) == null) {
			mDeviceStatus = new DeviceStatus(cexNumber);
			deviceStatusMap.put(cexNumber, mDeviceStatus);
		}
		return (IDeviceStatus) deviceStatusMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回地图引擎选择对象
	 * </p>
	 */
	public static IMapEngineChooser getMapEngineChooser() {
		if (mMapEngineChooser == null) {
			mMapEngineChooser = new MapEngineChooser();
		}
		return mMapEngineChooser;
	}

	/**
	 * <p>
	 * 返回一个统计对象
	 * </p>
	 */
	public static IStatistics getIStatistics(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		// This is the only place where iStatisticsMap gets created; any earlier read of the field
		// sees null.
		if (iStatisticsMap == null) {
			iStatisticsMap = new HashMap<String, Object>();
		}
		if (iStatisticsMap.get(cexNumber) == null) {
			mIStatistics = new Statistics(cexNumber);
			iStatisticsMap.put(cexNumber, mIStatistics);
		}
		return (IStatistics) iStatisticsMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 添加一个连接路由对象
	 * </p>
	 */
	public static boolean addConnectionDirector(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (directorMap == null) {
			directorMap = new HashMap<String, Object>();
		}
		// Always builds a fresh director, and put overwrites any existing entry for the key. A
		// previous director for the account remains reachable only through references callers
		// already hold. The method returns true in every case.
		mConnectionDirector = new ConnectionDirector(cexNumber);
		directorMap.put(cexNumber, mConnectionDirector);
		return true;
	}

	/**
	 * <p>
	 * 删除一个连接路由对象
	 * </p>
	 */
	public static boolean deleteConnectionDirector(String cexNumber) {
		// 如果是手机登录 用手机号码作为key
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		// Returns false only when the map itself is missing. Removing a key that has no entry
		// still returns true.
		if (directorMap == null) {
			return false;
		}
		directorMap.remove(cexNumber);
		return true;
	}

	/**
	 * The current account is the default device user name held by the global config.
	 */
	public static String getCurrentCexNumber() {
		return getGlobalConfig().getDefaultDeviceUserName();
	}

	public static void CreateSeriesDirector() {

	}

	/**
	 * 获取报警管理对象
	 * */
	public static IAlarmInfoManage getAlarmInfoManage() {
		// Alarm management is not keyed by account; one instance serves all callers.
		if (mAlarmInfoManage == null) {
			mAlarmInfoManage = new AlarmInfoManage();
		}
		return mAlarmInfoManage;
	}

	/**
	 * 获取所有的连接路由对象（跳过key为空字符串的）
	 * */
	public static List<IConnectionDirector> getAllIConnectionDiretor() {
		List<IConnectionDirector> iConnectionDiretors = new ArrayList<IConnectionDirector>();
		// Walks directorMap in HashMap order, which is unspecified, so callers must not rely on
		// the order of the returned list.
		Set set = directorMap.entrySet();
		// 获取所在的实体
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			if (mapentry.getKey().equals(""))
				continue;
			// The list holds the live director objects from the map, so state read from them
			// reflects later changes.
			iConnectionDiretors.add((IConnectionDirector) mapentry.getValue());
		}
		return iConnectionDiretors;
	}

	/**
	 * <p>
	 * 交通违规
	 * </p>
	 */
	public static IViolation getTrafficViolation(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (violationMap == null) {
			violationMap = new HashMap<String, Object>();
		}
		if (violationMap.get(cexNumber) == null) {
			mViolation = new TrafficViolation(cexNumber);
			violationMap.put(cexNumber, mViolation);
		}
		return (IViolation) violationMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 商家信息
	 * </p>
	 */
	public static IBusiness getBusinessInfo(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (BusinessMap == null) {
			BusinessMap = new HashMap<String, Object>();
		}
		if (BusinessMap.get(cexNumber) == null) {
			mBusiness = new BusinessInfo(cexNumber);
			BusinessMap.put(cexNumber, mBusiness);
		}

		return (IBusiness) BusinessMap.get(cexNumber);
	}

	/**
	 * 获得所有在线用户
	 * */
	public static List<String> getAllOnLineUsers() {
		List<String> user = new ArrayList<String>();
		// Starts from getAllIConnectionDiretor, so entries under an empty key are already
		// excluded.
		List<IConnectionDirector> iConnectionDirectors = getAllIConnectionDiretor();
		for (int i = 0; i < iConnectionDirectors.size(); i++) {

			// Directors whose connection state is 7 or 1 are not counted as online. Every other
			// state goes on to the null check below.
			if (iConnectionDirectors.get(i).getConnectionState() == 7)
				continue;
			if (iConnectionDirectors.get(i).getConnectionState() == 1)
				continue;
			// The number comes from the director itself, not from its map key. A null number is
			// dropped, and duplicate numbers are not filtered.
			if (iConnectionDirectors.get(i).getCexNumber() != null)
				user.add(iConnectionDirectors.get(i).getCexNumber());
		}
		return user;
	}

	/**
	 * 获取通知管理对象
	 * */
	public static INotifyManager getNotifyManager() {
		if (mNotifyManager == null) {
			// Built with the global config's saved context on the first call only; later calls
			// reuse it even if the saved context changes. The field is public, so other code can
			// also replace or clear it.
			mNotifyManager = new NotifyManager(getGlobalConfig().getSavedContext());
		}
		return mNotifyManager;
	}

	/**
	 * Returns the navigation-request object for an account, created lazily under the normalized
	 * login name like the other keyed getters.
	 */
	public static IRequestNaviInfo getNaviInfo(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}

		if (requestNaviMap == null) {
			requestNaviMap = new HashMap<String, Object>();
		}
		if (requestNaviMap.get(cexNumber) == null) {
			mRequestNaviInfo = new RequestNaviInfo(cexNumber);
			requestNaviMap.put(cexNumber, mRequestNaviInfo);
		}
		return (IRequestNaviInfo) requestNaviMap.get(cexNumber);
	}

	/**
	 * <p>
	 * 返回一个燃油标定信息对象
	 * </p>
	 */
	public static IFuelCalibrationInfo getFuelCalibrationReceiver(String cexNumber) {
		if (isPhone_login(cexNumber)) {
			cexNumber = getGlobalConfig().getTelphoneNumber(cexNumber);
		}
		if (requestFuelCalibraMap == null) {
			requestFuelCalibraMap = new HashMap<String, Object>();
		}
		if (requestFuelCalibraMap.get(cexNumber) == null) {
			// FuelCalibrationInfo receives no login name, so each account gets its own instance,
			// but nothing links it to that account except the map key.
			mFuelCalibration = new FuelCalibrationInfo();
			requestFuelCalibraMap.put(cexNumber, mFuelCalibration);
		}
		return (IFuelCalibrationInfo) requestFuelCalibraMap.get(cexNumber);
	}

	/**
	 * True only when the resource string read through the saved context equals "1" exactly; any
	 * other value gives false.
	 */
	public static boolean isHeNanDX() {
		return getGlobalConfig().getSavedContext().getString(R.string.isHenanDX).equals("1");
	}

	/**
	 * Picks the source-application tag from isHeNanDX: "cex_app_hndx" when it is true, "cex_app"
	 * otherwise.
	 */
	public static String getSourceApplication() {
		String sourceApplication;
		if (isHeNanDX()) {
			sourceApplication = "cex_app_hndx";
		} else {
			sourceApplication = "cex_app";
		}
		return sourceApplication;
	}

	/**
	 * 判断是否是电话登录
	 * */
	public static boolean isPhone_login(String cexNumber) {
		// A phone login needs all three conditions: the config maps the name to a telephone
		// number, that number is not "0", and the login screen's static flag isTELPHONE_LOGIN is
		// set. For example, a name mapped to "0" counts as a normal login even with the flag set,
		// so getters keep the original name as the key.
		if (getGlobalConfig().getTelphoneNumber(cexNumber) != null && !getGlobalConfig().getTelphoneNumber(cexNumber).equals("0") && LoginAvtivity.isTELPHONE_LOGIN) {
			return true;
		}
		return false;
	}
}
