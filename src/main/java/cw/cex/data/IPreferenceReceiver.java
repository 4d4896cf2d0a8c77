/*
 * Callback that delivers preferences as an array of key-value pairs.
 */
package cw.cex.data;

import cw.cex.integrate.KeyValuePair;

public interface IPreferenceReceiver
{    
	void OnReceivedPreference(KeyValuePair[] preferences);
}
