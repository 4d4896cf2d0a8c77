/*
 * Declares the server requests the data classes send for a vehicle: fortification, device status,
 * position and history track, preferences, navigation, fuel calibration, fault codes, maintenance
 * records, mileage and fuel, driving behaviour, and nearby businesses. Each request method takes
 * the receiver interface meant for the reply and returns a boolean, which the docs here describe
 * as whether the request succeeded. Violation, navigation and alarm receivers are handled
 * differently: they are registered and unregistered through add and remove pairs instead of being
 * passed with a single request.
 */
package cw.cex.data;

import cw.cex.integrate.CarMaintainingData;
import cw.cex.ui.fuel.IFuelCalibrationReceiver;

public interface IProtocolHelper {
	/**
	 * Three distinct int codes, 0 to 2. The mileage and fuel requests below take such an int as
	 * their mileageFuelDataType argument.
	 */
	public static final int MF_DATA_TYPE_ALL = 0;
	public static final int MF_DATA_TYPE_DBI = 1;
	public static final int MF_DATA_TYPE_MF = 2;
	
	int getProtocolState();
	/*预约设置*/
	boolean requestServerManualFortify(IMaintainFortifyReceiver receiver);
	/**
	 * ManualFortify calls this with itself as the receiver and returns the boolean result
	 * unchanged.
	 */
	boolean requestServerSetFortifyState(IMaintainFortifyReceiver receiver,boolean state);
	boolean requestServerDeviceStatus(IDeviceStatusReceiver receiver);
	/*位置服务*/
    boolean requestServerCarCoordinate(IAppCarCoordinateReceiver  appCarCoordinateReceiver);
    boolean requestServerHistoryTrack(IHistoryTrackReceiver receiver, String beginTime, String endTime);
	/*行车推荐*/
	boolean requestServerPreference(IPreferenceReceiver receiver);
	/*平台推送*/
	void addIViolationReceiver(IViolationReceiver receiver);
	/**
	 * Counterpart of addIViolationReceiver. Implementations must keep the name exactly as
	 * declared.
	 */
	void removerIViolationReceiver(IViolationReceiver receiver);
	boolean requestNaviInfo(cw.cex.ui.navi.INaviInfoReceiver receiver);
	/**
	 * The six values after the receiver are passed by position and have mixed types: short,
	 * double, String, double, String, float. Callers must keep this exact order.
	 */
	boolean requestFactorCalibrateReceiver(IFuelCalibrationReceiver receiver,short bcjs, double xddhl, String ltchsj, double lsljxslc, String xcbh,float watchmeter);
	void addNaviInfoReceiver(cw.cex.ui.navi.INaviInfoReceiver receiver) ;
	void removeNaviInfoReceiver(cw.cex.ui.navi.INaviInfoReceiver receiver) ;
	void addIAlarmMessageReceiver(cw.cex.ui.alarmManage.IAlarmMessageReceiver receiver);
	void removeIAlarmMessageReceiver(cw.cex.ui.alarmManage.IAlarmMessageReceiver receiver);
	/*故障大全*/
	boolean requestServerFaultCode(IFaultCodeReceiver receiver);
	/**
	 * Takes only the receiver, with no page or time arguments. The page number comes back as an
	 * argument of OnReceiverHistoryFaultCode.
	 */
	boolean requestServerHistoryFaultCode(IFaultCodeReceiver receiver);
	
	/**
	 * 添加车辆保养记录.
	 * @param maintenanceRecord 车辆保养记录信息.
	 * @param maintenanceTime 保养时间.
	 * @param maintenanceMileage 保养里程.
	 * @return 是否成功.
	 */
	boolean requestServerAddMaintenanceRecord(  ICarMaintainingReceiver receiver,CarMaintainingData maintenanceRecord, String maintenanceTime, double maintenanceMileage);
   
	/**
	 * 查询车辆保养记录.
	 * @param beginTime
	 *            开始时间.
	 * @param endTime
	 *            结束时间.
	 * @return 请求是否成功.
	 */
	boolean requestServerMaintainRecord(ICarMaintainingReceiver receiver, String beginTime, String endTime);
	
	
	//******************************************************************
	// 函数: requestServerMileageFuelDataHour
	// 功用: 同步方式查询小时里程油耗信息
	// 参数说明: 起始时间和结束时间
	//******************************************************************
	boolean requestServerMileageFuelDataHour(IMileageAndFuelDayReceiver receiver, String tripId, String beginTime, String endTime, int mileageFuelDataType);



	//******************************************************************
	// 函数: requestServerMileageFuelDataDay
	// 功用: 同步方式查询日里程油耗信息
	// 参数说明: 起始时间和结束时间
	//******************************************************************
	boolean requestServerMileageFuelDataDay(IMileageAndFuelMonthReceiver receiver, String beginTime, String endTime, int mileageFuelDataType);
    	
	
	//******************************************************************
	// 函数: requestServerBadDrivingHabitsTimes
	// 功用: 恶意驾驶习惯次数
	// 参数:起始时间和结束时间
	//******************************************************************
	boolean requestServerBadDrivingHabitsTimes(IDrivingBehaviorOptimizationReceiver receiver,String beginTime,String EndTime);
	
	
	//***************************************************************
	// 函数: requestServerDrivingBehaviorGrade
	// 功用 驾驶行为评分
	//
	//***************************************************************
	boolean requestServerDrivingBehaviorGrade(IDrivingBehaviorOptimizationReceiver receiver,
		String beginTime, String endTime);
	
	
	/**
	 * Has the same shape as the other driving-behaviour requests. The matching callback,
	 * OnReceivedComprehensiveFuelConsumption, also carries a begin time, an end time and two
	 * counts.
	 */
	boolean requestServerComprehensiveFuelConsumption(IDrivingBehaviorOptimizationReceiver receiver,String beginTime, String endTime);
   
	/**
	 * The matching callback is OnReceivedIdlerTime. It receives an IdlerData array plus the same
	 * time strings and counts as the fuel consumption reply.
	 */
	boolean requestServerIdlerTime(IDrivingBehaviorOptimizationReceiver receiver,String beginTime, String endTime);
	
	
	
	/*抽象出服务器界面*/
	/**
	 * 请求查询商家 .
	 * @param longitude
	 *            查询的中心点经度.
	 * @param latitude
	 *            查询的中心点纬度.
	 * @param radius
	 *            查询范围.
	 * @param businessClassify
	 *            查询商户类别.
	 * @param brandName
	 *            查询品牌名称.
	 * @return 请求是否成功.
	 */
	boolean requestServerBusinessInfo(IBusinessReceiver receiver,double longitude, double latitude,
			short radius, String businessClassify, String brandName);
}
