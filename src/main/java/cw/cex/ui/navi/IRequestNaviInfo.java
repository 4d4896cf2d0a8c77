/*
 * Contract for requesting navigation info, launching a map at given coordinates, and adding or
 * removing listeners for received results.
 */
package cw.cex.ui.navi;

import android.content.Context;

public interface IRequestNaviInfo {
	public boolean requestNaviInfo();
	void startMap(String placeName,double lati,double longi,Context content);
	public boolean addReceivedListener(IReceivedNaviInfoListener listener);
	public boolean removeReceivedListener(IReceivedNaviInfoListener listener);
}
