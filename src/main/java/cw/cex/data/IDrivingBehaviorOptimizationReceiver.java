package cw.cex.data;

import cw.cex.integrate.BadDrivingHabitsDataTimes;
import cw.cex.integrate.ComprehensiveFuelConsumptionData;
import cw.cex.integrate.IdlerData;

/**
 * Callback side of the driving-behaviour requests in IProtocolHelper; each method answers one
 * request made with this receiver.
 */
public interface IDrivingBehaviorOptimizationReceiver
{
	/**
	 * 调用 requestServerDrivingBehaviorGrade 后接收到回复时, 修改对应的UI以显示评分数据.
	 * @param grade 驾驶行为评分
	 */
	void OnReceivedDrivingBehaviorGrade(float grade);

	/**
	 * 获取综合油耗返回结果.
	 * @param comprehensiveFuelConsumptionData 综合油耗信息.
	 * @param beginTime
	 *            开始时间.
	 * @param endTime
	 *            结束时间.
	 */
	void OnReceivedComprehensiveFuelConsumption(
			ComprehensiveFuelConsumptionData[] comprehensiveFuelConsumptionData,
			String beginTime, String endTime,int totalCount,int totalNum);
	
	
	/**
	 * 获取怠速时间返回结果.
	 * @param idlerData 怠速时间结果信息.
	 * @param beginTime
	 *            开始时间.
	 * @param endTime
	 *            结束时间.
	 */
	void  OnReceivedIdlerTime(IdlerData[] idlerData,String beginTime,String endTime,int totalCount,int totalNum);
	/**
	 * 获取恶意驾驶习惯返回时间.
	 * @param badDrivingHabitsDataTimes 恶意驾驶习惯时间. 
	 * @param beginTime
	 *            开始时间.
	 * @param endTime
	 *            结束时间.
	 * @param totalCount 总记录数.
	 * @param totalNum 各个状态次数.
	 */
	void OnReceivedBadDrivingHabitsTimes(BadDrivingHabitsDataTimes[] badDrivingHabitsDataTimes,String beginTime,String endTime,int totalCount,int totalNum);
}
