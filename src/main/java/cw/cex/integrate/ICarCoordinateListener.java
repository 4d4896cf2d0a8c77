/*
 * Callback contract through which a coordinate source reports load progress as an int, signals
 * completion, and passes each new CarCoordinate value.
 */
package cw.cex.integrate;

public interface ICarCoordinateListener {

	/*
	 * 当前车在正在从服务器获取位置信息 ,当获取百分比改变时
	 * process为百分比值,为100时表示完成
	 */
	void OnCarCoordinateLoadingDataState(ICarCoordinate  carCoordinate, int process);
	
	//获取车位置完成
	void OnCarCoordinateLoadingDataFinish(ICarCoordinate  carCoordinate);
	
	//车的位置改变了
	void OnCarCoordinateChanged(CarCoordinate data);
}
