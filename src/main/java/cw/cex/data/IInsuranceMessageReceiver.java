/*
 * Callback that receives an insurance query result as a single string.
 */
package cw.cex.data;

public interface IInsuranceMessageReceiver {
	void OnInsuranceMessageReceiver(String result);
}
