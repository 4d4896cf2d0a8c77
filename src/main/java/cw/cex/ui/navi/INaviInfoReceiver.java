/*
 * Callback that delivers navigation info as a string key-value map.
 */
package cw.cex.ui.navi;

import java.util.Map;

/**
 * 获取地图信息接口
 *
 */
public interface INaviInfoReceiver {
	void OnReceivedNaviInfo(Map<String, String> navi_map);
}
