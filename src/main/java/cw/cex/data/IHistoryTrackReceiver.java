/*
 * Callback that delivers one page of history track points, with the current and total page
 * numbers.
 */
package cw.cex.data;

import cw.cex.integrate.HistoryTrackData;

public interface IHistoryTrackReceiver {
	void OnReceivedHistoryTrack(int currentPage, int totalPage,
			HistoryTrackData[] historyTracks);
}
