/*
 * Bridges a protocol helper and UI listeners for fuel calibration. requestFuelCalibrationInfo
 * passes the two mileage pairs and the fuel total to the injected helper, with this object as
 * receiver. When the helper later calls onReceivedFuelCalibrationData, the map goes to every
 * registered listener in the order they were added. setIProtocolHelper must run before a request,
 * or the request is silently dropped.
 */
package cw.cex.ui.fuel;

import cw.cex.data.IProtocolHelper;
import cw.cex.data.IProtocolHelperSetter;

import java.util.LinkedList;
import java.util.Map;

/**
 * Implement {@link IFuelCalibrationInfo} for access fuel data information.
 * 
 */
public class FuelCalibrationInfo implements IProtocolHelperSetter, IFuelCalibrationInfo, IFuelCalibrationReceiver {
	private IProtocolHelper mProtocolHelper;
	/**
	 * Sent unchanged as the first argument after the receiver on every calibration request.
	 */
	private short bizFlag = 1;

	private LinkedList<IReceivedFuelCalibrationListener> mlistenerList = new LinkedList<IReceivedFuelCalibrationListener>();

	@Override
	public void onReceivedFuelCalibrationData(Map<String, Float> fuels) {

		// A null map is dropped, so listeners only ever see non-null data.
		if (mlistenerList == null || fuels == null) {
			return;
		}

		for (int i = 0; i < mlistenerList.size(); i++) {
			mlistenerList.get(i).onReceivedOver(fuels);
		}
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper protocolHelper) {
		mProtocolHelper = protocolHelper;
	}

	@Override
	public boolean addReceivedListener(IReceivedFuelCalibrationListener listener) {
		// Rebuilt on demand so adding still works if the list was ever nulled.
		if (mlistenerList == null) {
			mlistenerList = new LinkedList<IReceivedFuelCalibrationListener>();
		}
		return mlistenerList.add(listener);
	}

	@Override
	public boolean removeReceivedListener(IReceivedFuelCalibrationListener listener) {
		return mlistenerList != null ? mlistenerList.remove(listener) : false;
	}

	@Override
	public boolean requestFuelCalibrationInfo(double Mile1, String sMile1, double Mile2, String sMile2, float fuel_total) {
		if (mProtocolHelper != null) {
			mProtocolHelper.requestFactorCalibrateReceiver(this, bizFlag, Mile1, sMile1, Mile2, sMile2, fuel_total);
		}
		// The answer arrives later through the listeners; false is returned whether or not the
		// helper was set.
		return false;
	}

}
