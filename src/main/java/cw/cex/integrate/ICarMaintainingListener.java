package cw.cex.integrate;

import java.util.List;

/**
 * 
 *监听车辆保养
 */
public interface ICarMaintainingListener {
	/*
	 * 当前保养记录数据发生了改变,因为保养记录数据是从平台获取的， 
	 * 所以要想获取最新的数据需要在调用此接口前,调用 ICarMaintaining中的updatePlatformMaintainRecord()
	 * 函数更新数据
	 * changesData为保养记录数据,为null表示所有数据发生了改变。
	 */
	void OnChangesData(CarMaintainingData changesData);
	
	/*
	 * 正在从平台更新保养记录数据。process为当前进度,为100时表示已经更新
	 * 完成
	 * records为一年内的所有记录数据
	 * 当接口OnLoadPlatformMaintainRecardFinish()被调用时,表示
	 * 所有操作结束
	 * 
	 */
	void OnLoadingPlatformMaintainRecard(ICarMaintaining  iCarMaintaining, int process);
	/**
	 * Called once every platform update step is over; records holds all the records fetched from
	 * the platform.
	 */
	void OnLoadPlatformMaintainRecardFinish(ICarMaintaining  iCarMaintaining, List<CarMaintainingData> records);
	
	/*
	 * 本地调用添加记录或更新记录，或同步记录函数，函数结果的回调接口，
	 * 当resultCode等于-1,则请求失败，否则为一个有效的id。
	 * message为错误提示信息表示
	 * type = 0,表示添加记录的结果回调。type = 1表示更新记录的结果回调
	 * type = 2表示同步平台记录的结果回调。type = 3表示更新平台某一条记录的结果回调
	 */
	void OnMaintainceResult(int resultCode, String message, int type);
}
