/*
 * Parses XML from an input stream with Android's pull parser, either into a list of ModuleInfo
 * records or into the text of one named element. getModuleXml and getCustomModuleXml open two raw
 * resources and pass them to analysisModule. analysisModule walks start and end tags while holding
 * the module it is currently building. getConfigXml scans any stream for elements with a given
 * name. Both parsers close the stream only when parsing reaches the end; on an exception they
 * print it and return what they had gathered so far.
 */
package cw.cex.ui.ModuleManager;

import android.content.Context;
import android.util.Xml;

import com.pelberix.cex.module.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Analysis
{
	//解析模块
	public List<ModuleInfo> analysisModule(InputStream xml)
	{
		List<ModuleInfo> moduleInfos = new ArrayList<ModuleInfo>();
		
		// The module being filled between a "module" start tag and its end tag; while it is null,
		// child tags are ignored.
		ModuleInfo moduleInfo = null;
		try
		{
			// Holds the moduleName text until isUsed is read, so moduleName must come before
			// isUsed inside a module, or the name passed to setName is the cleared empty string.
			String tmp = "";   //定义一个临时变量
			XmlPullParser parser = Xml.newPullParser();   //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(xml, "UTF-8");    //设置输入流 并指明编码方式
			int eventType = parser.getEventType();             //获得事件类型
			while(eventType != XmlPullParser.END_DOCUMENT)		
			{
				switch ( eventType )
				{
					case XmlPullParser.START_DOCUMENT:
					{
						moduleInfos = new ArrayList<ModuleInfo>();
						break;
					}
					case XmlPullParser.START_TAG: 
					{
						if ( "module".equals ( parser.getName() ) ) 
						{
							moduleInfo = new ModuleInfo(); 
							tmp = "";
						} 
						if(moduleInfo != null)
						{
							if("moduleName".equals(parser.getName()))
							{
								tmp = parser.nextText();
							}
							else if("isUsed".equals(parser.getName()))
							{
								String moduletmp = parser.nextText();
								// Example:
								// <module><moduleName>Map</moduleName><isUsed>4</isUsed></module>
								// yields id 4 and name "Map". A non-numeric isUsed throws
								// NumberFormatException, which the outer catch absorbs, ending the
								// parse with the modules collected so far.
								moduleInfo.setId(Integer.parseInt(moduletmp));   //设置模块编号
								moduleInfo.setName(tmp);    //设置模块名称
								
							}
						}
						break;
					}
					case XmlPullParser.END_TAG:
					{	
						// Only modules whose name is not empty are added; resetting to null
						// afterwards keeps later stray child tags from changing the finished
						// record.
						if(parser.getName().equals("module") && !moduleInfo.getName().equals(""))
						{
							moduleInfos.add(moduleInfo);   //将节点内容添加到数组列表中
							moduleInfo = null;    //将变量设置为空
						}
						break;
					}
				}
				eventType = parser.next();	//循环获取元素标签事件		
			}
			xml.close();   //输入流关闭
		}
		catch (IOException e)		    //捕捉IO异常
		{
			e.printStackTrace();      //输出异常
		}
		catch (Exception e)		//捕捉XML文件解析错误
		{
			e.printStackTrace();   //输出异常
		}
		return moduleInfos;    //返回此数组列表
	}
	 
	//解析raw目录下的module.xml文件
	public List<ModuleInfo> getModuleXml(Context context)
	{
		InputStream inputStream = context.getResources().openRawResource(R.raw.module);
		List<ModuleInfo> moduleList = analysisModule(inputStream);
		
		return moduleList;
	}
	
	/**
	 * Same as getModuleXml but reads the custom_module raw resource.
	 */
	public List<ModuleInfo> getCustomModuleXml(Context context)
	{
		InputStream inputStream = context.getResources().openRawResource(R.raw.custom_module);
		List<ModuleInfo> moduleList = analysisModule(inputStream);
		
		return moduleList;
	}
	
	//从xml输入流中获取指定节点的值
	public String getConfigXml(InputStream xml,String attribute)
	{
		String info = "";

		try
		{
			XmlPullParser parser = Xml.newPullParser();   //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(xml, "UTF-8");    //设置输入流 并指明编码方式
			int eventType = parser.getEventType();             //获得事件类型
			while(eventType != XmlPullParser.END_DOCUMENT)   //遍历至文档结束
			{
				switch ( eventType )
				{
					case XmlPullParser.START_TAG: 
					{                                                                                                              
						String xmlAttribute = parser.getName();					
						
						// Every matching element overwrites info, so the text of the last match is
						// returned, or "" when nothing matches.
						if(attribute.equals(xmlAttribute)) 
						{
							info = parser.nextText();
						}
											
		                break;
					}
				}
				eventType = parser.next();	//循环获取			
			}
			xml.close();   //输入流关闭
		}
		catch (IOException e)		    //捕捉IO异常
		{
			e.printStackTrace();      //输出异常
		}
		catch (Exception e)		//捕捉XML文件解析错误
		{
			e.printStackTrace();   //输出异常
		}
		return info;    //返回节点的值
		
	}
	
}
