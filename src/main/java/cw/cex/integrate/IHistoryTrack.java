/*
 * History-track access: one call returns a List of HistoryTrackData for a start date and a stamp
 * date. The other only requests platform data and returns a boolean, and its results arrive
 * through registered IHistoryTrackListener objects.
 */
package cw.cex.integrate;

import java.util.List;

/**
 * 
 *历史轨迹
 */
public interface IHistoryTrack {
	/*
	从平台上获取车辆的历史轨迹
	 参数stampDate，为服务器上时间戳上的时间格式为类似于2011-03-18 16:05:00这样的时间格式,
	 最终数据结果的UUID，然后在请求平台请求函数，先请求在startDate stampDate前三个单位时间内（月，周，日）
	 的历史轨迹，验证获取是否已经获取stampDate时间前的历史轨迹信息，通过以上方式可判断是否足够数据开启历史轨迹。*/
	public List<HistoryTrackData> getTimeSiotHistoryTrack(String startDate, String stampDate);
	
	/*参数startDate ，为服务器上时间戳上的时间格式为类似于2011-03-18 16:05:00这样的时间格式。
   	参数stampDate，为服务器上时间戳上的时间格式为类似于2011-03-18 16:05:00这样的时间格式。
    由startDate在平台服务器上获取的返回的历史轨迹，均为从startDate开始stampDate结束之间的所有历史轨迹，
	*/
	public boolean getPlatformHistoryTrack(String startDate, String stampDate);
	
	public boolean addIHistoryTrackListener(IHistoryTrackListener listener);
	public boolean removeIHistoryTrackListener(IHistoryTrackListener listener);
}
