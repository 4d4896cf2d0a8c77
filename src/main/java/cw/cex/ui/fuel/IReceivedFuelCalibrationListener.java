package cw.cex.ui.fuel;

import java.util.Map;

/**
 * The monitor and callback function FuelCalibration
 * 
 */
public interface IReceivedFuelCalibrationListener {

	/**
	 * The listener object that calls the received fuel information success
	 * 
	 */
	public void onReceivedOver(Map<String, Float> fuels);
}
