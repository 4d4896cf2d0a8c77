/*
 * Receives device status as an array of KeyValuePair entries.
 */
package cw.cex.integrate;

public interface IDeviceStatusListener {
	/**
	 * 接收CEX平台服务器上的CEX设备状态
	 * 接口函数每一次返回关键字status-value的值进行更新
	 */
	void OnReceivedDeviceStatus(
			IDeviceStatus cexDeviceStatus,
			KeyValuePair[] data);
}
