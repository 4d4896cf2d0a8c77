package cw.cex.integrate;

import java.util.ArrayList;

/**
 * 按日获取里程和油耗数据
 */
public interface IMileageAndFuelDay {
	/**
	 * Data type selectors: all data, DBI only, or mileage and fuel only.
	 */
	public static final int MF_DATA_TYPE_ALL = 0;
	public static final int MF_DATA_TYPE_DBI = 1;
	public static final int MF_DATA_TYPE_MF = 2;

	/*
	 * 获取本地数据
	 * @param startTime 开始时间 Ex 2007-2-3 10:57:12
	 * @param endTime 结束时间 Ex 2007-2-3 19:57:12
	 * @return 如果调用回调函数，则返回TRUE。否则，如果本地调用返回FALSE。
	 */
	public boolean getLocalMileageAndFuelDay(String startTime,
			String endTime);
	/*
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void addMileageAndFuelDayListener(
			IMileageAndFuelDayListener listener);

	/*
	 * 删除监听器
	 * 
	 * @param listener
	 */
	public void removeMileageAndFuelDayListener(
			IMileageAndFuelDayListener listener);

	/*
	 * 从服务器上获取详细数据
	 * @param startTime 开始时间 Ex 2007-2-3 10:57:12
	 * @param endTime 结束时间 Ex 2007-2-3 19:57:12
	 * @return 如果调用回调函数，则返回TRUE。否则，如果本地调用返回FALSE。
	 */
	public boolean getMileageAndFuelDay(String startTime,
			String endTime);

	/*
	 * 获取startTime~endTime时间段内的历史轨迹数据
	 */
	public void getHistoryTrackData(String startTime,
			String endTime);

	/*
	 * 获取查询时间
	 */
	ArrayList<String> getQueryTime();

	/*
	 * 添加查询时间
	 */
	void addQueryTime(String startTime, String endTime);

	/*
	 * 删除查询时间
	 */
	void deleteQueryTime();

	/**
	 * Deletes the stored day mileage and fuel data.
	 */
	void deleteMileageFuelForDay();

}
