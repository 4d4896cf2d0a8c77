/*
 * Listener for platform history-track loading: an int progress value, then the full list of
 * HistoryTrackData points.
 */
package cw.cex.integrate;

import java.util.List;

public interface IHistoryTrackListener {


	/*
	  正在加载平台历史轨迹,process表示百分比值
	  */
	void OnLoadingPlatformHistoryTrack(IHistoryTrack  iHistoryTrack, int process);

	/*
	历史轨迹获取结果
	historyTrackList 包括平台返回的结果和服务器历史轨迹的结果，
	可以通过historyTrackList.get()获取。historyTrackList表示历史轨迹点的集合。
	*/

	void OnLoadPlatformHistoryTrackaFinish(List<HistoryTrackData> historyTrackList);
}
