/*
 * Keeps car maintenance records in a local SQLite database and syncs them with a server.
 * SetDataStorageLocation opens or creates the database file and then leaves it closed. Every later
 * query reopens it through openDatabase and closes it again, so that call has to come first.
 * Server work goes through the injected protocol helper. Adding a record is sent to the server,
 * and the result comes back in OnReceivedMaintainceResult. A platform download arrives in packages
 * in OnReceivedCarMaintaining, which replaces the whole local table once the last package is in.
 * Listeners get progress, completion and result events.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.CarMaintainingData;
import cw.cex.integrate.CarMaintainingProjectData;
import cw.cex.integrate.ICarMaintaining;
import cw.cex.integrate.ICarMaintainingListener;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.ui.util.TimeTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CarMaintaining implements ICarMaintaining, IDataStorageLocation,
		ICarMaintainingReceiver, IProtocolHelperSetter
{
	private IProtocolHelper mIProtocolHelper;

	public CarMaintaining(String cexNumber)
	{

	}

	/**
	 * Kept closed between calls. openDatabase only reopens it when this object is non-null, so if
	 * setup fails it stays null and queries return empty or false.
	 */
	private SQLiteDatabase database = null;
	private String TABLE_NAME_1 = "maintainrecord";
	public String DATABASE_PATH = null;
	/**
	 * Raw resource that is copied in when no database file exists yet at the storage path.
	 */
	private int path = R.raw.carmaintenance;
	/**
	 * Accumulates records across server packages until the last package is handled.
	 */
	List<CarMaintainingData> maintainlist = new ArrayList<CarMaintainingData>();;

	@Override
	public void SetDataStorageLocation(String storageLocation)
	{
		this.DATABASE_PATH = storageLocation;
		File dir = new File(DATABASE_PATH);
		// Any database from an earlier location is closed before the new path is used.
		if (database!=null&&database.isOpen())
		{
			database.close();
			database=null;
		}
		// An existing file is opened and given the maintainrecord table if it is missing.
		// Otherwise an empty file is created and the bundled database is copied over it.
		if (dir.exists())
		{
			database = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);
			if (!isExist(TABLE_NAME_1))
			{
				createTable();
			}
		} else
		{
			try
			{
				dir.createNewFile();
				DatabaseTools dt = new DatabaseTools();
				dt.copyDatabase(DATABASE_PATH, path);
				database = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (IOException e)
			{
				// On an IOException the database stays null, so later queries find nothing to
				// open.
				e.printStackTrace();
			}
		}
		// Left closed on purpose, because every query method reopens it on demand.
		closeDatabase();
	}

	private void createTable()
	{
		String sql = "create table maintainrecord ( _id integer primary key autoincrement,"
				+ "maintainTime Date,"
				+ "maintainJourney double,"
				+ "maintainProject varchar(200),"
				+ "remark varchar(500))";
		try
		{
			database.execSQL(sql);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Closes the database, so ClearCache and SetDataStorageLocation leave it closed after
		// creating the table.
		closeDatabase();
	}

	private boolean isExist(String table)
	{
		boolean flag;
		String sql = "select * from " + table;
		// Probes for the table by querying it; an exception is taken to mean the table is missing.
		try
		{
			database.rawQuery(sql, null);
			flag = true;
		} catch (Exception e)
		{
			System.out.println("no such table");
			flag = false;
		}
		return flag;
	}

	private void openDatabase()
	{
		// Only reopens a database that exists but is closed. A missing file sets it to null, and
		// after that no later call can reopen it.
		if (database != null && !database.isOpen())
		{
			File dir = new File(DATABASE_PATH);

			if (dir.exists())
			{
				database = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
						SQLiteDatabase.OPEN_READWRITE);

			} else
			{
				database = null;
			}
		}
	}

	private void closeDatabase()
	{
		if (database != null)
		{
			database.close();
		}
	}

	private LinkedList<ICarMaintainingListener> maintainingListenerList = new LinkedList<ICarMaintainingListener>();

	@Override
	public boolean addICarMaintainingListener(
			ICarMaintainingListener addListener)
	{
		return maintainingListenerList.add(addListener);
	}
	@Override
	public boolean removeICarMaintainingListener(
			ICarMaintainingListener removeListener)
	{
		return maintainingListenerList.remove(removeListener);
	}

	@Override
	public List<CarMaintainingData> selectNewestMaintainRecord()
	{
		List<CarMaintainingData> list = new ArrayList<CarMaintainingData>();
		openDatabase();
		if (database != null)
		{
			String sql = "select *from maintainrecord order by maintainTime asc";
			Cursor cursor = database.rawQuery(sql, new String[] {});
			int count = cursor.getCount();
			// Zero or one row: every row is returned.
			if (count < 2)
			{
				while (cursor.moveToNext())
				{
					CarMaintainingData perNew = new CarMaintainingData();
					perNew.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					perNew.setMaintainTime(cursor.getString(cursor.getColumnIndex("maintainTime")));
					perNew.setMaintainJourney(cursor.getDouble(cursor.getColumnIndex("maintainJourney")));
					perNew.setMaintainProject(cursor.getString(cursor.getColumnIndex("maintainProject")));
					perNew.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					list.add(perNew);
				}

			} else
			{
				// Two or more rows: the cursor is placed one before the second-to-last row, so
				// only the two latest records by maintainTime are returned in ascending order. For
				// 5 rows it moves to position 2 and reads rows 3 and 4.
				cursor.moveToPosition(count - 3);
				while (cursor.moveToNext())
				{
					CarMaintainingData perNew = new CarMaintainingData();
					perNew.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					perNew.setMaintainTime(cursor.getString(cursor.getColumnIndex("maintainTime")));
					perNew.setMaintainJourney(cursor.getDouble(cursor.getColumnIndex("maintainJourney")));
					perNew.setMaintainProject(cursor.getString(cursor.getColumnIndex("maintainProject")));
					perNew.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					list.add(perNew);
				}

			}
			cursor.close();
		}
		closeDatabase();
		return list;
	}

	@Override
	public String selectNextMaintainTime()
	{
		openDatabase();
		// Stays empty when the table has no rows or the database cannot be opened.
		String time = "";
		if (database != null)
		{
			String sql = "select *from maintainrecord order by maintainTime asc";
			Cursor cursor = database.rawQuery(sql, new String[] {});
			int count = cursor.getCount();
			if (count>0)
			{
				// The cursor is placed just before the last row, so the loop reads only the latest
				// record. With a single row this is position -1, and row 0 is read.
				cursor.moveToPosition(count - 2);
				while (cursor.moveToNext())
				{
					time = DateTools.get3Month(cursor.getString(cursor
							.getColumnIndex("maintainTime")));
				}
			}
			
		}
		closeDatabase();
		return time;
	}

	@Override
	public double selectNextMaintainPath()
	{
		openDatabase();
		// Returns 0.0 when there are no records.
		double mileage = 0.0;
		if (database != null)
		{
			String sql = "select *from maintainrecord order by maintainTime asc";
			Cursor cursor = database.rawQuery(sql, new String[] {});
			int count = cursor.getCount();
			if (count > 0)
			{
				cursor.moveToPosition(count - 2);
				while (cursor.moveToNext())
				{
					// Next due mileage is the latest record's journey plus 5000, for example
					// 12000.0 gives 17000.0.
					mileage = cursor.getDouble(cursor
							.getColumnIndex("maintainJourney")) + 5000;
				}
			}

		}
		closeDatabase();
		return mileage;
	}

	@Override
	public boolean addMaintainRecord(CarMaintainingData addRecord,
			String nextTime, double nextMileage)
	{
		boolean bReturn = false;

		if (this.mIProtocolHelper != null)
		{
			
			// A copy is sent with its time converted by TimeTool.parseToGMT; _id is not copied,
			// and the caller's object is left unchanged.
			CarMaintainingData cd = new CarMaintainingData();
			cd.setMaintainTime(TimeTool.parseToGMT(addRecord.getMaintainTime()));
			cd.setMaintainJourney(addRecord.getMaintainJourney());
			cd.setMaintainProject(addRecord.getMaintainProject());
			cd.setRemark(addRecord.getRemark());
			
			// Returns whether the request was issued. The server's answer arrives later in
			// OnReceivedMaintainceResult.
			bReturn = this.mIProtocolHelper.requestServerAddMaintenanceRecord(this, cd, nextTime, nextMileage);
		}
		return bReturn;
	}

	@Override
	public boolean deleteMaintainRecord(int id)
	{
		openDatabase();
		String sql = "delete from maintainrecord where _id=?";
		// Skipped when the database could not be opened.
		if (database != null)
		{
			database.execSQL(sql, new Object[] { id });
		}
		closeDatabase();
		// Returns true whether or not the database could be opened.
		return true;

	}

	@Override
	public boolean updatePlatformMaintainRecord(String startTime, String endTime)
	{
		// Unlike the other request methods, this one returns true when no protocol helper is set.
		boolean bRetuen = true;

		if (this.mIProtocolHelper != null)
		{
			bRetuen = this.mIProtocolHelper.requestServerMaintainRecord(this,
					startTime, endTime);
		}
		return bRetuen;
	}

	public List<CarMaintainingData> selectTimeSiotMaintainRecord(
			String startTime, String endTime)
	{
		List<CarMaintainingData> list = new ArrayList<CarMaintainingData>();
		openDatabase();
		if (database != null)
		{
			// The time range is inclusive at both ends and compares the stored maintainTime
			// strings.
			String sql = "select * from maintainrecord where maintainTime >=? and maintainTime<=?";
			Cursor cursor = database.rawQuery(sql, new String[] { startTime, endTime });
			while (cursor.moveToNext())
			{
				CarMaintainingData per = new CarMaintainingData();
				per.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				per.setMaintainTime(cursor.getString(cursor
						.getColumnIndex("maintainTime")));
				per.setMaintainJourney(cursor.getDouble(cursor
						.getColumnIndex("maintainJourney")));
				per.setMaintainProject(cursor.getString(cursor
						.getColumnIndex("maintainProject")));
				per.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				list.add(per);
			}
			cursor.close();
			closeDatabase();
		}

		return list;
	}

	@Override
	public List<CarMaintainingData> selectAllMaintainRecord()
	{
		List<CarMaintainingData> list = new ArrayList<CarMaintainingData>();
		openDatabase();
		if (database != null)
		{
			String sql = "select * from maintainrecord order by maintainTime desc";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				CarMaintainingData per = new CarMaintainingData();
				per.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				per.setMaintainTime(cursor.getString(cursor.getColumnIndex("maintainTime")));
				per.setMaintainJourney(cursor.getDouble(cursor.getColumnIndex("maintainJourney")));
				per.setMaintainProject(cursor.getString(cursor.getColumnIndex("maintainProject")));
				per.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				list.add(per);
			}
			cursor.close();
			closeDatabase();
		}

		return list;
	}

	public List<CarMaintainingData> selectMaintainRecordByPage(int pageSize,
			int currPageNo) throws Exception
	{
		openDatabase();

		List<CarMaintainingData> list = new ArrayList<CarMaintainingData>();
		if (database != null)
		{
			// SQLite LIMIT offset,count. Page 1 with pageSize 10 gives offset 0, and page 3 gives
			// offset 20, each returning up to 10 rows.
			String sql = "select * from maintainrecord limit ?,?";
			Cursor cursor = database.rawQuery(sql,
					new String[]
					{
							(currPageNo - 1) * pageSize + "",
							pageSize + "" });
			if (cursor != null && cursor.getCount() > 0)
			{

				while (cursor.moveToNext())
				{
					CarMaintainingData maintain = new CarMaintainingData();
					maintain.set_id(cursor.getInt(cursor
							.getColumnIndex("_id")));
					maintain.setMaintainTime(cursor.getString(cursor
							.getColumnIndex("maintainTime")));
					maintain.setMaintainJourney(cursor.getDouble(cursor
							.getColumnIndex("maintainJourney")));
					maintain.setMaintainProject(cursor.getString(cursor
							.getColumnIndex("maintainProject")));
					maintain.setRemark(cursor.getString(cursor
							.getColumnIndex("remark")));
					list.add(maintain);
				}
				cursor.close();
			}
			closeDatabase();
		}
		return list;
	}

	@Override
	public void OnReceivedCarMaintaining(int totalPackageMaintain,
			int nowPackageMaintain,
			CarMaintainingData[] maintainRecordData)
	{

		// The first package, or an empty reply, starts a fresh list, and later packages append to it.
		if (1 == nowPackageMaintain || 0 == nowPackageMaintain)
		{
			maintainlist = new ArrayList<CarMaintainingData>();
		}
		for (int j = 0; j < maintainRecordData.length; j++)
		{
			maintainlist.add(maintainRecordData[j]);
		}
		// Integer progress, for example package 1 of 3 gives 33. Only the packages before the last
		// report progress this way.
		if (nowPackageMaintain < totalPackageMaintain)

		{
			for (int i = 0; i < maintainingListenerList.size(); i++)
			{
				int percentageData = (nowPackageMaintain * 100)
						/ totalPackageMaintain;
				maintainingListenerList.get(i)
						.OnLoadingPlatformMaintainRecard(this,
								percentageData);
			}

		} else if (nowPackageMaintain == totalPackageMaintain)
		{
			for (int i = 0; i < maintainingListenerList.size(); i++)
			{
				maintainingListenerList.get(i).OnLoadingPlatformMaintainRecard(
						this, 100);
			}
			// Local rows are replaced only if the delete could run. Otherwise listeners still get
			// the list, but the database is left as it was.
			if (maintainlist != null
					&& delteAllMaintainHistory())
			{

				for (int i = 0; i < maintainlist.size(); i++)
				{

					addMaintainRecordTODatabase(maintainlist.get(i));
				}
			}
			
			for (int i = 0; i < maintainingListenerList.size(); i++)
			{
				maintainingListenerList.get(i).OnLoadPlatformMaintainRecardFinish(this, maintainlist);
			}
			// After an empty 0-of-0 reply the list is reset once listeners have been handed it.
			if (nowPackageMaintain == 0 && totalPackageMaintain == 0)
			{
				maintainlist = new ArrayList<CarMaintainingData>();
			}

		}
	}

	private boolean delteAllMaintainHistory()
	{
		openDatabase();
		boolean z = true;
		// Returns false only when the database cannot be opened, and then nothing is deleted.
		if (database == null)
		{
			z = false;
			closeDatabase();
			return z;
		}
		
			String sql = "delete from maintainrecord";
	
			database.execSQL(sql);
			closeDatabase();
			
		
		return z;
	}

	@Override
	public boolean addMaintainRecordProgram(
			CarMaintainingProjectData addRecordProject)
	{
		boolean z = false;
		openDatabase();
		if (database != null)
		{
			z = true;
			// Writes to the maintainproject table, which is expected to be in the database file at
			// the storage path.
			String sql = "insert into maintainproject(maintainPJTag,maintainProjectData) values(?,?)";
			database.execSQL(
					sql,
					new Object[]
					{
							addRecordProject.getMaintainPJTag(),
							addRecordProject.getMaintainProjectData() });
			closeDatabase();
		}
		
		return z;
	}

	@Override
	public List<CarMaintainingProjectData> selectAllMaintainRecordProgrem()
	{
		List<CarMaintainingProjectData> rojectList = new ArrayList<CarMaintainingProjectData>();
		openDatabase();
		if (database != null)
		{
			String sql = "select * from maintainproject";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				CarMaintainingProjectData per = new CarMaintainingProjectData();
				per.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				per.setMaintainPJTag(cursor.getString(cursor
						.getColumnIndex("maintainPJTag")));
				per.setMaintainProjectData(cursor.getString(cursor
						.getColumnIndex("maintainProjectData")));
				rojectList.add(per);
			}
			cursor.close();
			closeDatabase();
		}
		
		return rojectList;
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper)
	{
		this.mIProtocolHelper = helper;
	}




	public IProtocolHelper getIProtocolHelper()
	{
		return mIProtocolHelper;
	}

	@Override
	public List<CarMaintainingData> selectMaintainBYID(int id)
	{
		List<CarMaintainingData> listById = new ArrayList<CarMaintainingData>();
		openDatabase();
		if (database != null)
		{
			String sql = "select * from maintainrecord where _id=?";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(id) });
			while (cursor.moveToNext())
			{
				CarMaintainingData per = new CarMaintainingData();
				per.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				per.setMaintainTime(cursor.getString(cursor.getColumnIndex("maintainTime")));
				per.setMaintainJourney(cursor.getDouble(cursor.getColumnIndex("maintainJourney")));
				per.setMaintainProject(cursor.getString(cursor.getColumnIndex("maintainProject")));
				per.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				listById.add(per);
			}
			cursor.close();
			closeDatabase();
		}
		
		return listById;
	}

	@Override
	public CarMaintainingData selectMaintainByTime(String time)
	{
		CarMaintainingData listBytime;
		openDatabase();
		if (database == null)
		{
			listBytime = null;
			closeDatabase();
			return listBytime;
		}
		String sql = "select * from maintainrecord where maintainTime=?";
		Cursor cursor = database.rawQuery(sql, new String[] { time });
		// Returns an empty CarMaintainingData when no row matches, and null only when the database
		// cannot be opened. If several rows share the time, the last row read wins.
		listBytime = new CarMaintainingData();
		while (cursor != null && cursor.moveToNext())
		{
			listBytime.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			listBytime.setMaintainTime(cursor.getString((cursor
					.getColumnIndex("maintainTime"))));
			listBytime.setMaintainJourney(cursor.getDouble((cursor
					.getColumnIndex("maintainJourney"))));
			listBytime.setMaintainProject(cursor.getString((cursor
					.getColumnIndex("maintainProject"))));
			listBytime.setRemark(cursor.getString((cursor
					.getColumnIndex("remark"))));
		}
		if(cursor!=null){
		cursor.close();
		}
		closeDatabase();
		return listBytime;
	}

	@Override
	public boolean addMaintainRecordTODatabase(CarMaintainingData addRecord)
	{
		boolean z = false;
		openDatabase();
		if (database != null)
		{
			z = true;

			// _id is left out, so SQLite assigns a new one, and the id on the passed record is
			// ignored.
			String sql = "insert into maintainrecord(maintainTime,maintainJourney,maintainProject,remark) values(?,?,?,?)";
			database.execSQL(
					sql,
					new Object[]
					{
							addRecord.getMaintainTime(),
							addRecord.getMaintainJourney(),
							addRecord.getMaintainProject(),
							addRecord.getRemark() });
			closeDatabase();
		}

		return z;
	}

	@Override
	public void CloseAllDatabase()
	{

	}

	@Override
	public void ClearCache()
	{
		// The table is dropped and then recreated empty. A failed drop is printed, and createTable
		// still runs and closes the database afterwards.
		this.openDatabase();
		String sql = "drop table maintainrecord";
		try
		{
			database.execSQL(sql);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		createTable();
	}

	@Override
	public void OnReceivedMaintainceResult(int result, String nextTime,
			int nextMileage)
	{
		// Forwards the server's answer to an addMaintainRecord request to every listener,
		// unchanged.
		for (int i = 0; i < maintainingListenerList.size(); i++)
		{
			this.maintainingListenerList.get(i).OnMaintainceResult(result,nextTime,nextMileage);
		}
		

	}
	
}
