package cw.cex.integrate;

/**
 * <h2>故障码结构体</h2>
 */
public class FaultCodeData {
    /**
     * Holder for one fault record. The time and state strings start empty, but the setters can
     * store null.
     */
    private int _id;
    private String faultCode = new String("");
    private String faultOccurTime = new String("");
    private String faultEliminateTime = new String("");
    private String faultState = new String("");

    /**
     * 获取故障ID
     *
     * @return 故障ID
     */
    public int get_id() {
        return _id;
    }

    /**
     * 设置故障ID
     *
     * @param _id 故障ID
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * 获取故障编号
     *
     * @return 故障编号
     */
    public String getFaultCode() {
        return faultCode;
    }

    /**
     * 设置故障编号
     *
     * @param code 故障编号
     */
    public void setFaultCode(String code) {
        this.faultCode = code;
    }

    /**
     * 获取故障开始时间
     *
     * @return 故障开始时间
     */
    public String getFaultOccurTime() {
        return faultOccurTime;
    }

    /**
     * 设置故障开始时间
     *
     * @param occurTime 故障开始时间
     */
    public void setFaultOccurTime(String occurTime) {
        this.faultOccurTime = occurTime;
    }

    /**
     * 获取故障结束时间
     *
     * @return 故障结束时间
     */
    public String getFaultEliminateTime() {
        return faultEliminateTime;
    }

    /**
     * 设置故障结束时间
     *
     * @param eliminateTime 故障结束时间
     */
    public void setFaultEliminateTime(String eliminateTime) {
        this.faultEliminateTime = eliminateTime;
    }

    /**
     * 获取故障状态
     *
     * @return 故障状态
     */
    public String getFaultState() {
        return faultState;
    }

    /**
     * 设置故障状态
     *
     * @param state 故障状态
     */
    public void setFaultState(String state) {
        this.faultState = state;
    }
}
