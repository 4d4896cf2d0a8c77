/*
 * Contract for a configuration source that supplies the module list, single configuration values
 * and the configuration input stream.
 */
package cw.cex.ui.ModuleManager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

public interface IAnalyzeModuleXml 
{
	//获取模块
	public  List<ModuleInfo>  getModuleXml(Context context);  
	//获取服务配置文件节点
	public String getConfigXml(Context context,String attribute);
	//获取服务配置文件输入流
	public InputStream getServiceConfigXml(Context context);
}
