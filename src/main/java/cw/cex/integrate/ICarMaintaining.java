package cw.cex.integrate;

import java.util.List;

/**
 * 
 *车辆保养
 */
public interface ICarMaintaining {
	/*
	从平台上获取保养记录。包括历史记录和最新的
	*/
	public boolean updatePlatformMaintainRecord(String travel, String currentCEXNumber);
	
/*	
	selectNewestMaintainRecord()
	从平台获取最新一条保养信息
	函数返回值：包装服务器定的最新一条记录信息的list数组。 */
	public List<CarMaintainingData> selectNewestMaintainRecord();
	
	//selectAllMaintainRecordProgrem
	//()	从数据库中获取所有保养项目清单
	public List<CarMaintainingProjectData> selectAllMaintainRecordProgrem();
	
	//addMaintainRecordProgram
	//(CarMaintainingProjectData mMaintainProgrem)
	//添加记录保养项目
	public boolean addMaintainRecordProgram(CarMaintainingProjectData mMaintainProgrem);

	//selectAllMaintainRecord
	//()	从数据读取所有保养记录
	public List<CarMaintainingData> selectAllMaintainRecord();
	
	//deleteMaintainRecord
	//(int id)
	//通过id值删除保养记录
	public boolean deleteMaintainRecord(int id);
	
	//selectMaintainBYID
	//(int id)	通过ID值保养记录
	public List<CarMaintainingData> selectMaintainBYID(int id);
	
	//addMaintainRecordTODatabase
	//(CarMaintainingData carMaintainData)
	//	将自己的保养记录加入数据库
	public boolean addMaintainRecordTODatabase(CarMaintainingData carMaintainData);
	
	//selectMaintainByTime
	//(String maintainingTime)
	//	通过时间查找保养记录
	public CarMaintainingData selectMaintainByTime(String maintainingTime);

	//selectNextMaintainTime
	//()	获取下次保养时间
	public String selectNextMaintainTime();

	//selectNextMaintainPath
	//()	获取下次保养路程数
	public double selectNextMaintainPath();
	
	//addMaintainRecord
	//(CarMaintainingData carMaintainData, String currentCEXNumber, double currentMileage)
	//	通过服务器添加补保养记录。
	public boolean addMaintainRecord(CarMaintainingData carMaintainData, String currentCEXNumber, double currentMileage);
	
	/**
	 * Listeners receive OnChangesData, loading progress and OnMaintainceResult callbacks; the
	 * result type field tells add, update and sync results apart.
	 */
	public boolean addICarMaintainingListener(ICarMaintainingListener listener);
	public boolean removeICarMaintainingListener(ICarMaintainingListener listener);
}
