/*
 * Implements the insurance-result callback with a body that takes no action.
 */
package cw.cex.data;

public class InsuranceMessage implements IInsuranceMessageReceiver {

	@Override
	public void OnInsuranceMessageReceiver(String result) {

	}
}
