/*
 * Callback for general device status uploads, delivered as key-value pairs without page numbers.
 */
package cw.cex.data;

import cw.cex.integrate.KeyValuePair;

public interface IDeviceStatusReceiver {
    /**
     * 当接收到设备上传的一般状态的时候(包括基本状态,没有包号);
     * @param deviceStatus 设备状态
     */
    void OnReceivedDeviceStatus(KeyValuePair[] deviceStatus);
}
