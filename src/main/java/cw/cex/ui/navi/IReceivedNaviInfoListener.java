/*
 * Listener notified with the navigation map once it has been received.
 */
package cw.cex.ui.navi;

import java.util.Map;

public interface IReceivedNaviInfoListener {
	public void OnReceivedOver(Map<String, String> naviMap);
}
