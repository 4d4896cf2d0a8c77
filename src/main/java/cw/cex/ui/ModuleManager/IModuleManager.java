/*
 * Contract a module class fulfils so ModuleFactory can read its image ID, class and name.
 */
package cw.cex.ui.ModuleManager;

import android.content.Context;

public interface IModuleManager 
{
	//此方法用于获取服务占用的模块的图片ID
	public  int  getImageId(); 
	
	//此方法用于获取占用模块的类名
	public  Class<?>  getClassName(); 
	
	//此方法用于获取占用模块名
	public  String  getModuleName(Context context);
}
