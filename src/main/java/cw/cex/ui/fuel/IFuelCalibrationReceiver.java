package cw.cex.ui.fuel;

import java.util.Map;

/**
 * FuelCalibration data callback function
 * 
 */
public interface IFuelCalibrationReceiver {

	/**
	 * Fuel callback function that has been calibrated
	 * 
	 * @param fuels
	 *            Map
	 */
	public void onReceivedFuelCalibrationData(Map<String, Float> fuels);

}
