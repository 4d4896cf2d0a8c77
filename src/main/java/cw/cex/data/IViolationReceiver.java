/*
 * Callback that delivers violation records as an array. It is registered through IProtocolHelper's
 * add and remove methods.
 */
package cw.cex.data;

import cw.cex.integrate.ViolationData;

public interface IViolationReceiver {
	public void ViolationReceiver(ViolationData[] data);
}
