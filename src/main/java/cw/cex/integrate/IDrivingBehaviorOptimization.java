package cw.cex.integrate;

import cw.cex.data.FractionDay;

import java.util.ArrayList;

/**
 * 接口IDrivingBehaviorOptimization使用说明：使用该接口必须先调用openDatabase()，
 * 使用结束后必须调用closeDatabase()。
 */
public interface IDrivingBehaviorOptimization {
	// DrivingBehaviorOptimization
	final int DBO_EMERGENT_ACCELERATION = 0;
	/**
	 * Flags for getBadDrivingHabitsTimes, running 0 to 5, one per bad-driving kind.
	 */
	final int DBO_EMERGENT_DECELERATION = 1;
	final int DBO_MERGENTLINE_CHANGE = 2;
	final int DBO_HIGH_SPEEDROTATION = 3;
	final int DBO_DONT_MATCH = 4;
	final int DBO_OverSpeed = 5;

	/*
	 * 获取startTime~endTime时间段内每天的驾驶行为评分
	 */
	public ArrayList<FractionDay> getDrivingBehaviorGradeDetail(
			String startTime, String endTime);

	/*
	 * 获取startTime~endTime时间段内的恶劣驾驶次数列表
	 */
	ArrayList<BadDrivingHabitsDataTimes> getBadDrivingHabitsTimesList(
			String startTime, String endTime);

	// 添加监听器
	void addDrivingBehaviorOptimizationListener(
			IDrivingBehaviorOptimizationListener l);

	// 移除监听器
	void removeDrivingBehaviorOptimizationListener(
			IDrivingBehaviorOptimizationListener l);

	// 打开数据库时调用
	boolean openDatabase();

	// 关闭数据库
	boolean closeDatabase();

	/*
	 * 获取综合评分
	 * @param date 开始时间
	 * @param endTime 结束时间，当endTime==null时获取date这一天的数据
	 * @return 返回综合评分
	 */
	public int getDrivingBehaviorGrade(String date, String endTime);

	/*
	 * 获取startTime~endTime时间段内的综合油耗列表
	 */
	public ArrayList<ComprehensiveFuelConsumptionData> getComprehensiveFuelConsumptionList(
			String startTime, String endTime);
	/*
	 * 设置綜合油耗值
	 * @param fuelConsumption 综合油耗
	 * @param startDate 日期
	 * @return "true"活着"false"假
	 */
	public boolean setComprehensiveFuelConsumption(float fuelConsumption,String startDate);
	/*
	 * 从数据库中获取综合油耗值
	 * @param startDate 日期
	 */
	public float getComprehensiveFuelConsumption(String startDate);
	/*
	 * 从数据库中获取怠速值
	 * @param date 日期
	 */
	float getIdlerTime(String date);
	/*
	 * 获取startTime~endTime时间段内的怠速值列表
	 */
	ArrayList<IdlerData> getIdlerTimeList(String startTime, String endTime);
	/*
	 * 从数据库中获取恶劣驾驶次数
	 * @param DBO_Flag 为恶劣驾驶的种类标识
	 * @param date 日期
	 */
	int getBadDrivingHabitsTimes(int DBO_Flag,String date);
	/*
	 * 该日期是否存在数据
	 * @param date 日期
	 * @return "true"活着"false"假
	 */
	boolean isExistData(String date);
	/*
	 * 更新数据库中的綜合油耗
	 * @return "true"活着"false"假
	 */
	boolean updateComprehensiveFuelConsumption(String date, String value);
	/*
	 * 更新怠速数据
	 * @return "true"活着"false"假
	 */
	boolean updateIdlerTime(String date, String value);
	/*
	 * 更新恶劣驾驶
	 * @return "true"活着"false"假
	 */
	boolean updateBadDrivingHabitsTimes(String date, String value);
	
	/*
	 * 是否更新綜合油耗
	 */
	boolean isUpdateComprehensiveFuelConsumption(int updateFlag);
	/*
	 * 是否更新怠速
	 */
	boolean isUpdateIdler(int updateFlag);
	/*
	 * 是否更新恶劣驾驶
	 */
	boolean isUpdateBadDrivingHabits(int updateFlag);
	
	/**
	 * Lets callers check that openDatabase has been called before they use the other methods.
	 */
	boolean isDatabaseOpen();
}
