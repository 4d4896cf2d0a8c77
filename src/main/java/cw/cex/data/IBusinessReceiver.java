package cw.cex.data;

/**
 * Receives business information that the platform sends down, possibly split over several
 * packages.
 */
public interface IBusinessReceiver {
    /**
     * 当接收业务信息下行时调用本方法
     * @param totalPackage 总包数
     * @param currentPackage 当前包号
     * @param businessData 业务信息 
     */
    void OnReceiverBusinessInfo(int totalPackage, int currentPackage, BusinessData[] businessData);
}
