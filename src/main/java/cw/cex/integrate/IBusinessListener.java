package cw.cex.integrate;

import cw.cex.data.BusinessData;

import java.util.List;

/**
 * 
 *监听 未接着车单 
 */
public interface IBusinessListener {
	/*
	 * 每接收到一个Business数据,可以显示出来.  
	 */
	void LoadedBusinessData(IBusiness  business, List<BusinessData> data);
	
	/*
	 * 正在加载数据,process为加载的百分比
	 */
	void OnloadingBusinessData(IBusiness  business, int process);
}
