/*
 * Callbacks for driving-behavior data: an int load progress, a finish signal, a float grade, and
 * change notices that carry no data.
 */
package cw.cex.integrate;

public interface IDrivingBehaviorOptimizationListener {
	// 当加载数据的进度改变时调用该函数
	void OnDrivingBehaviorOptimizationLoadingDataState(int process);

	// 当数据加载结束是调用该函数
	void OnDrivingBehaviorOptimizationLoadingDataFinish();

	// 当数据进行了改变时，则调用该函数
	void OnDrivingBehaviorGradeChange(float Grade);

	// 当综合油耗数据改变时，则调用该函数
	void OnComprehensiveFuelConsumptionChange();

	// 当恶劣驾驶次数改变时，则调用该函数
	void OnBadDrivingHabitsTimesChange();

	// 当恶劣驾驶时间改变时，则调用该函数
	void OnBadDrivingHabitsTimeChange();

	// 当怠速时间改变时，则调用该函数
	void OnIdlerTimeChange();
}
