package cw.cex.integrate;

/**
 * <h2>故障信息结构体</h2>
 */
public class FaultCodeInfomationData {
    /**
     * Maps a fault number to its description; both fields start null.
     */
    private String faultNumber;
    private String faultInformation;

    /**
     * 获取故障编号
     *
     * @return 故障编号
     */
    public String getFaultNumber() {
        return faultNumber;
    }

    /**
     * 设置故障编号
     *
     * @param faultCode 故障编号
     */
    public void setFaultNumber(String faultCode) {
        this.faultNumber = faultCode;
    }

    /**
     * 获取故障信息
     *
     * @return 故障信息
     */
    public String getFaultInformation() {
        return faultInformation;
    }

    /**
     * 设置故障信息
     *
     * @param information 故障信息
     */
    public void setFaultInformation(String information) {
        this.faultInformation = information;
    }
}
