/*
 * Callbacks that deliver current fault codes with a byte count, and history fault codes with a
 * page number.
 */
package cw.cex.data;

import cw.cex.integrate.FaultCodeData;

public interface IFaultCodeReceiver {
	void OnReceiverFaultCode(byte allNumber, FaultCodeData[] faultCodes);

	void OnReceiverHistoryFaultCode(int allNumber, int page,
			FaultCodeData[] faultCodes);
}
