package cw.cex.data;

import cw.cex.integrate.CarMaintainingData;

/**
 * Receives car maintenance reports and the results of changes to maintenance mileage. Reports may
 * arrive in numbered packages.
 */
public interface ICarMaintainingReceiver
{
    /// <summary>
    /// 当接收到保养随车报告时，调用此方法
    /// </summary>
    /// <param name="maintainingNumber">保养报告数量</param>
    /// <param name="nowPachageNumber">当前包号</param>
    /// <param name="maintainingData">保养随车报告数据</param>
    void OnReceivedCarMaintaining(int maintainingNumber, int nowPachageNumber, CarMaintainingData[] maintainingData); 

    /// <summary>
    /// 当接收修改其他保养里程结果时，调用此方法
    /// </summary>
    /// <param name="commandFlags">命令标志</param>
    /// <param name="updateresult">保存结果</param>
    /// <param name="maintainingid">保养编号</param>
    void OnReceivedMaintainceResult(int commandFlags, String updateresult, int maintainingid);

}
