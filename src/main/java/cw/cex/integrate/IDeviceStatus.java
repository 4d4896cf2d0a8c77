/*
 * Device-status source whose update request returns a boolean, with results going to registered
 * IDeviceStatusListener objects.
 */
package cw.cex.integrate;

/**
 * 
 *服务器上的CEX设备状态
 */
public interface IDeviceStatus {

	/**
	 * 主动获取服务器上的CEX设备状态，结果通过IDeviceStatusListener返回
	 */
	public boolean updateDeviceStatus();
	public boolean addIDeviceStatusListener(IDeviceStatusListener listener);
	public boolean removeIDeviceStatusListener(IDeviceStatusListener listener);
}
