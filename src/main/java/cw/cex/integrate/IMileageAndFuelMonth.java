/*
 * Monthly mileage and fuel data: database open and close, per-date existence checks, totals of
 * time, mileage and fuel over a start and end range, a server request, and correction factors.
 * Registered listeners are notified of changes and progress.
 */
package cw.cex.integrate;

import java.util.ArrayList;

/**
 * 
 *月度里程和油耗
 */
public interface IMileageAndFuelMonth {

	/*
	 * 添加监听
	 */
	public void addMileageAndFuelMonthListener(
			IMileageAndFuelMonthListener listener);

	/*
	 * 移除监听
	 */
	public void removeMileageAndFuelMonthListener(
			IMileageAndFuelMonthListener listener);

	public boolean openDatabase();

	public boolean closeDatabase();

	public boolean isExistData(String date);

	public int getCountTime(String startTime, String endTime);

	public double getCountMileage(String startTime, String endTime);

	public boolean requestServerMileageAndFuelMonth(String startTime,
			String endTime);

	public double getCountFuel(String startTime, String endTime);

	public ArrayList<MileageAndFuelData> getMileageAndFuelMonth(String startTime, String endTime);

	public float getFuelCorrectionFactor();

	public float getMileageCorrectionFactor();

}
