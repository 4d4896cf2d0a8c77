package cw.cex.ui.fuel;

/**
 * Provides method for access fuel data information.
 * 
 */
public interface IFuelCalibrationInfo {

	/**
	 * add FuelCalibrationData listener
	 * 
	 * @param listener
	 */
	public boolean addReceivedListener(IReceivedFuelCalibrationListener listener);

	/**
	 * remove FuelCalibrationData listener
	 * 
	 * @param listener
	 */
	public boolean removeReceivedListener(IReceivedFuelCalibrationListener listener);

	/**
	 * requests required FuelCalibrationData. The result is delivered through
	 * {@link IReceivedFuelCalibrationListener}.
	 * 
	 * @param Mile1
	 * @param sMile1
	 * @param Mile2
	 * @param sMile2
	 * @param fuel_total
	 */
	public boolean requestFuelCalibrationInfo(double Mile1, String sMile1, double Mile2, String sMile2, float fuel_total);

}
