/*
 * Callbacks through which an IFaultCode source reports load progress, delivers loaded
 * FaultCodeData lists, and signals updates.
 */
package cw.cex.integrate;

import java.util.List;

public interface IFaultCodeListener {
	void OnLoadingFaultCodeData(IFaultCode faultCode,int process);
	void OnLoadedFaultCodeData(IFaultCode faultCode,List<FaultCodeData> faultCodeData);
	
	/*
	 * updateType = 0 :有更新
	 * updateType = 1 :正在更新
	 * updateType = 2 :不需要更新本地数据
	 */
	void OnIFaultCodeUpdate(IFaultCode faultCode,List<FaultCodeData> faultCodeData,final byte updateType);
}
