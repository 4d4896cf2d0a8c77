package cw.cex.integrate;

/**
 * Callbacks for the month mileage and fuel sync.
 */
public interface IMileageAndFuelMonthListener {
	/*
	 * 同步数据库函数
	 */
	void OnMileageAndFuelMonthChange();

	/*
	 * 加载进度
	 * @param per 当前进度
	 */
	void OnMileageAndFuelMonthPer(int per);
}
