package cw.cex.integrate;

import java.util.List;

/**
 * 
 *获取车的坐标
 */
public interface ICarCoordinate {

	/*
	函数功能 ：从服务器获取车的坐标。 
	主要用于手机无法获取gps时,却又需要车当前位置。 */
	public boolean getCarCoordinate();
	
	/*
	函数功能 ：返回从startTime到endTime时间段内,type类型车的坐标信息。  
	函数参数 ：type 类型说明
	1：表示从服务器获取历史轨迹。
	2：表示从服务器获车辆位置。  */
	public List<CarCoordinate> getCarCoordinateList(String startTime, String endTime, int type);
	
	/**
	 * Listeners added here receive the loading progress, finish and position-change callbacks of
	 * ICarCoordinateListener.
	 */
	public boolean addCarCoordinateListener(ICarCoordinateListener listener);
	public boolean removeCarCoordinateListener(ICarCoordinateListener listener);
}
