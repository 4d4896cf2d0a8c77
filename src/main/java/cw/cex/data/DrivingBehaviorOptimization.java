/*
 * Keeps a local SQLite cache of daily driving-behavior figures and fills it from paged server
 * replies. SetDataStorageLocation opens the database file, or seeds it from a bundled raw
 * resource, after which the list getters read the dbo, comprehensivefuelconsumption and Idler
 * tables between two yyyy-MM-dd dates. When the connection director reports state 2, a delayed
 * sync compares the stored dbo rows for the current month with its day count and asks the protocol
 * helper for what is needed. Replies arrive in OnReceivedBadDrivingHabitsTimes, are merged into a
 * per-day map, written to dbo, and reported to listeners. Grades come from the mileage-and-fuel
 * module rather than from this database.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.BadDrivingHabitsDataTimes;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.ComprehensiveFuelConsumptionData;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IDrivingBehaviorOptimization;
import cw.cex.integrate.IDrivingBehaviorOptimizationListener;
import cw.cex.integrate.IMileageAndFuelMonth;
import cw.cex.integrate.IdlerData;
import cw.cex.integrate.MileageAndFuelData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * None of the methods are synchronized, and all of them share the db handle, the single cursor
 * field and the paging fields.
 */
public class DrivingBehaviorOptimization implements IDataStorageLocation,
		IDrivingBehaviorOptimization,
		IDrivingBehaviorOptimizationReceiver,
		IProtocolHelperSetter,
		IConnectionDirectorListener {

	private static final String TAG = "DrivingBehaviorOptimization";

	/**
	 * 驾驶习惯优化模块协议框架帮助器
	 */
	private IProtocolHelper mIProtocolHelper = null;


	/**
	 * Per-day accumulator for a multi-page reply, keyed by the strings in mDate; built on page 1
	 * (or on the last page if none exists yet), filled by each page, then cleared once the last
	 * page is written.
	 */
	private HashMap<String, BadDrivingHabitsDataTimes> mHashMap = null;
	/**
	 * Every date of the range being paged in, as listed by DateTools.getADays; the last page
	 * writes one dbo row per entry.
	 */
	String[] mDate = null;
	/**
	 * 数据存储路径
	 */
	private String storageLocation = null;

	/**
	 * Stays non-null after closeDatabase, which is what lets openDatabase and RebuidleFile reopen
	 * the same file.
	 */
	public SQLiteDatabase db = null;
	/**
	 * 查询游标
	 */
	private Cursor cursor = null;

	/**
	 * Raw resource copied byte for byte whenever a fresh database file is needed.
	 */
	public int path = R.raw.driving_behavior_optimization;

	/**
	 * Its absence marks an existing file as unusable, so SetDataStorageLocation replaces the file.
	 */
	private String dboTable = "dbo";

	/**
	 * Created in a field initializer, so it posts to the looper of the thread that constructs this
	 * object.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Posted from OnConnectionStateChanged; each run performs one sync pass.
	 */
	private Runnable mSyncDataOnce = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "\ufffd\ufffd\u01bd\u0328\u036c\ufffd\ufffd\ufffd\ufffd\ufffd");
			syncRemoteData();
		}
	};

	/**
	 * Notified in insertion order; a listener added twice is notified twice, and remove drops only
	 * its first occurrence.
	 */
	private LinkedList<IDrivingBehaviorOptimizationListener> mListenerList = new LinkedList<IDrivingBehaviorOptimizationListener>();

	/**
	 * The number argument is not stored; SetDataStorageLocation and setIProtocolHelper must be
	 * called before the object can read or request data.
	 */
	public DrivingBehaviorOptimization(String cexNumber) {
	}

	/**
	 * Requests bad-driving counts from the first of the current month up to today, skipping what
	 * dbo already holds. The decision rests on comparing the stored row count with
	 * DateTools.getDays for the same range.
	 */
	private void syncRemoteData() {
		String frontTime;
		String backTime;

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
		Date now = new Date();
		frontTime = sf.format(now);
		// frontTime is always the first day of the current month, e.g. "yyyy-MM" plus "-01".
		frontTime += "-01";

		// 判断后时间是否 =1 如果等于则后时间 等于前时间
		Calendar time = Calendar.getInstance();
		time.setTime(now);
		int curYear = time.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 below; a month index of 2 is written as 03.
		int curMonth = time.get(Calendar.MONTH);
		int curDay = time.get(Calendar.DAY_OF_MONTH);
		// On the first of the month the range collapses to a single day.
		if (curDay == 1) {
			backTime = frontTime;
		} else {
			backTime = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", curYear,
					curMonth + 1, curDay);
		}

		// Never null, since getBadDrivingHabitsTimesList always returns a list, so the size call
		// in the log is reached safely.
		ArrayList<BadDrivingHabitsDataTimes> bdhtmp = getBadDrivingHabitsTimesList(frontTime,
				backTime);

		int cntdays = DateTools.getDays(frontTime, backTime);
		Log.i("auto", "cntdays = "+cntdays+" bdhtmp = "+bdhtmp.size());
		// Fewer rows than days means some days are missing. With no rows the request starts at
		// frontTime; with 4 rows it starts at DateTools.getAfterDate(frontTime, 3).
		if (bdhtmp != null && bdhtmp.size() < cntdays) {
			String tmpftime = frontTime;
			if (bdhtmp.size() != 0) {
				tmpftime = DateTools.getAfterDate(frontTime, bdhtmp.size() - 1);
			}

			Log.i("auto", "\ufffd\u0536\ufffd\ufffd\ufffd\u01bd\u0328\ufffd\ufffd\u0221\ufffd\ufffd\ufffd       DBH");
			updateBadDrivingHabitsTimes(tmpftime, backTime);
		} else if (bdhtmp != null && bdhtmp.size() == cntdays) {
			// All days present: only today's row is re-requested, since its counts may still
			// change. With more rows than days nothing is requested.
			updateBadDrivingHabitsTimes(backTime, backTime);
		}

	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper) {
		mIProtocolHelper = helper;
	}

	public IProtocolHelper getIProtocolHelper() {
		return mIProtocolHelper;
	}

	/**
	 * 设置驾驶习惯优化的数据存储的路径
	 * 
	 * @param storageLocation
	 *            存储路径
	 */
	@Override
	public void SetDataStorageLocation(String storageLocation) {

		// Stored before opening, because openDatabase and RebuidleFile recreate the file from this
		// path.
		this.storageLocation = storageLocation;
		File file = new File(storageLocation);
		try {
			// Closes any handle to a previous location, so switching paths never leaves two files
			// open.
			if (db != null && db.isOpen()) {
				db.close();
				db = null;
			}

			if (file.exists()) {
				db = SQLiteDatabase.openDatabase(storageLocation, null, SQLiteDatabase.OPEN_READWRITE);
				// A file without the dbo table is deleted and re-seeded from the raw resource,
				// then reopened.
				if(!DatabaseTools.isExist(db, dboTable)){
					db.close();
					file.delete();
					file.createNewFile();
					copyDatabase(storageLocation, path);
					db = SQLiteDatabase.openDatabase(storageLocation, null, SQLiteDatabase.OPEN_READWRITE);
				}

			} else {
				file.createNewFile();
				copyDatabase(this.storageLocation, path);
				db = SQLiteDatabase.openDatabase(storageLocation, null, SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (IOException e) {
			// An IOException is only printed; db can then remain null, which makes every query
			// return empty results.
			e.printStackTrace();
		}
	}

	/**
	 * 添加驾驶习惯优化的数据监听器
	 * 
	 * @param listener
	 */
	@Override
	public void addDrivingBehaviorOptimizationListener(
			IDrivingBehaviorOptimizationListener listener) {
		mListenerList.add(listener);
	}

	/**
	 * 获取一天的异常驾驶数据次数
	 * 
	 * @param date
	 *            指定查询哪一天
	 * @return -1表示数据未存储本产品需要从协同诊断层获取数据
	 */
	@Override
	public int getBadDrivingHabitsTimes(int DBOCode, String date) {
		return -1;

	}

	@Override
	public ArrayList<BadDrivingHabitsDataTimes> getBadDrivingHabitsTimesList(
			String frontTime, String backTime) {
		ArrayList<BadDrivingHabitsDataTimes> bhdDataList = new ArrayList<BadDrivingHabitsDataTimes>();
		// A null backTime yields an empty list without touching the database.
		if (backTime != null) {
			int dayss = DateTools.getDays(frontTime, backTime);
			if (db != null && db.isOpen()) {
				// The shared cursor is closed before reuse; every query method does the same, then
				// closes it and nulls it again afterwards.
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				// BETWEEN is inclusive at both ends, and zero-padded yyyy-MM-dd strings sort in
				// date order, so the string comparison selects whole days.
				cursor = db
						.rawQuery(
								"select date,acc,dcc,change,high,match,overspeed,id from dbo where date between ? and ?;",
								new String[] { frontTime, backTime });
			}
			if (cursor != null){
				while (cursor.moveToNext()) {
					String datetmp = cursor.getString(0);
					// Only the first row for a date is kept. Later rows with the same date are
					// deleted by id, so the duplicate zero rows that
					// OnReceivedBadDrivingHabitsTimes can insert are cleaned up here.
					if(repeatData(bhdDataList, datetmp)){
						String id = cursor.getString(7);
						deleteRepeatData(id);
					}else{
						BadDrivingHabitsDataTimes bhdData = new BadDrivingHabitsDataTimes();
						bhdData.setDate(cursor.getString(0));
						bhdData.setAccelerationTimes(cursor.getInt(1));
						bhdData.setDecelerationTimes(cursor.getInt(2));
						bhdData.setErgentLineChangeTimes(cursor.getInt(3));
						bhdData.setHighSpeedrotationTimes(cursor.getInt(4));
						bhdData.setDontMatchTimes(cursor.getInt(5));
						bhdData.setOverSpeedTimes(cursor.getInt(6));
						bhdDataList.add(bhdData);
					}
				}
			}else if(cursor!=null && cursor.getCount()>dayss){
				RebuidleFile();
			}
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}
		return bhdDataList;
	}

	/**
	 * Linear scan of the rows collected so far. Returns false for an empty list or a null date,
	 * otherwise true when any row has an equal date string.
	 */
	private boolean repeatData(ArrayList<BadDrivingHabitsDataTimes> bhdDataList, String date){
		if(bhdDataList == null || bhdDataList.size() == 0 || date == null){
			return false;
		}else{
			for (int i = 0; i < bhdDataList.size(); i++) {
				if(bhdDataList.get(i).getDate().equals(date)){
					return true;
				}
			}
			return false;
		}
	}

	private void deleteRepeatData(String id){
		if (db != null && db.isOpen()) {
			// Removes a single row by its id; nothing happens while the database is closed.
			db.execSQL("delete from dbo where id = ?", new Object[] { id });
		}
	}

	/**
	 * 获取一天的综合油耗数据
	 * 
	 * @param date
	 * @return 返回值-1数据库未存储，请求中心协同诊断层获取
	 */
	@Override
	public float getComprehensiveFuelConsumption(String date) {

		return -1;
	}

	@Override
	public ArrayList<ComprehensiveFuelConsumptionData> getComprehensiveFuelConsumptionList(
			String frontTime, String backTime) {
		ArrayList<ComprehensiveFuelConsumptionData> bhdDataList = new ArrayList<ComprehensiveFuelConsumptionData>();

		int dayss = DateTools.getDays(frontTime, backTime);
		if (db != null && db.isOpen()) {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			cursor = db
					.rawQuery(
							"select date,cfc from comprehensivefuelconsumption where date  between ? and  ?;",
							new String[] { frontTime, backTime });
		}
		// Rows are used only when their count is between 1 and the number of days in the range.
		// More rows than days means the table is inconsistent, and the file is rebuilt.
		if(cursor != null && cursor.getCount() > 0 && cursor.getCount()<=dayss){
			while (cursor.moveToNext()) {
				ComprehensiveFuelConsumptionData fuleData = new ComprehensiveFuelConsumptionData();
				fuleData.setDate(cursor.getString(0));
				// Each value is passed through DateTools.prograinFloatTo2 before it is stored in
				// the result.
				fuleData.setFuelConsumptionData(DateTools
						.prograinFloatTo2(cursor.getFloat(1)));
				bhdDataList.add(fuleData);
			}
		}else if(cursor!=null && cursor.getCount()>DateTools.getDays(frontTime, backTime)){
			// After the rebuild, the caller receives an empty list for this range.
			RebuidleFile();
		}
		if(cursor!=null){
			cursor.close();
			cursor = null;
		}
		return bhdDataList;
	}

	@Override
	public ArrayList<IdlerData> getIdlerTimeList(String frontTime, String backTime) {
		ArrayList<IdlerData> idlerDataList = new ArrayList<IdlerData>();
		int dayss = DateTools.getDays(frontTime, backTime);
		if (db != null && db.isOpen()) {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			cursor = db.rawQuery("select date,duration from Idler where date  between ? and  ?;",
					new String[] { frontTime, backTime });
		}
		// Same acceptance rule as the fuel list: between 1 and dayss rows are read, and more rows
		// trigger a rebuild and an empty result.
		if(cursor != null && cursor.getCount() >0 && cursor.getCount()<=dayss){
			while (cursor.moveToNext()) {
				IdlerData idlerData = new IdlerData();
				idlerData.setDate(cursor.getString(0));
				idlerData.setIdlerTime(DateTools.prograinFloatTo2(cursor.getFloat(1)));
				idlerDataList.add(idlerData);
			}
		}else if(cursor!=null && cursor.getCount()>DateTools.getDays(frontTime, backTime)){
			RebuidleFile();
		}
		if(cursor!=null){
			cursor.close();
			cursor = null;
		}
		return idlerDataList;
	}

	/**
	 * 获取一天的怠速时长
	 * 
	 * @param date
	 * @return -1表示数据未存储本产品需要从协同诊断层获取数据
	 */
	@Override
	public float getIdlerTime(String date) {
		return -1;
	}

	/**
	 * 移除驾驶习惯优化的数据监听器
	 * 
	 * @param listener
	 */
	@Override
	public void removeDrivingBehaviorOptimizationListener(
			IDrivingBehaviorOptimizationListener listener) {
		mListenerList.remove(listener);
	}

	/**
	 * 设置一天的综合油耗
	 * 
	 * @param consumption
	 *            要设置的综合油耗
	 * @param date
	 *            要设置的日期
	 * @return true设置成功
	 */
	@Override
	public boolean setComprehensiveFuelConsumption(float consumption, String date) {

		boolean success = true;
		if (db != null && db.isOpen()) {
			// SQLite table names are case-insensitive, so this updates the table read by
			// getComprehensiveFuelConsumptionList. It is an update only: a date without a row
			// stays absent, yet true is still returned whenever the database is open.
			db.execSQL("update ComprehensiveFuelConsumption set cfc = ? where date = ?;", new Object[] { consumption, date });
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Paged reply handler. Page 1 of several builds a zeroed map for every day in the range, later
	 * pages merge into it, and the last page then writes the whole map to dbo. A single empty
	 * final page stores zero rows for every day instead.
	 */
	@Override
	public void OnReceivedBadDrivingHabitsTimes(BadDrivingHabitsDataTimes[] datas,
			String frontTime, String backTime, int curPage, int totalPages) {
		// Empty final reply with no earlier pages to merge: every day in the range gets an
		// all-zero row.
		if (curPage == totalPages && datas.length == 0 && (totalPages == 1 || mHashMap == null)){
			if (db != null && db.isOpen()) {
				try {
					db.beginTransaction();
					// A local array that shadows the field, so this path leaves the paging state
					// untouched.
					String[] mDate = DateTools.getADays(frontTime, backTime);
					for (int i = 0; i < mDate.length; i++) {
						// Inserts without deleting first. Any row already stored for that date
						// becomes a duplicate, which the next getBadDrivingHabitsTimesList call
						// removes, keeping the older row.
						db.execSQL("insert into dbo (date,acc,dcc,change,high,match,overspeed) values (?,0,0,0,0,0,0);",new String[] {mDate[i]});
					}
					
					// When backTime's month differs from the current month, one more zero row is
					// added. Its date is built from backTime's year and month and its day plus
					// one.
					if(DateTools.getMonth(backTime) != DateTools.getMonth()){
						String dateTmp = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", DateTools.getYear(backTime), DateTools.getMonth(backTime), DateTools.getDayOfMonth(backTime)+1);
						String str = "insert into dbo (date,acc,dcc,change,high,match,overspeed) values (?,0,0,0,0,0,0);";
						db.execSQL(str,new String[] {dateTmp});
					}

					// Without this call, endTransaction rolls back every insert. An exception
					// skips it, so nothing from this reply is stored.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}
			}
		
			
			// Each listener gets the change and the finish notification, even if the database was
			// closed and nothing was written.
			for (int i = 0; i < mListenerList.size(); i++) {
				mListenerList.get(i).OnBadDrivingHabitsTimesChange();
				mListenerList.get(i).OnDrivingBehaviorOptimizationLoadingDataFinish();
			}
			return;
		}
		
		// First of several pages: a fresh zeroed entry is created for every day, then this page's
		// figures are copied in.
		if (curPage == 1 && curPage != totalPages){
			mDate = DateTools.getADays(frontTime, backTime);
			mHashMap = new HashMap<String, BadDrivingHabitsDataTimes>();  
			for (int i = 0; i < mDate.length; i++) {
				mHashMap.put(mDate[i], new BadDrivingHabitsDataTimes());  
			}
			for (int j = 0; j < datas.length; j++) {
				// Dates outside the requested range are ignored. Counts replace the zeroes rather
				// than being added, so a date sent twice keeps the later values.
				if(mHashMap.get(datas[j].getDate()) != null){
					BadDrivingHabitsDataTimes tmpData = mHashMap.get(datas[j].getDate());
					tmpData.setAccelerationTimes(datas[j].getAccelerationTimes());
					tmpData.setDecelerationTimes(datas[j].getDecelerationTimes());
					tmpData.setDontMatchTimes(datas[j].getDontMatchTimes());
					tmpData.setErgentLineChangeTimes(datas[j].getErgentLineChangeTimes());
					tmpData.setHighSpeedrotationTimes(datas[j].getHighSpeedrotationTimes());
					tmpData.setOverSpeedTimes(datas[j].getOverSpeedTimes());
				}
			}
			for (int i = 0; i < mListenerList.size(); i++){
				mListenerList.get(i).OnDrivingBehaviorOptimizationLoadingDataState(curPage/totalPages);
			}
			return;
		}
		// Middle page. This relies on page 1 having built mHashMap and mDate; the figures are
		// merged the same way.
		if (curPage < totalPages){
			for (int j = 0; j < datas.length; j++) {
				if(mHashMap.get(datas[j].getDate()) != null){
					BadDrivingHabitsDataTimes tmpData = mHashMap.get(datas[j].getDate());
					tmpData.setAccelerationTimes(datas[j].getAccelerationTimes());
					tmpData.setDecelerationTimes(datas[j].getDecelerationTimes());
					tmpData.setDontMatchTimes(datas[j].getDontMatchTimes());
					tmpData.setErgentLineChangeTimes(datas[j].getErgentLineChangeTimes());
					tmpData.setHighSpeedrotationTimes(datas[j].getHighSpeedrotationTimes());
					tmpData.setOverSpeedTimes(datas[j].getOverSpeedTimes());
				}
			}
			for (int i = 0; i < mListenerList.size(); i++){
				mListenerList.get(i).OnDrivingBehaviorOptimizationLoadingDataState(curPage/totalPages);
			}
			return;
		}
		
		//如果是分多页 并且 接收到了一部分数据应该向指定数据库的数据进行填充数据 但是也有可能是少一页 所以要处理
		if (curPage == totalPages){
			// The map is built here when page 1 never created it, so a one-page reply still covers
			// every day.
			if(mHashMap == null || mDate == null){
				mDate = DateTools.getADays(frontTime, backTime);
				mHashMap = new HashMap<String, BadDrivingHabitsDataTimes>();  
				for (int i = 0; i < mDate.length; i++) {
					mHashMap.put(mDate[i], new BadDrivingHabitsDataTimes());  
				}
			}
				for (int j = 0; j < datas.length; j++) {
					if(mHashMap.get(datas[j].getDate()) != null){
						BadDrivingHabitsDataTimes tmpData = mHashMap.get(datas[j].getDate());
						tmpData.setAccelerationTimes(datas[j].getAccelerationTimes());
						tmpData.setDecelerationTimes(datas[j].getDecelerationTimes());
						tmpData.setDontMatchTimes(datas[j].getDontMatchTimes());
						tmpData.setErgentLineChangeTimes(datas[j].getErgentLineChangeTimes());
						tmpData.setHighSpeedrotationTimes(datas[j].getHighSpeedrotationTimes());
						tmpData.setOverSpeedTimes(datas[j].getOverSpeedTimes());
					}
				}
			
			if (db != null && db.isOpen()) {
				try {
					db.beginTransaction();
					// Each day's old rows are deleted before the merged row is inserted, so the
					// last page leaves exactly one row per date in range. The counts are bound as
					// strings.
					for (int i = 0; i < mDate.length; i++) {
						BadDrivingHabitsDataTimes tmpData = mHashMap.get(mDate[i]);
						db.execSQL("delete from dbo where date = ?;", new Object[] { mDate[i] });
						if(tmpData!=null){
							db.execSQL("insert into dbo (date,acc,dcc,change,high,match,overspeed) values (?,?,?,?,?,?,?);",new String[] {
								mDate[i],
								tmpData.getAccelerationTimes()+"",
								tmpData.getDecelerationTimes()+"",
								tmpData.getErgentLineChangeTimes()+"",
								tmpData.getHighSpeedrotationTimes()+"",
								tmpData.getDontMatchTimes()+"",
								tmpData.getOverSpeedTimes()+""
						});
						}else{
							db.execSQL("insert into dbo (date,acc,dcc,change,high,match,overspeed) values (?,0,0,0,0,0,0);",new String[] {mDate[i]});
						}
					}
					
					// Same extra zero row for the day after backTime as in the empty-reply path.
					if(DateTools.getMonth(backTime) != DateTools.getMonth()){
						String dateTmp = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", DateTools.getYear(backTime), DateTools.getMonth(backTime), DateTools.getDayOfMonth(backTime)+1);
						String str = "insert into dbo (date,acc,dcc,change,high,match,overspeed) values (?,0,0,0,0,0,0);";
						db.execSQL(str,new String[] {dateTmp});
					}

					if (db != null) {
						db.setTransactionSuccessful();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						db.endTransaction();
					}
				}
		
				// Listeners are notified and the paging state is reset only inside the
				// open-database branch. With db closed, the map and dates carry over to the next
				// reply.
				for (int i = 0; i < mListenerList.size(); i++) {
					mListenerList.get(i).OnBadDrivingHabitsTimesChange();
					mListenerList.get(i).OnDrivingBehaviorOptimizationLoadingDataFinish();
				}

				mDate = null;
				mHashMap.clear();
				mHashMap = null;
				return;
			}
		}

	}

	@Override
	public void OnReceivedComprehensiveFuelConsumption(
			ComprehensiveFuelConsumptionData[] cfcd, String frontTime,
			String backTime, int curPage, int totalPages) {
	}

	@Override
	public void OnReceivedDrivingBehaviorGrade(float grade) {
	}

	// 怠速时间
	@Override
	public void OnReceivedIdlerTime(IdlerData[] idlerData, String frontTime,
			String backTime, int curPage, int totalPages) {

	}

	/**
	 * 更新异常驾驶数据
	 * 
	 * @param frontTime
	 * @param backTime
	 * @return true开始更新，false无法更新
	 */
	@Override
	public boolean updateBadDrivingHabitsTimes(String frontTime, String backTime) {
		// A null backTime reports success without any request. Otherwise the result is whatever
		// the protocol helper returns, so setIProtocolHelper must have been called.
		return (backTime==null)? true: mIProtocolHelper.requestServerBadDrivingHabitsTimes(this, frontTime, backTime);
	}

	/**
	 * 更新怠速时间
	 * 
	 * @param frontTime
	 * @param backTime
	 * @return true开始更新，false无法更新
	 */
	@Override
	public boolean updateIdlerTime(String frontTime, String backTime) {
		// Same contract as updateBadDrivingHabitsTimes, for idle time.
		return (backTime==null)? true: mIProtocolHelper.requestServerIdlerTime(this, frontTime, backTime);
	}

	/**
	 * 更新综合油耗数据
	 * 
	 * @param frontTime
	 * @param backTime
	 * @return true开始更新，false无法更新
	 */
	@Override
	public boolean updateComprehensiveFuelConsumption(String frontTime, String backTime) {
		// Same contract as updateBadDrivingHabitsTimes, for combined fuel consumption.
		return (backTime==null)? true: mIProtocolHelper.requestServerComprehensiveFuelConsumption(this, frontTime, backTime);
	}

	@Override
	public boolean openDatabase() {
		// Acts only on a handle that exists but is closed; a null db, as before
		// SetDataStorageLocation, is left null.
		if (db != null && !db.isOpen()) {
			File dir = new File(storageLocation);
			if (dir.exists()) {
				db = SQLiteDatabase.openDatabase(storageLocation, null,
						SQLiteDatabase.OPEN_READWRITE);
			} else {
				try {
					dir.createNewFile();
					// A missing file is recreated and seeded, but it is not opened in this call.
					// The method returns false in every case.
					DatabaseTools dt = new DatabaseTools();
					dt.copyDatabase(storageLocation, path);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	@Override
	public boolean closeDatabase() {
		// Closes but keeps the reference, which openDatabase needs in order to reopen.
		if (db != null && db.isOpen()) {
			db.close();
		}
		return false;
	}

	/**
	 * Creates the target file if needed, then overwrites it with the raw resource read through the
	 * saved context.
	 */
	public void copyDatabase(String databasePath, int path) throws IOException {
		File rootfile = new File(databasePath);
		if (!rootfile.exists()) {
			rootfile.createNewFile();
		}
		try {
			InputStream inputstream = CEXContext.getGlobalConfig()
					.getSavedContext().getResources().openRawResource(path);
			OutputStream outputstream = new FileOutputStream(databasePath);
			byte[] buffer = new byte[1024];
			int count = -1;
			// Copies in 1024-byte chunks until read returns no more bytes.
			while ((count = inputstream.read(buffer)) > 0) {
				outputstream.write(buffer, 0, count);
			}
			inputstream.close();
			outputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isDatabaseOpen() {
		if (db == null || !db.isOpen()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isUpdateComprehensiveFuelConsumption(int month) {
		// Always false, like the two checks below.
		return false;
	}

	@Override
	public boolean isUpdateBadDrivingHabits(int month) {
		return false;
	}

	@Override
	public boolean isUpdateIdler(int month) {
		return false;
	}

	/**
	 * 计算时间段内的驾驶行为等级 -1表示没有评级
	 */
	@Override
	public int getDrivingBehaviorGrade(String frontTime, String backTime) {
		// Averages the daily grades returned by the mileage-and-fuel module for the current
		// device, skipping days whose grade is -1.
		IMileageAndFuelMonth iMileageAndFuelMonth = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());
		ArrayList<MileageAndFuelData> datas = iMileageAndFuelMonth.getMileageAndFuelMonth(frontTime, backTime);
		int grade = 0;
		int days = 0;
		for (int i = 0; i < datas.size(); i++) {
			int tmp = datas.get(i).getGrade();
			if(tmp!=-1){
				days++;
				grade+=tmp;
			}
		}
		if(days!=0){
			// Integer division truncates: grades 80, -1 and 91 give 171 / 2 = 85. If every day is
			// -1, or there are no days, the result is -1.
			return (int)(grade/days);
		}else{
			return -1;
		}
	}

	/**
	 * 计算时间段内每天的驾驶行为等级
	 */
	@Override
	public ArrayList<FractionDay> getDrivingBehaviorGradeDetail(String frontTime,
			String backTime) {
		IMileageAndFuelMonth iMileageAndFuelMonth = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());
		ArrayList<MileageAndFuelData> datas = iMileageAndFuelMonth.getMileageAndFuelMonth(frontTime, backTime);
		// One entry per day in the range, in the order DateTools.getADays lists them, whether or
		// not data exists for that day.
		String[] datestmp = DateTools.getADays(frontTime, backTime);
		ArrayList<FractionDay> dayGrades = new ArrayList<FractionDay>();
		for (int i = 0; i < datestmp.length; i++) {
			FractionDay frac = new FractionDay();
			frac.setDate(datestmp[i]);
			for (int j = 0; j < datas.size(); j++) {
				if(datestmp[i].equals(datas.get(j).getmDate())){
					// The first matching day's grade is used. A day with no match never has
					// setFraction called.
					frac.setFraction(datas.get(j).getGrade());
					break;
				}
			}
			dayGrades.add(frac);
		}
		return dayGrades;
	}

	/**
	 * Replaces the database with a fresh copy of the raw resource, dropping every stored row.
	 */
	private void RebuidleFile(){
		Log.i(TAG, "\u027e\ufffd\ufffd\ufffd\u02bb\ufffd\ufffd\u03aa\ufffd\ufffd\u077f\ufffd \ufffd\ufffd\ufffd\u00bd\ufffd\ufffd\ufffd");
		// Closing first releases the handle before the file is deleted.
		closeDatabase();//先把数据库关闭，再进行删除

		File file = new File(storageLocation);
		file.delete();
		try {
			file.createNewFile();
			copyDatabase(storageLocation, path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reopens only because closeDatabase kept db non-null; if db was null, no handle is
		// opened.
		openDatabase();
	}

	@Override
	public void OnConnectionStateChanged(IConnectionDirector director,
			int newState, int oldState) {
		// 已连接时延迟一秒同步一次数据
		if (2 == CEXContext
				.getConnectionDirector().getConnectionState()) {
			mHandler.postDelayed(mSyncDataOnce, 1000);
		}
	}

	@Override
	public void OnReceivedServerMessage(IConnectionDirector director,
			String message, int type) {

	}

	@Override
	public boolean isExistData(String date) {
		boolean isExist = false;
		try {
			if (db != null && db.isOpen()) {
				// Uses the shared cursor field and closes it before returning.
				cursor = db.rawQuery("select * from dbo where date = ?", new String[]{date});

				if (cursor != null) {
					if (cursor.moveToNext()) {
						isExist = true;
					} else {
						isExist = false;
					}
				}

				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		} catch (Exception e) {
			// Any exception is printed and the method reports false.
			e.printStackTrace();
		}

		return isExist;
	}
	
	
	@Override
	public void CloseAllDatabase() {
		
	}

	@Override
	public void ClearCache() {
		// Clearing the cache rebuilds the whole database file, so all three tables return to the
		// bundled contents.
		RebuidleFile();
		
	}
}
