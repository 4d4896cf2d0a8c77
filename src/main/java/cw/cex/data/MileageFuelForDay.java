/*
 * Stores mileage and fuel records in a local SQLite table and turns a time range of them into
 * chart series and driving totals for registered listeners. Requests go out through the
 * IProtocolHelper, and the replies arrive in numbered packages through
 * OnReceivedMileageAndFuelDay; they are buffered and written in one transaction once the last
 * package comes. getLocalMileageAndFuelDay reads a range newest first, and
 * ProcessMileageFuelForDay then fills the shared mMileageFuel, sumData and driverData before every
 * listener is called. getHistoryTrackData reads a range oldest first and fills track_Sum instead.
 * Each database method reopens the shared database field from DATABASE_PATH and then closes it, so
 * SetDataStorageLocation must run first.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IMileageAndFuelDay;
import cw.cex.integrate.IMileageAndFuelDayListener;
import cw.cex.integrate.MileageFuelForDayData;
import cw.cex.integrate.MileageFuelForDayPicData;
import cw.cex.ui.util.TimeTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MileageFuelForDay implements IDataStorageLocation,IProtocolHelperSetter,
		IMileageAndFuelDay,IMileageAndFuelDayReceiver
{
 String TAG="MileageFuelForDay";
 /**
  * One chart object reused for every run. Each processing pass replaces its series through the
  * setters, and this same instance is handed to the listeners.
  */
 private MileageFuelForDayPicData mMileageFuel=new MileageFuelForDayPicData();
 /**
  * Shared handle. Each database method reassigns it from DatabaseTools.openDatabase and passes it
  * to DatabaseTools.closeDatabase before returning, so no method relies on it staying open between
  * calls.
  */
 private SQLiteDatabase database = null;
 /**
  * Null until SetDataStorageLocation sets it. Every open, delete and copy below uses this path.
  */
 private String DATABASE_PATH = null;
 /**
  * Raw resource copied into DATABASE_PATH whenever the file is missing, lacks the table, or is
  * rebuilt.
  */
 private int path=R.raw.mileage_fuel_forday;
 
 private IProtocolHelper mIProtocolHelper;//通讯接口
 /**
  * Listeners are called in the order they were added. The same listener added twice is called
  * twice.
  */
 private LinkedList<IMileageAndFuelDayListener> mListenerList;//监听者
 
 /**
  * The argument is not stored. Only the listener list is created here.
  */
 public MileageFuelForDay(String cexNumber)
 {
	 mListenerList=new LinkedList<IMileageAndFuelDayListener>();
 }
 
 /**
  * All rows go into one transaction. If any insert throws, setTransactionSuccessful is skipped and
  * endTransaction rolls back the whole batch. A null or empty list commits an empty transaction.
  */
 private void addMileageFuelForDay(ArrayList<MileageFuelForDayData> datas)
 {
	 database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
	 if (database!=null&&database.isOpen())
	 {
		database.beginTransaction();
		
			try 
			{				
			   String sql="";
			   if (datas!=null&&datas.size()!=0) 
			   {
				   for (int i=0;i<datas.size();i++) 
				   {
					   // The sixteen placeholders must stay in the same order as the getters below
					   // and as the column list in the two select queries.
					   sql="insert into mileagefuelforday(time,state,speed,gpsspeed,fuel_consumption,fuel,mileage,latitude,longitude,flag,direction,altitude,aspeed,interval,totalmileage,totalfuel) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";			   
					   database.execSQL(sql,new Object[] {
							   datas.get(i).getTime(),datas.get(i).getState(),
							   datas.get(i).getSpeed(),datas.get(i).getGpsSpeed(),datas.get(i).getFuel_consumption(),
							   datas.get(i).getFuel(),datas.get(i).getMileage(),datas.get(i).getLatitude(),
							   datas.get(i).getLongitude(),datas.get(i).getDboFlag(),datas.get(i).getDirection(),
							   datas.get(i).getAltitude(),datas.get(i).getaSpeed(),datas.get(i).getInterval(),datas.get(i).getTotalMileage(),datas.get(i).getTotalFuel()
							   });
				   }
			   }
			   // 设置事务标志为成功，当结束事务时就会提交事务			   
				database.setTransactionSuccessful();
			} catch (Exception e) 
			{
				// When an insert fails, the transaction stays unmarked, so nothing from this batch
				// is kept.
				e.printStackTrace();
			} finally 
			{
				// 结束事务
				if (database != null) 
				{
					// Commits if the transaction was marked successful, otherwise rolls it back.
					// It must run before the handle is closed.
					database.endTransaction();
				}
			}
		DatabaseTools.closeDatabase(database);
	 }
	 else 
	 {
		DatabaseTools.closeDatabase(database);
	 }
 }
 
 @Override
 public void deleteMileageFuelForDay()
 {
	 database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
	 if (database!=null) 
     {
		 String sql="delete from mileagefuelforday";
		 database.execSQL(sql);
	 }
	 DatabaseTools.closeDatabase(database);
 }
 
 /**
  * Rows are speed buckets 0 to 39, with columns for the low, middle and high thirds of the sorted
  * fuel readings. dataProcess writes it and processData reads it.
  */
 private float[][] speed=new float[40][3];
 
 /**
  * Returns rows whose time lies between the two bounds, inclusive, newest first.
  * ProcessMileageFuelForDay relies on that order. On failure or with no database, the list comes
  * back empty rather than null.
  */
 private ArrayList<MileageFuelForDayData> getMileageFuelForDay(String startTime,String endTime)
 {
  
	 database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
	 ArrayList<MileageFuelForDayData> datas=new ArrayList<MileageFuelForDayData>();
	 if (database!=null) {
	    try 
	    {
	    	String sql="select time,state,speed,gpsspeed,fuel_consumption,fuel,mileage,latitude,longitude,flag,direction,altitude,aspeed,interval,totalmileage,totalfuel from mileagefuelforday where time between ? and ? order by time desc";
			Cursor mCursor=database.rawQuery(sql,new String[] {startTime,endTime});
			// A null cursor ends the loop at once. Column indexes follow the order of the select
			// list.
			while (mCursor==null?false:mCursor.moveToNext()) 
			{
			   MileageFuelForDayData data=new MileageFuelForDayData();	
			   data.setTime(mCursor.getString(0));
			   data.setState(mCursor.getShort(1));
			   data.setSpeed(mCursor.getShort(2));
			   data.setGpsSpeed(mCursor.getShort(3));
			   data.setFuel_consumption(mCursor.getFloat(4));
			   data.setFuel(mCursor.getFloat(5));
			   data.setMileage(mCursor.getShort(6));
			   data.setLatitude(mCursor.getDouble(7));
			   data.setLongitude(mCursor.getDouble(8));
			   // The flag column is read as an int and narrowed to a byte; getBadDriveData
			   // compares this value against 1 to 6.
			   data.setDboFlag((byte)mCursor.getInt(9));
			   data.setDirection(mCursor.getShort(10));
			   data.setAltitude(mCursor.getShort(11));
			   data.setaSpeed(mCursor.getShort(12));
			   data.setInterval(mCursor.getShort(13));
			   data.setTotalMileage(mCursor.getFloat(14));
			   data.setTotalFuel(mCursor.getFloat(15));
			   
			   datas.add(data);
			}
			if (mCursor!=null)
             mCursor.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	 }
	 DatabaseTools.closeDatabase(database);
	 return datas;
  }
 
 /**
  * Same query in ascending time order. getHistoryTrackData walks the result from its end, so it
  * still visits the newest record first.
  */
 private ArrayList<MileageFuelForDayData> getMileageFuelForDayasc(String startTime,String endTime)
 {
  
	 database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
	 ArrayList<MileageFuelForDayData> datas=new ArrayList<MileageFuelForDayData>();
	 if (database!=null) {
	    try 
	    {
	    	String sql="select time,state,speed,gpsspeed,fuel_consumption,fuel,mileage,latitude,longitude,flag,direction,altitude,aspeed,interval,totalmileage,totalfuel from mileagefuelforday where time between ? and ? order by time asc";
			Cursor mCursor=database.rawQuery(sql,new String[] {startTime,endTime});
			while (mCursor==null?false:mCursor.moveToNext()) 
			{
			   MileageFuelForDayData data=new MileageFuelForDayData();	
			   data.setTime(mCursor.getString(0));
			   data.setState(mCursor.getShort(1));
			   data.setSpeed(mCursor.getShort(2));
			   data.setGpsSpeed(mCursor.getShort(3));
			   data.setFuel_consumption(mCursor.getFloat(4));
			   data.setFuel(mCursor.getFloat(5));
			   data.setMileage(mCursor.getShort(6));
			   data.setLatitude(mCursor.getDouble(7));
			   data.setLongitude(mCursor.getDouble(8));
			   data.setDboFlag((byte)mCursor.getInt(9));
			   data.setDirection(mCursor.getShort(10));
			   data.setAltitude(mCursor.getShort(11));
			   data.setaSpeed(mCursor.getShort(12));
			   data.setInterval(mCursor.getShort(13));
			   data.setTotalMileage(mCursor.getFloat(14));
			   data.setTotalFuel(mCursor.getFloat(15));
			   
			   datas.add(data);
			}
			if (mCursor!=null)
             mCursor.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	 }
	 DatabaseTools.closeDatabase(database);
	 return datas;
  }

  /**
   * Flattens each stored pair into two entries, so even indexes hold start times and odd indexes
   * hold end times. Two rows give four strings.
   */
  @Override
  public ArrayList<String> getQueryTime()
  {
	 database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
	 ArrayList<String> datas=new ArrayList<String>();
	 if (database!=null)
	 {
		try 
		{
	    	String sql="select starttime,endtime from querytime";
			Cursor mCursor=database.rawQuery(sql,null);
			if (mCursor!=null) 
			{
			    while (mCursor.moveToNext()) 
				{
			    	String startTime=mCursor.getString(0);
					String endTime=mCursor.getString(1);
					datas.add(startTime);
					datas.add(endTime);
			    }
			    if (mCursor!=null) 
			    {
					mCursor.close();
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	DatabaseTools.closeDatabase(database);
	return datas;
 }
	
 @Override
 public void deleteQueryTime()
 {
    database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
    if (database!=null) 
	{
    	String sql="delete from querytime";
    	database.execSQL(sql);
	}
    DatabaseTools.closeDatabase(database);
 }
 
 /**
  * A failed insert is only printed, and the handle is still closed afterwards.
  */
 @Override
 public void addQueryTime(String startTime,String endTime)
 {
   database=DatabaseTools.openDatabase(database, DATABASE_PATH, path);
   if (database!=null)
   {
	 try {
		  String sql="insert into querytime(starttime,endtime) values(?,?)";		
		  database.execSQL(sql,new Object[] {startTime,endTime});
		 } catch (Exception e) 
		 {
			 e.printStackTrace();
		 } 	
	}
   DatabaseTools.closeDatabase(database);
  }

 /**
  * Must be called before any other database method. An existing file that lacks the mileage table
  * is deleted and replaced with the raw template. A missing file is created and filled from the
  * template. A file that has the table is only opened for the check and then closed.
  */
 @Override
 public void SetDataStorageLocation(String storageLocation)
 {
   Log.i("sl", "\ufffd\ufffd\ufffd\ufffdSetDataStorageLocation");
   DATABASE_PATH=storageLocation;
   File mFile=new File(DATABASE_PATH);
   if (mFile.exists()) 
   {
	   // Opened directly, not through DatabaseTools, only so that the table check can run on it.
	   database=SQLiteDatabase.openDatabase(DATABASE_PATH, null,
			   SQLiteDatabase.OPEN_READWRITE);
	 
	   if (!DatabaseTools.isMileageFuelForDayExists(database))
	   {
		   DatabaseTools.closeDatabase(database);

           try
           {
        	   // The old file is removed first, so the template copy starts from an empty file.
        	   mFile.delete();
				
				mFile.createNewFile();

				DatabaseTools dt=new DatabaseTools();

				dt.copyDatabase(DATABASE_PATH, path);
				
	
			} catch (IOException e)
			{
				e.printStackTrace();
			}
	  
	   }
	   else
	   {
		  DatabaseTools.closeDatabase(database);
	   }
   } else 
   {
	   try 
	   {		
				mFile.createNewFile();

				DatabaseTools dt=new DatabaseTools();

				dt.copyDatabase(DATABASE_PATH, path);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
   }
 }
 
/**
 * Gives the hour of day, 0 to 23, of a "yyyy-MM-dd HH:mm:ss" string in the default time zone. A
 * value ending in 14:05:09 yields 14. Null or unparsable input yields 0, the same as midnight.
 */
private int getNewDate(String data)
 {
	 SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	 if (data!=null)
	 {
		try 
		{
			Date date=sdfUTC.parse(data);
			return date.getHours();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	 }
	 return 0;
}
 
 	/**
 	 * Kept only for the empty-data branch of ProcessMileageFuelForDay, which builds a zero series
 	 * over these hours.
 	 */
 	private String beginTimes;
	private String endTimes;
	/**
	 * Copies of every record with a nonzero flag, collected by getBadDriveData and handed to the
	 * listeners.
	 */
	List<MileageFuelForDayData>     msumList=new ArrayList<MileageFuelForDayData>();// 急加速急减速，急转弯，疲劳驾驶，超速,无效数据
    private float[] sumData = new float[2];// 0总里程，1总油耗
    /**
     * Event counts indexed by flag value minus one, for flags 1 to 6.
     */
    private int[] driverData = new int[6];
	/**
	 * Expects data newest first, as getMileageFuelForDay returns it. Index 0 is the latest record
	 * and the last index is the earliest, which is why the hour range is taken from the last
	 * element.
	 */
	private void ProcessMileageFuelForDay(List<MileageFuelForDayData> data)// 处理得到的里程耗油数据
	{
	
		msumList=new ArrayList<MileageFuelForDayData>();
	    // Twenty speed bands of width 10, each accumulating seconds spent in that band.
	    int[][] speedDuration=new int[20][1];	   
	  
		// 绘图处理的数据
		if (data!= null && data.size() != 0) 
		{
		    for (int i = 0; i < sumData.length; i++) 
		    {
			     sumData[i] = 0;
		    }
		    for(int i=0;i<driverData.length;i++)
		    {
		    	driverData[i]=0;
		    }
		    
		    for (int i = 0; i < speedDuration.length; i++) 
		    {
		    	speedDuration[i][0]=0;
			}
		    sumData[0] = 0;
		    sumData[1] = 0;
		    // Because of the descending order, startTime holds the newest record and endTime the
		    // oldest. The two hours below are swapped to match.
		    String  startTime=data.get(0).getTime();
			String  endTime=data.get(data.size()-1).getTime();
			int startHour=getNewDate(endTime);
			int endHour=getNewDate(startTime);
			// A range whose earliest hour is later than its newest hour, as when it crosses
			// midnight, returns here. mMileageFuel then keeps the series from the previous run.
			if (endHour-startHour<0) 
			{
				return;
			}
			for (int i = 0; i < speed.length; i++) 
			{
				speed[i][0] = 0;
				speed[i][1] = 0;
				speed[i][2] = 0;
			}
			// Columns are the hour, the fuel used in it, the hour again, and the mileage in it.
			// With hours 8 to 10 there are three rows.
			float[][] sumFuel = new float[(endHour-startHour)+1][4];
			for (int i = 0; i < sumFuel.length; i++) 
			{
				sumFuel[i][0] = startHour+i;
				sumFuel[i][1] = 0;
				sumFuel[i][2] = startHour+i;
				sumFuel[i][3] = 0;
			}
			ArrayList<ArrayList<Float>> fuelList=new ArrayList<ArrayList<Float>>();
			for (int i = 0; i <(endHour-startHour)+1 ; i++) 
			{				
				fuelList.add(new ArrayList<Float>());
			}
			
			ArrayList<ArrayList<Float>> mileageList=new ArrayList<ArrayList<Float>>();
			for (int i = 0; i <(endHour-startHour)+1 ; i++) 
			{				
				mileageList.add(new ArrayList<Float>());
			}
			
		ArrayList<ArrayList<Float>> list=new ArrayList<ArrayList<Float>>();	
			// Forty buckets of instantaneous fuel readings, indexed by the speed bucket d computed
			// below.
			for (int j = 0; j < 40; j++) 
			{
				list.add(j,new ArrayList<Float>());
			}
		// Seeded with the newest totals. Walking back in time, the counters decrease, so m1 - m2
		// and o1 - o2 are positive steps.
		float m1=data.get(0).getTotalMileage();
		float o1=data.get(0).getTotalFuel();
		
		// Starting at the newest record's hour keeps the first record from counting as an hour
		// change.
		int pre_hour=endHour;
		
		for (int i = 0; i < data.size(); i++)
		{
			short sp = data.get(i).getaSpeed();
			String time=data.get(i).getTime();
			int d;
			// Bucket 0 is skipped. Any value below 7.5, negative ones included, goes to bucket 1;
			// otherwise the speed is divided by 5 and rounded. 8 gives 2, 23 gives 5, and 198
			// gives 40, which is dropped.
			if (sp == 0) {
				d = 0;
			} else if (sp<7.5) {
				d = 1;
			} else {
				d = Math.round(sp / 5.0f);
			}	
			if (d < 40&&d!=0) 
			{
			  // Only readings strictly between 0 and 50 enter the bucket.
			  if (data.get(i).getFuel()<50.0f&&data.get(i).getFuel()>0) 
			  {
				  list.get(d).add(data.get(i).getFuel());	
			  }
			}		
			float m2=data.get(i).getTotalMileage();
			
			// Zero or negative totals are ignored entirely. For positive totals, the baseline
			// moves even when a step is rejected, so one jump is not added later. Example: 5000
			// then 4990 adds 10, while a step of 1000 or more adds nothing.
			if(m2>0)
			{
			   if(m1-m2<1000&&m1-m2>0)
			   {
			      sumData[0] += m1-m2;
			   }
			   m1=m2;
			}
			
			float o2=data.get(i).getTotalFuel();
			
			if(o2>0)
			{
			  // Fuel steps are kept only when they are positive and below 10.
			  if(o1-o2<10&&o1-o2>0)
			  {
			    sumData[1] += o1-o2;
			  }
			  o1=o2;
			}	
			
/*-----------------------计算时间----------------------*/					
				
				int sd=sp/10;
				// sd is the speed divided by 10 in integer arithmetic, so speeds 5 to 199 fall
				// into bands 0 to 19. A missing or non-positive interval counts as 60 seconds.
				if(sd<20&&sp>=5)
				{
				   if (data.get(i).getInterval()<=0) 
				   {
					   speedDuration[sd][0]+=60;
				   }
				   else {
					   speedDuration[sd][0]+=data.get(i).getInterval();
				    }
				}

                 // Flagged records are copied into msumList and counted, whether or not they add
                 // to the totals above.
                 if (data.get(i).getDboFlag()!=0)
                 {
            	   getBadDriveData(data.get(i));
                 }
                
					// Records whose hour falls outside startHour to endHour, including unparsable
					// times that read as 0, add nothing to the hourly lists.
					int hour=getNewDate(time);
					if (hour<=endHour&&hour>=startHour) {
						if (data.get(i).getTotalFuel()!=0) {
							fuelList.get(hour-startHour).add(data.get(i).getTotalFuel());
						}
					}
					
					if (hour<=endHour&&hour>=startHour) {
						if (data.get(i).getTotalMileage()!=0) {
							mileageList.get(hour-startHour).add(data.get(i).getTotalMileage());
						}
					}
					
					// On an hour change, the previous, later record's totals are also put at the
					// head of this hour's list. The step across the boundary is then counted in
					// the earlier hour.
					if (hour!=pre_hour) 
					{
						pre_hour=hour;
						fuelList.get(hour-startHour).add(data.get(i-1).getTotalFuel());
						mileageList.get(hour-startHour).add(data.get(i-1).getTotalMileage());
					}
		}
		
		
		// Sorting ascending makes dataProcess's index thirds the low, middle and high readings.
		for (int k = 0; k < 40; k++) 
		{
			Collections.sort(list.get(k));
			dataProcess(list.get(k), k);
		}
		// f1 is seeded from the first positive total found across all hours. It carries from one
		// hour into the next, so each hour's first step is measured against the previous hour's
		// last reading.
		float f1=-1;
		boolean isFuelFrist=true;
		for (int i = 0; i <fuelList.size(); i++) 
		{
			if (fuelList.get(i).size()!=0) {
				for (int j = 0; j < fuelList.get(i).size(); j++) {
					if (isFuelFrist) 
					{
						if (fuelList.get(i).get(j)>0)
						{
							f1=fuelList.get(i).get(j);
						    isFuelFrist=false;
						}
					}
					
					float f2=fuelList.get(i).get(j);		
				    if (f2<=0) 
				    {
						continue;
					}
				    if (f1-f2>0&&f1-f2<10) 
				    {	
						sumFuel[i][1]+=(f1-f2);
					}
				    f1=f2;
				}
			}		
		}
		 
	    m1=-1;
		boolean isMileageFrist=true;
		for (int i = 0; i <mileageList.size(); i++) 
		{
			if (mileageList.get(i).size()!=0) {
				for (int j = 0; j <mileageList.get(i).size(); j++) {
					if (isMileageFrist) 
					{
						if (mileageList.get(i).get(j)>0)
						{
							m1=mileageList.get(i).get(j);
							isMileageFrist=false;
						}
					}
					
					float m2=mileageList.get(i).get(j);
					
					if (m2<=0) {
						continue;
					}
					
					// The per-hour mileage limit is 50, compared with 1000 for the day total in
					// sumData.
					if(m1-m2>0&&m1-m2<50)
					   {
						 sumFuel[i][3]+=(m1-m2);
					   }
					
					 m1=m2;
				}
			}
			
		}
	 
	 processData(speed);
	 getDuration(speedDuration);
    
	 // Only logs each hour's totals. The self-assignments leave the values unchanged before
	 // AlixSumFuel rounds and publishes them.
	 for (int i = 0; i < sumFuel.length; i++)
	 {
      sumFuel[i][1]=sumFuel[i][1];
      sumFuel[i][3]=sumFuel[i][3];
   
	  Log.i("sumFuel", "sunFuel1="+sumFuel[i][1]+"  "+"sumfuel3="+sumFuel[i][3]);
	}
	 AlixSumFuel(sumFuel);
	}
	else 
	{
		 // With no rows, every series is reset: fuel and mileage become zero at each hour from
		 // beginTimes to endTimes, and the speed-fuel and duration charts become a single zero
		 // point. The X and Y lists here are shared instances.
		 int[] hours=TimeTool.getHours(beginTimes, endTimes);
		 double[] dHours=new double[hours.length];
		 double[] dYs=new double[hours.length];
		 for (int i = 0; i < hours.length; i++) 
		 {
			 dHours[i]=hours[i];
			 dYs[i]=0;
		 }
		 List<double[]> sfXList=new ArrayList<double[]>();
		 sfXList.add(new double[] {0}); 
		 sfXList.add(new double[] {0});
		 sfXList.add(new double[] {0});
		 mMileageFuel.setM_sfminX(sfXList);
		 mMileageFuel.setM_sfminY(sfXList);
		 
		 
		 ArrayList<double[]> XList=new ArrayList<double[]>();
		 XList.add(dHours);
		 ArrayList<double[]> YList=new ArrayList<double[]>();
		 YList.add(dYs);
		 mMileageFuel.setM_fuelX(XList);
		 mMileageFuel.setM_fuelY(YList);
		 mMileageFuel.setM_mailageX(XList);
		 mMileageFuel.setM_mailageY(YList);
		 
		 ArrayList<double[]> XList1=new ArrayList<double[]>();
		 ArrayList<double[]> YList1=new ArrayList<double[]>();
		 XList1.add(new double[] {0});
		 YList1.add(new double[] {0});
		 mMileageFuel.setM_stX(XList1);
		 mMileageFuel.setM_stY(YList1);
	}
	}
		/**
		 * Copies the record field by field into a new object for msumList. Flags outside 1 to 6
		 * are still copied but counted nowhere.
		 */
		private void getBadDriveData(MileageFuelForDayData data) 
		{
			
		 MileageFuelForDayData mfd=new MileageFuelForDayData();
		 mfd.setTime(data.getTime());
		 mfd.setLongitude(data.getLongitude());
		 mfd.setLatitude(data.getLatitude());
		 mfd.setDboFlag(data.getDboFlag());
		 mfd.setDirection(data.getDirection());
		 mfd.setAltitude(data.getAltitude());
		 mfd.setGpsSpeed(data.getGpsSpeed());
		 mfd.setFuel(data.getFuel());
		 mfd.setaSpeed(data.getaSpeed());
		 mfd.setSpeed(data.getSpeed());
		 mfd.setState(data.getState());
		 mfd.setFuel_consumption(data.getFuel_consumption());
		 mfd.setInterval(data.getInterval());
		 mfd.setTotalFuel(data.getTotalFuel());
		 mfd.setTotalMileage(data.getTotalMileage());
		 msumList.add(mfd);
			if( 0x01 == data.getDboFlag() )// 疲劳驾驶
			{ 
				driverData[0] += 1;
			}
			else if (0x02 == data.getDboFlag())// 急加速
			{
				driverData[1] += 1;

			} else if (0x03 == data.getDboFlag())// 急减速
			{
				driverData[2] += 1;

			} else if (0x04== data.getDboFlag())// 急转弯
			{
				driverData[3] += 1;

			} else if (0x05 == data.getDboFlag())// 超速
			{
				driverData[4] += 1;
			} else if (0x06 == data.getDboFlag())
			{
				driverData[5] += 1;
			}
		}

	/**
	 * Splits the hour rows into four arrays, rounds the Y values through
	 * DateTools.prograinDoubleTo2, and wraps each array as a one-series list.
	 */
	private void AlixSumFuel(float[][] data)
	{
       double[] fuelX=new double[data.length];
       double[] fuelY=new double[data.length];
       double[] mailageX=new double[data.length];
       double[] mailageY=new double[data.length];
       List<double[]> m_fuelX=new ArrayList<double[]>();
       List<double[]> m_fuelY=new ArrayList<double[]>();
       List<double[]> m_mailageX=new ArrayList<double[]>();
       List<double[]> m_mailageY=new ArrayList<double[]>();
       for (int i = 0; i < data.length; i++) 
       {
    	   fuelX[i]=data[i][0];
    	   fuelY[i]=DateTools.prograinDoubleTo2(data[i][1]);
    	   mailageX[i]=data[i][2];
    	   mailageY[i]=DateTools.prograinDoubleTo2(data[i][3]);
		}
       m_fuelX.add(fuelX);
       m_fuelY.add(fuelY);
       m_mailageX.add(mailageX);
       m_mailageY.add(mailageY);
       mMileageFuel.setM_fuelX(m_fuelX);
	   mMileageFuel.setM_fuelY(m_fuelY);
	   mMileageFuel.setM_mailageX(m_mailageX);
	   mMileageFuel.setM_mailageY(m_mailageY);
	}
	
	/**
	 * Splits the sorted readings into thirds by index. With 5 readings, index 0 is low, indexes 1
	 * and 2 are middle, and 3 and 4 are high. With 1 or 2 readings, all of them land in the high
	 * part. The fallbacks below then copy it into middle and low, so the three values are equal.
	 * An empty list leaves the row at zero.
	 */
	private float[] dataProcess(ArrayList<Float> alist, int d) 
	{
		int mSize = alist.size();	
		speed[d][0] = 0;
		speed[d][1] = 0;
		speed[d][2] = 0;
		if (mSize >= 1) 
		{
			ArrayList<Float> low = new ArrayList<Float>();
			ArrayList<Float> average = new ArrayList<Float>();
			ArrayList<Float> heigh = new ArrayList<Float>();
			for (int i = 0; i < alist.size(); i++) 
			{
				if (i < mSize / 3) 
				{
					low.add(alist.get(i));
				}
				else if (i < mSize * 2 / 3 && i >= mSize / 3) 
				{
					average.add(alist.get(i));
				} 
				else
				{
					heigh.add(alist.get(i));
				}
			}
			if (average.size() == 0) {
				average = heigh;
			}
			if (low.size() == 0) {
				low = average;
			}
	           speed[d][0] = DateTools.prograinFloatTo2(getAverageFuel(low));
			   speed[d][1] = DateTools.prograinFloatTo2(getAverageFuel(average));
		       speed[d][2] = DateTools.prograinFloatTo2(getAverageFuel(heigh));
		       return speed[d];	
		}
		return speed[d];
	}

	/**
	 * Mean of the list. dataProcess only calls it with non-empty lists, because the last index
	 * always lands in the high part and the fallbacks fill the other two.
	 */
	private float getAverageFuel(ArrayList<Float> fuel)
	{
		float cunsum = 0;	
		
		for (int i = 0; i < fuel.size(); i++) 
		{
			cunsum+=Float.parseFloat(fuel.get(i).toString());
		}

		return cunsum/ fuel.size();
	}
	
	/**
	 * Converts each band's seconds to whole minutes by integer division, so 150 seconds gives 2. X
	 * value i stands for speeds i*10 to i*10+9.
	 */
	private void getDuration(int[][] duration) 
	{
	   double[] X=new double[duration.length];
	   double[] Y=new double[duration.length];
	   int[] mSpeed = new int[duration.length];	
	   for (int i = 0; i < duration.length; i++) 
	   {
		  mSpeed[i]=duration[i][0]/60;
	   	  X[i]=i;
		  Y[i]=mSpeed[i];
	   }
	   List<double[]> m_stX=new ArrayList<double[]>();
	   List<double[]> m_stY=new ArrayList<double[]>();
	   m_stX.add(X);
	   m_stY.add(Y);
	  
	   mMileageFuel.setM_stX(m_stX);
	   mMileageFuel.setM_stY(m_stY);
	}
	
	/**
	 * A bucket is charted only when all three of its averages are nonzero. The X value is the
	 * bucket index, and the same X array serves the low, middle and high series.
	 */
	private void processData(float[][] sunspeed)
	{
		 List<Double> list1=new ArrayList<Double>();
		 List<Double> list2=new ArrayList<Double>();
		 List<Double> list3=new ArrayList<Double>();
		 List<Double> list4=new ArrayList<Double>();
		
		for (int i = 0; i < sunspeed.length; i++)
		{
		   if(sunspeed[i][0]!=0&&sunspeed[i][1]!=0&&sunspeed[i][2]!=0)
		   {
			   list1.add((double)i);
			  
			   list2.add((double)sunspeed[i][0]);
			   
			   list3.add((double)sunspeed[i][1]);
			  
			   list4.add((double)sunspeed[i][2]);
		   }
		   
		}
		double[] speedX=new double[list1.size()];
		double[] minY=new double[list2.size()];
		double[] aveY=new double[list3.size()];
		double[] maxY=new double[list4.size()];
		
		for (int i = 0; i < list1.size(); i++) 
		{
			speedX[i]=(double)list1.get(i);
			minY[i]=(double)list2.get(i);
			aveY[i]=list3.get(i);
			maxY[i]=list4.get(i);
		}

		   List<double[]> m_sfminX=new ArrayList<double[]>();
		   List<double[]> m_sfminY=new ArrayList<double[]>();
		   m_sfminX.add(speedX);
		   m_sfminX.add(speedX);
		   m_sfminX.add(speedX);
		   m_sfminY.add(minY);
		   m_sfminY.add(aveY);
		   m_sfminY.add(maxY);
		   
		   mMileageFuel.setM_sfminX(m_sfminX);
		   mMileageFuel.setM_sfminY(m_sfminY);
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper) 
	{
		mIProtocolHelper = helper;
	}

	@Override
	public void addMileageAndFuelDayListener(IMileageAndFuelDayListener listener) 
	{
		mListenerList.add(listener);
	}

	@Override
	public void removeMileageAndFuelDayListener(IMileageAndFuelDayListener listener) 
	{
		mListenerList.remove(listener);
	}

	/**
	 * Both arguments must be at least 19 characters in the "yyyy-MM-dd HH:mm:ss" shape, or
	 * substring throws. The date comes from startTime alone, so the date part of endTime is
	 * ignored. Returns false when no helper is set; otherwise it returns the helper's result, with
	 * this object passed as the receiver.
	 */
	@Override
	public boolean getMileageAndFuelDay(String startTime, String endTime)
	{
		String theDate=startTime.substring(0, 10);
		String beginTimestmp=startTime.substring(11, 19);
		String endTimestmp=endTime.substring(11, 19);
		
		System.out.println("startTime:"+startTime+"||endTime:"+endTime+"||theDate:"+theDate+"||begin:"+beginTimestmp+"||end:"+endTimestmp);
		return mIProtocolHelper!=null?//判断工作正常
				mIProtocolHelper.requestServerMileageFuelDataHour(this,theDate,beginTimestmp, endTimestmp, 0):false;
	}
   
	/**
	 * Rejects null or empty bounds. Otherwise it loads and processes the range and calls each
	 * listener twice, returning true even when no rows matched. The listeners receive the shared
	 * mMileageFuel, sumData and driverData, which the next run overwrites.
	 */
	@Override
	public boolean getLocalMileageAndFuelDay(String startTime, String endTime)
	{
		if (startTime!=null&&endTime!=null
				&&!"".equals(startTime)&&!"".equals(endTime)) 
		{
			
		 this.beginTimes=startTime;
		 this.endTimes=endTime;
		 msumList.clear();
		 sumData[0] = 0;
		 sumData[1] = 0;
		 for(int i=0;i<driverData.length;i++)
		 {
		    driverData[i]=0;
		 }
		 ArrayList<MileageFuelForDayData> datas=getMileageFuelForDay(startTime, endTime);
		 msumList.clear();
	     ProcessMileageFuelForDay(datas);
		 for (int i = 0; i < mListenerList.size(); i++)
		 {
			mListenerList.get(i).OnLoadMileageAndFuelDayFinish(mMileageFuel,datas);
			mListenerList.get(i).OnRecevierOpData(msumList, sumData, driverData);
		  }
		 return true;
		}
		return false;
	}
    /**
     * Buffer that collects records across packages until the last one arrives.
     */
    ArrayList<MileageFuelForDayData> datas=new ArrayList<MileageFuelForDayData>();
	/**
	 * Package 1 starts a fresh buffer, and later packages append to it, so they must arrive in
	 * order starting at 1. When the last package arrives, the whole buffer is stored and listeners
	 * are told. A 0 of 0 reply means no data: the buffer is emptied and nobody is notified.
	 */
	@Override
	public void OnReceivedMileageAndFuelDay(int totalPackage, int nowPackage,
			MileageFuelForDayData[] data)
	{
		Log.i(TAG, "nowPackage / totalPackage = "+nowPackage+"/"+totalPackage);
		
		if(1 == nowPackage)
		{
		 datas=new ArrayList<MileageFuelForDayData>();
	    }
		for (int j = 0; j < data.length; j++) 
		{
			datas.add(data[j]);
		}
		if (nowPackage<totalPackage)
		{
			for (int i = 0; i < mListenerList.size(); i++) 
			{
				// Integer percentage of packages received. Package 2 of 5 gives 40.
				int Data=(nowPackage*100)/totalPackage;
				mListenerList.get(i).OnLoadingMileageAndFuelDay(this, Data);
			}
		} 
		else if (nowPackage==totalPackage) 
		{
			if (nowPackage==0&&totalPackage==0) 
			{
				datas=new ArrayList<MileageFuelForDayData>();
			}
			else {
				addMileageFuelForDay(datas);
				for (int i = 0; i < mListenerList.size(); i++)
				{
		    		mListenerList.get(i).OnAddMileageAndFuelDayFinish();
		    	}
			}
		}		
	}

	@Override
	public void CloseAllDatabase() 
	{
		
	}

	@Override
	public void ClearCache() 
	{
		RebuidleFile();
	}
	/*********重建文件**************/
	private void RebuidleFile()
	{
		Log.i(TAG, "\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037a\ufffd\ufffd\ufffd\u077f\ufffd \ufffd\ufffd\ufffd\u00bd\ufffd\ufffd\ufffd");
			
	    closeDatabase();// 关闭数据库
	    File mFile=new File(DATABASE_PATH);		    
	    
	    mFile.delete();
		try {
			mFile.createNewFile();
			copyDatabase(DATABASE_PATH, path);
		} catch (IOException e) 
			{
			e.printStackTrace();
		}
		
		// Reopens only when the handle is non-null and closed, as it is after closeDatabase.
		openDatabase();// 打开数据库
	 }
	/*********关闭数据库********/
	public boolean closeDatabase() 
	{
		if (null != database && database.isOpen())
		{
			database.close();
		}
		return false;
	}
	/*********复制文件********/
	public void copyDatabase(String databasePath,int path) throws IOException
	{
		File rootfile = new File(databasePath);
		if (!rootfile.exists()) {
			rootfile.createNewFile();
		}
		try {
			InputStream inputstream = CEXContext.getGlobalConfig().getSavedContext().getResources()
					.openRawResource(path);
			OutputStream outputstream = new FileOutputStream(databasePath);
			byte[] bt = new byte[1024];
			int c;
			while ((c = inputstream.read(bt)) > 0) {
				outputstream.write(bt, 0, c);
			}
			inputstream.close();
			outputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/********打开数据库********/
	public boolean openDatabase() 
	{
		if (database != null && !database.isOpen()) 
		{
			
			File mFile = new File(DATABASE_PATH);
			if (mFile.exists()) {
				database = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
						SQLiteDatabase.OPEN_READWRITE);
			}
			 else {
					try {

						mFile.createNewFile();

						DatabaseTools dt = new DatabaseTools();

						dt.copyDatabase(DATABASE_PATH, path);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}
		return false;
	}

	
	
	/**
	 * Loads the same range twice: datas is walked for the totals, and data is the copy returned to
	 * listeners with unpositioned records removed. Walking from the last index down means each
	 * data.remove(i) never shifts an index still to be visited.
	 */
	@Override
	public void getHistoryTrackData(String startTime, String endTime) 
	{
		   if(msumList!=null&&msumList.size()>0)
	       {
	       	msumList.clear();
	       }
	       if(driverData.length>0)
		    {
			    for(int i=0;i<driverData.length;i++)
			    {
			    	driverData[i]=0;
			    }
		    }
	       if(track_Sum.length>0)
	 	    {
	 	    	for(int i=0;i<track_Sum.length;i++)
	 	    	{
	 	    	 track_Sum[i]=0;
	 	    	}
	 	    }
		   ArrayList<MileageFuelForDayData> datas=getMileageFuelForDayasc(startTime, endTime);
		   ArrayList<MileageFuelForDayData> data=getMileageFuelForDayasc(startTime, endTime);
		   msumList=new ArrayList<MileageFuelForDayData>();
		   float f1=-1;
			boolean isFuelFrist=true;
			float m1=-1;
			boolean isMileageFrist=true;
			ArrayList<MileageFuelForDayData> TotalTime=new ArrayList<MileageFuelForDayData>();
		for (int i = datas.size()-1; i > -1; i--) 
		{
			if (datas.get(i).getDboFlag()!=0)
            {
          	  // Flagged records are collected before the position check, so they count even
          	  // without a fix.
          	  getBadDriveData(datas.get(i));
            }
		  boolean fixFlag = false;
			short sate = datas.get(i).getState();
			// The short state is widened to int. Bit 15, the short's sign bit, marks a positioned
			// record, and the mask tests exactly that bit.
			if ((0x8000 & sate) == 0x8000)// 是否定位
			{
				fixFlag=true;
			} 
				if (!fixFlag)
				{
				  data.remove(i);
				  continue;
				}	
		
		// The first positive total seen, which is the newest such reading, becomes the fuel
		// baseline.
		if (isFuelFrist&&datas.get(i).getTotalFuel()>0) 
		{
			f1=datas.get(i).getTotalFuel();
		    isFuelFrist=false;
		}
		
		float f2=datas.get(i).getTotalFuel();	
	    if (f2<=0) 
	    {
			
		}
	    else if (f1-f2>0&&f1-f2<10) 
	    {	

	    // Since the walk goes from newest to oldest, f1 - f2 is newer minus older. Only steps
	    // above 0 and below 10 are added.
	    track_Sum[0]+=(f1-f2);
	    }
	    if (f2>0)
	    {
		// f1 advances after every positive reading, as in the day view, so a rejected jump
		// does not hold back the later differences.
		f1=f2;
		
	    }
    
		if (isMileageFrist&&datas.get(i).getTotalMileage()>0) 
		{
			m1=datas.get(i).getTotalMileage();
			isMileageFrist=false;
		  
		}
		
		float m2=datas.get(i).getTotalMileage();
		
		if (m2<=0)
		{
			
		}
		
		else if(m1-m2>0&&m1-m2<20)
		   {
		   // Mileage steps must be above 0 and below 20. Like the fuel baseline, m1 advances after
		   // every positive reading.
		   track_Sum[1]+=(m1-m2);
		   }
		if (m2>0)
		   {
			m1=m2;
			
		   }
		 
		 // Only unflagged records with both totals nonzero take part in the driving-time sum, kept
		 // newest first.
		 if (datas.get(i).getDboFlag()==0) {
			if(datas.get(i).getTotalFuel()!=0&&datas.get(i).getTotalMileage()!=0)
			TotalTime.add(datas.get(i));	
		  }
		}
		
		// A record adds its interval, or 60 seconds when the interval is zero, only when its fuel
		// or mileage total differs from the record before it in this list. Two readings with
		// identical totals add nothing.
		for (int j = 0; j < TotalTime.size(); j++) 
		{
			if (j>0) {
				float pre_f=TotalTime.get(j-1).getTotalFuel();
				float pre_m=TotalTime.get(j-1).getTotalMileage();
				float c_fuel=TotalTime.get(j).getTotalFuel();
				float c_milage=TotalTime.get(j).getTotalMileage();
				if(pre_f!=c_fuel||pre_m!=c_milage)
				{
					if (TotalTime.get(j).getInterval()==0) 
					{
						track_Sum[3]+=60;
					}
					else 
					{
					  track_Sum[3]+=TotalTime.get(j).getInterval();
					}
			  }
				
		    }
		}
	   
	       // With nonzero mileage, slot 2 becomes fuel per 100 mileage units, for example 3.5 fuel
	       // over 50 mileage gives 7.0, and slot 3 becomes rounded minutes, for example 3720
	       // seconds gives 62. With zero mileage, slot 3 stays in seconds.
	       if(0!=track_Sum[1])
	      {
	         track_Sum[2]=DateTools.prograinFloatTo2((100*track_Sum[0])/track_Sum[1]);
	         track_Sum[3]=Math.round(track_Sum[3]/60);
	      }
	       if(mListenerList!=null&&mListenerList.size()>0)
	       {
	    	   for (int i = 0; i < mListenerList.size(); i++) 
	           {
	                 // Listeners get the filtered positioned records, the flagged copies, the
	                 // totals and the event counts.
	                 mListenerList.get(i).OnLoadedHistoryTarckData(data, msumList, track_Sum, driverData);
	           }
	    	
	       }
	}
	
	 /**
	  * Slots are fuel used, mileage, fuel per 100 mileage, and driving time. Every call to
	  * getHistoryTrackData zeroes this array before refilling it.
	  */
	 private float[] track_Sum=new float[4];
}
