package cw.cex.integrate;

import java.util.ArrayList;

/**
 * 
 *信息管理，包括多种信息类型，具体参见InfoConfig
 */
public interface IInfoManager {

	// 信息管理 添加某一个信息到数据库 Sqlite
	public void addToInfoManager(String date, String infoNote, String reminType, int number,String latitude,String longitude);

	// 获取信息管理所有数据
	public ArrayList<InfoManagerData> getAllInfoManagerData();

	// 获取按照时间时间分组的数据
	public ArrayList<InfoManagerData> getInfoManagerByGroup();

	// 根据类型获取数据信息
	public ArrayList<InfoManagerData> getInfoManagerByType(int infoType);

	// 根据类型改变状态 0 ->1 根据type
	public void changeTagByType(final ArrayList<Integer> infoTypeArray);

	// 改变状态 0 ->1 根据infoID
	public void changeTag(Long infoID);
	// 改变状态 0 ->1 根据infoID
	public void changeTag(final ArrayList<Long> infoIDArray);

	// 根据infoID删除数据
	public void deleteInfoManager(final ArrayList<Long> infoIDArray);

	// 根据类型删除函数
	public void deleteInfoByType(final ArrayList<Integer> typeArray);

	//更新数据库
	public void updateInfo(Integer deleteInfoID);

	//添加数据从服务器
	public void addInfoManager(String infoTime, int infoDataType, String infoData, String infoNote);
}
