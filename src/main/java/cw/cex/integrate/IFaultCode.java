/*
 * Fault-code access: FaultCodeData lists for local and history codes, platform refresh requests
 * that return booleans, a per-code description lookup, and listener registration.
 */
package cw.cex.integrate;

import java.util.List;

public interface IFaultCode {
    /*
     * 返回本地故障码
     */
    public List<FaultCodeData> getNativeFaultCodeData();
    /*
     * 返回历史故障码
     */
    public List<FaultCodeData> getHistoryFaultCodeData();
    /*
     * 从平台数据库中获取故障码
     */
    public boolean updatePlatformHistoryFaultCode();
    /*
     * 更新服务器故障码
     */
    public boolean updatePlatformFaultCodeData();
    /*
     * 当前故障码存储改变
     */
    public boolean changedFaultCodeState(String faultCode);
    /*
     * 获取故障码描述
     */
    public String getFaultCodeDetails(String faultCode);
    /*
     * 添加监听器
     */
    public boolean addIFaultCodeListener(IFaultCodeListener listener);

    /*
     * 移除监听器
     */
    public boolean removeIFaultCodeListener(IFaultCodeListener listener);

    /**
     * Takes the code together with its happen time as the key of the history entry to remove.
     */
    boolean deleteHistoryFaultCode(String faultCode, String happenTime);
}
