package cw.cex.data;

import cw.cex.integrate.CarCoordinate;

/**
 * 接收车辆位置信息的接口
 * 
 */
public interface IAppCarCoordinateReceiver
{
    /**
     * 当接收手机APP 的车辆位置服务信息时调用
     * 
     * @param info
     *            车辆位置信息
     */
    void OnReceivedAppCarCoordinate(CarCoordinate info);
}
