/*
 * Stores car position fixes (longitude, latitude, orientation, precision, altitude and time) in a
 * SQLite table inside a database file under the given directory path. The constructor opens the
 * existing file and creates the table on first use. The other methods then insert, change, delete
 * or read rows through the shared db handle. delete, update, getList and getModel each close that
 * handle when done, so an instance serves only one of those calls.
 */
package cw.cex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cw.cex.integrate.CarCoordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DALCarCoordinate {
	
	
	/**
	 * Stays null when the database file is missing, since the constructor only opens an existing
	 * file and never creates one.
	 */
	private SQLiteDatabase db;
    private static final String TABLE_NAME = "CarCoordinateTable";
    
    private static final String ID = "id";
    private static final String LONGITUDE ="longitude";
    private static final String LATITUDE = "latitude";
    private static final String ORIENTATION = "orientation";
    private static final String PRECISION = "precision";
    private static final String ALTITUDE = "altitude";
    private static final String DATETIME = "time";
    
    public DALCarCoordinate(String sdcardUrl){
    	// sdcardUrl is joined directly to the file name, so it must end with a path separator; for
    	// example "/sdcard/" gives "/sdcard/CarCoordinateDB".
    	File file = new File(sdcardUrl+"CarCoordinateDB");
		if(file.exists()){
			db = SQLiteDatabase.openDatabase(sdcardUrl+"CarCoordinateDB",null,0);
			// tabIsExist queries through db, so this check has to come after openDatabase has set
			// it.
			if(!tabIsExist(TABLE_NAME)){
				String sql = "Create table "+TABLE_NAME+"(" +
						ID+" integer primary key autoincrement," +
						LONGITUDE+" double," +
						LATITUDE+" double, " +
						ORIENTATION+" float," +
						PRECISION+" float," +
						ALTITUDE+" float," +
						DATETIME+" date" +
						");";
			db.execSQL(sql);
    		}
		}
	}

    /**
     * Counts sqlite_master rows of type table with the trimmed name. A null name returns false,
     * and so does any exception thrown during the query, because it is caught and ignored.
     */
    public boolean tabIsExist(String tablename){
		boolean result = false;
		if(tablename == null) return false;
		Cursor cursor = null;
		try{
			final String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[]{tablename.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
				
			}
			
		}catch(Exception e){
			
		}
		return result;
	}	

	public long insert(CarCoordinate obj){
		ContentValues values=new ContentValues();
		values.put(LONGITUDE, obj.getLongitude());
		values.put(LATITUDE,  obj.getLatitude());
		values.put(ORIENTATION, obj.getOrientation());
		values.put(PRECISION,  obj.getPrecision());
		values.put(ALTITUDE,  obj.getAltitude());
		values.put(DATETIME,  obj.getTime());
		// ID is passed as the null-column hack; the call returns the new row id, or -1 if SQLite
		// rejects the insert.
		long rowid=db.insert(TABLE_NAME, ID, values);
		return rowid;
	}
	
	public void delete(int id){
		String whereClause = ID+"=?"; 
		String[] whereArgs = {Integer.toString(id)};
		db.delete(TABLE_NAME, whereClause, whereArgs);
		db.close();
	}
	
	public void update(int id,CarCoordinate obj){
		String whereClause = ID +"=?"; 
		String[] whereArgs = {Integer.toString(id)};
		ContentValues values = new ContentValues();
		values.put(LONGITUDE, obj.getLongitude());
		values.put(LATITUDE,  obj.getLatitude());
		values.put(ORIENTATION, obj.getOrientation());
		values.put(PRECISION,  obj.getPrecision());
		values.put(ALTITUDE,  obj.getAltitude());
		values.put(DATETIME,  obj.getTime());
		db.update(TABLE_NAME, values, whereClause, whereArgs);
		db.close();
	}
	
	//获取小车历史数据
	public List<CarCoordinate> getList(String time1,String time2,int count){
		List<CarCoordinate> arrList = new ArrayList<CarCoordinate>();
		
		// Both time bounds are exclusive and are compared against the stored values. count goes
		// straight into the limit clause, so a count of 10 returns the ten in-range rows with the
		// highest ids, newest first.
		String sql = "select * from " +TABLE_NAME + " where " +
				DATETIME +" > ? and "+
				DATETIME + " < ? order by " +
				ID + " desc limit 0,"+count;
		Cursor cursor = db.rawQuery(sql, new String[]{time1.toString(), time2.toString()});
		if(cursor.getCount()!=0)
		{
			while ((cursor.moveToNext()))
        	{
        		CarCoordinate obj = new CarCoordinate();
        		// Column positions follow the create statement, with 1 for longitude through 6 for
        		// time; column 0, the id, is not copied.
        		obj.setLongitude(Double.valueOf(cursor.getString(1)));
        		obj.setLatitude(Double.valueOf(cursor.getString(2)));
        		obj.setOrientation(Float.valueOf(cursor.getString(3)));
        		obj.setPrecision(cursor.getShort(4));
        		obj.setAltitude(Float.valueOf(cursor.getString(5)));
        		obj.setTime(cursor.getString(6));
        		
        		arrList.add(obj);
        	}
		}
		cursor.close();
		db.close();
		
		return arrList;
	}
	
	//获取小车当前数据  即ID最大时
	public CarCoordinate getModel()
	{
		CarCoordinate obj = new CarCoordinate();
		String sql = "select * from " +TABLE_NAME + " order by " + 
				ID + " desc limit 0,1";
		Cursor cursor = db.rawQuery(sql, null);
		// On an empty table the result is a fresh CarCoordinate with none of its fields set.
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			obj.setLongitude(Double.valueOf(cursor.getString(1)));
			obj.setLatitude(Double.valueOf(cursor.getString(2)));
			obj.setOrientation(Float.valueOf(cursor.getString(3)));
    		obj.setPrecision(cursor.getShort(4));
    		obj.setAltitude(Float.valueOf(cursor.getString(5)));
    		obj.setTime(cursor.getString(6));
		}
		cursor.close();
		db.close();
		
		return obj;
	}
}
