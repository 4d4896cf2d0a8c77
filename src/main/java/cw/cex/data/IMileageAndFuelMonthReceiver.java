package cw.cex.data;

import cw.cex.logical.TransferableData;

/**
 * Receives month mileage and fuel results; the per-call is delivered separately from the data.
 */
public interface IMileageAndFuelMonthReceiver {
	
	void OnReceivedMileageAndFuelMonthPer(int per);
	/**
	 * 查询里程油耗结果
	 * @param mfData 0号元素为行驶的里程数 1号元素为消耗油量 2号元素为百公里油耗 3号元素为开始时间 4号元素为结束时间. 其余数据格式为 0号元素为日期 1号元素为行驶的里程数
	 * 2号元素为消耗的油量
	 */
    void OnReceivedMileageAndFuelMonth(TransferableData mfData );
}
