/*
 * Callback that delivers daily mileage and fuel records, with total record and page counts.
 */
package cw.cex.data;

import cw.cex.integrate.MileageFuelForDayData;

public interface IMileageAndFuelDayReceiver {
	void OnReceivedMileageAndFuelDay(int totalRecord, int totalPage,
			MileageFuelForDayData[] data);
}
