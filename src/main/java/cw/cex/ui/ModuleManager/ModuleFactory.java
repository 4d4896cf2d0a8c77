/*
 * Looks up module classes by fully qualified name through reflection. It creates instances with
 * their no-argument constructor and asks them for image IDs and names through IModuleManager.
 * Module lists and configuration values come from a fixed configuration class that implements
 * IAnalyzeModuleXml and is also loaded reflectively. Every method catches failures, prints them
 * and returns a fallback value.
 */
package cw.cex.ui.ModuleManager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ModuleFactory 
{
	private ModuleFactory()
	{}
	
	private static ModuleFactory factory = null;
	
	//获取模块工厂实例
	public static ModuleFactory getModuleFactoryInstance()
	{
		// The single instance is created lazily on the first call.
		if(factory == null)
		{
			factory = new ModuleFactory();
		}
		return factory;
	}
	
	//获取模块的图片ID
	public int getImgID(String classname)
	{
		Class<?> clazz = null;
		int id = 0;
		clazz = getModuleClass(classname);
		
		// A class that cannot be loaded, instantiated or cast to IModuleManager yields 0.
		if(clazz == null)
		{
			id= 0;
		}
		else
		{
			try
			{
				IModuleManager module = (IModuleManager)clazz.newInstance();
				id = module.getImageId();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return id;
	}
	
	//根据类名获取模块名
	public String getModuleName(Context context,String classname)
	{
		Class<?> clazz = null;
		
		String moduleName = "";
		clazz = getModuleClass(classname);
		
		// Any failure leaves the empty string as the result.
		if(clazz != null)
		{
			try
			{
				IModuleManager module = (IModuleManager)clazz.newInstance();
				moduleName = module.getModuleName(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return moduleName;
	}
	
	//根据类的完整路径名获取类
	public Class<?> getModuleClass(String modulePath)
	{
		Class<?> clazz = null;
		
		try
		{
			clazz = Class.forName(modulePath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
		return clazz;
	}
	
	public List<ModuleInfo> getModule(Context context)
	{
		List<ModuleInfo> ModuleNames = new ArrayList<ModuleInfo>(); 
		
		// On any failure, including a missing configuration class, this returns null rather than
		// an empty list, so callers must check for null.
		try
		{
			Class<?> clazz = Class.forName("com.pelberix.cex.moduleConfig.AnalyzeConfigModuleXML");
			IAnalyzeModuleXml anayly = (IAnalyzeModuleXml)clazz.newInstance();
			ModuleNames = anayly.getModuleXml(context);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			ModuleNames = null;
		}
		
		return ModuleNames;
	}
	
	//获取配置文件中配置参数
	public String getConfigXml(Context context,String attribute)
	{
		// Failures leave "" as the result.
		String ret = "";
		
		try
		{
			Class<?> clazz = Class.forName("com.pelberix.cex.moduleConfig.AnalyzeConfigModuleXML");
			IAnalyzeModuleXml anayly = (IAnalyzeModuleXml)clazz.newInstance();
			ret = anayly.getConfigXml(context, attribute);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
}
