/*
 * Stores a vehicle's track points in a local SQLite file and refreshes them from the server.
 * SetDataStorageLocation must run first: it sets the path and copies a bundled raw resource when
 * the file is missing, and otherwise makes sure the historytrack table exists.
 * getPlatformHistoryTrack asks the protocol helper for a time range, and the answer arrives in
 * pages through OnReceivedHistoryTrack. The pages are gathered in memory and, on the last page,
 * replace the whole table in one transaction. The table is then read back in time order and passed
 * to every listener. Each database step reopens the shared handle through DatabaseTools and closes
 * it afterwards.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.integrate.HistoryTrackData;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IHistoryTrack;
import cw.cex.integrate.IHistoryTrackListener;
import cw.cex.ui.util.TimeTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HistoryTrack implements IHistoryTrack, IDataStorageLocation, IHistoryTrackReceiver,IProtocolHelperSetter
{
    /**
     * Null until setIProtocolHelper is called; until then getPlatformHistoryTrack returns false.
     */
    private IProtocolHelper mIProtocolHelper;
    /**
     * The device number is not used; setup happens in SetDataStorageLocation.
     */
    public HistoryTrack(String cexNumber)
    {

    }
    
    
    /**
     * Shared handle that DatabaseTools.openDatabase reassigns at the start of each operation.
     */
    private SQLiteDatabase database = null;
    private String DATABASE_PATH = null;
    private int path=R.raw.history_track;
    private String TABLE_NAME = "historytrack";

    @Override
    public void SetDataStorageLocation(String dataStorageLocal)
    {
        DATABASE_PATH = dataStorageLocal;
        File dir = new File(DATABASE_PATH);
        // An existing file is opened only to make sure the table is there, then closed.
        if (dir.exists())
        {
            database = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (!DatabaseTools.isExist(database, TABLE_NAME))
            {
                DatabaseTools.createHistoryTrackTable(database);
            }
            DatabaseTools.closeDatabase(database); 
        }
        else
        {
            try
            {
                // A new file is filled from the bundled resource but not opened; the first later
                // operation opens it.
                dir.createNewFile();
                DatabaseTools dt = new DatabaseTools(); 
                dt.copyDatabase(DATABASE_PATH, path);  
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public boolean getPlatformHistoryTrack(String startTime, String endTime)
    {
        if(mIProtocolHelper != null)
        {
            // Points come back asynchronously through OnReceivedHistoryTrack; the boolean only
            // tells whether the request was sent.
            return mIProtocolHelper.requestServerHistoryTrack(this,startTime,endTime);
        }
        return false;
    }  
    
    private LinkedList<IHistoryTrackListener> historyTrackListenerList = new LinkedList<IHistoryTrackListener>(); /* 历史轨迹监听队列 */
    @Override
    public boolean addIHistoryTrackListener(IHistoryTrackListener addListener)
    {
        return historyTrackListenerList.add(addListener);
    }
    
    /**
     * 移除历史轨迹监听
     * 
     * @param removeListener
     *            需要移除的历史轨迹监听
     * @return 是否移除成功
     */
    @Override
    public boolean removeIHistoryTrackListener(IHistoryTrackListener removeListener)
    {
        return historyTrackListenerList.remove(removeListener);
    }
    
    // ////////////////////////////////同步数据库中历史轨迹数据/////////////////////////////////////////
    /**
     * 添加历史轨迹信息 插入单个参数历史轨迹
     * 
     * @param addTrack
     *            历史轨迹信息
     */
    public boolean addHistoryTrackInfo(HistoryTrackData addTrack)
    {   
        boolean hasTrack = false;
        database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
        if (database == null)
        {
            // 表示数据库加载失败
        }
        else
        {
            // The time is passed through TimeTool.parseToLocal before storing, and the range query
            // compares against this stored form.
            String sql = "insert into " + TABLE_NAME + "(trackTime,trackLongitude,trackLatitude,trackDirection,trackSpeed,trackElevation)" + " values(?,?,?,?,?,?)";
            database.execSQL(sql, new Object[] { 
                    TimeTool.parseToLocal(addTrack.getTrackTime()),
                    Double.valueOf(addTrack.getTrackLongitude()), 
                    Double.valueOf(addTrack.getTrackLatitude()), 
                    Float.valueOf(addTrack.getTrackDirection()), 
                    Float.valueOf(addTrack.getTrackSpeed()),
                    Short.valueOf(addTrack.getTrackElevation()) });
            DatabaseTools.closeDatabase(database); 
            hasTrack = true;
        }
        
        return hasTrack;
    }

    /**
     * 添加历史轨迹信息 插入多个历史轨迹
     * 
     * @param addHisTracks
     *            历史轨迹信息
     */
    private void addHistoryTrackInfo(ArrayList<HistoryTrackData> addHisTracks)
    {
        database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
        if (database == null)
        {
            // 表示数据库加载失败 
            DatabaseTools.closeDatabase(database);
        }
        else
        {
            // The whole batch commits together; if an insert throws before
            // setTransactionSuccessful, endTransaction in finally rolls every row back.
            database.beginTransaction();
            try
            {
                // 使用insert方法存储数据
                if (addHisTracks != null && addHisTracks.size() != 0)
                {
                    for (int i = 0; i < addHisTracks.size(); i++)
                    {                  
                        String sql = "insert into " + TABLE_NAME + "(trackTime,trackLongitude,trackLatitude,trackDirection,trackSpeed,trackElevation)"
                                + " values(?,?,?,?,?,?)";
                        database.execSQL(sql, new Object[] { 
                                TimeTool.parseToLocal(addHisTracks.get(i).getTrackTime()),
                                Double.valueOf(addHisTracks.get(i).getTrackLongitude()), 
                                Double.valueOf(addHisTracks.get(i).getTrackLatitude()),
                                Float.valueOf(addHisTracks.get(i).getTrackDirection()), 
                                Float.valueOf(addHisTracks.get(i).getTrackSpeed()),
                                Short.valueOf(addHisTracks.get(i).getTrackElevation()) });                    }
                }

                database.setTransactionSuccessful();
            }
            finally
            {
                if(database != null){
                    database.endTransaction();
                }
            }
            DatabaseTools.closeDatabase(database); 
        }
    }
    
    /**
     * 删除历史轨迹信息
     */
    public void deleteHistoryTrackInfo()
    {
        database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
        if (database == null)
        {
            // 表示数据库加载失败
        }
        else
        {
            // Empties the table; it runs just before a new download is inserted, so the table
            // holds only the latest download.
            String sql = "delete from " + TABLE_NAME;
            database.execSQL(sql);

        }
        DatabaseTools.closeDatabase(database);
    }

    /**
     * 获取数据库中所有的历史轨迹
     */
    // ////////////////////////////////获取数据库中历史数据/////////////////////////////////////////
    public List<HistoryTrackData> getAllHistoryTrack()
    {
        database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
        List<HistoryTrackData> hisTracks = new ArrayList<HistoryTrackData>();
        if (database == null)
        {
            // 表示数据库加载失败
        }
        else
        {
            // Rows come back sorted by the text of trackTime; the column indexes read below follow
            // this select list.
            String sql = "select _id,trackTime,trackLongitude,trackLatitude,trackDirection,trackSpeed,trackElevation from " + TABLE_NAME
                    + " order by trackTime asc";
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext())
            {
                HistoryTrackData historyTrackInfo = new HistoryTrackData();
                historyTrackInfo.set_id(cursor.getInt(0));
                historyTrackInfo.setTrackTime(cursor.getString(1));
                historyTrackInfo.setTrackLongitude(cursor.getFloat(2));
                historyTrackInfo.setTrackLatitude(cursor.getFloat(3));
                historyTrackInfo.setTrackDirection(cursor.getShort(4));
                historyTrackInfo.setTrackSpeed(cursor.getInt(5));
                historyTrackInfo.setTrackElevation(cursor.getShort(6));
                hisTracks.add(historyTrackInfo);
            }
            cursor.close();
        }
        DatabaseTools.closeDatabase(database); 

        return hisTracks;
    }
    
    @Override
    public List<HistoryTrackData> getTimeSiotHistoryTrack(String startTime, String endTime)
    {
        database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
        List<HistoryTrackData> hisTracks = new ArrayList<HistoryTrackData>();
        if (database == null)
        {
            // 表示数据库加载失败
        }
        else
        {
            try
            {
                String sql = "select _id,trackTime,trackLongitude,trackLatitude,trackDirection,trackSpeed,trackElevation from " + TABLE_NAME
                        + " where trackTime between ? and ?  order by trackTime asc";
                // BETWEEN includes both ends and compares text, so the bounds must use the same
                // format as the stored local times.
                Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(startTime), String.valueOf(endTime) });
                while (cursor != null && cursor.moveToNext())
                {
                    HistoryTrackData historyTrackInfo = new HistoryTrackData();
                    historyTrackInfo.set_id(cursor.getInt(0));
                    historyTrackInfo.setTrackTime(cursor.getString(1));
                    historyTrackInfo.setTrackLongitude(cursor.getFloat(2));
                    historyTrackInfo.setTrackLatitude(cursor.getFloat(3));
                    historyTrackInfo.setTrackDirection(cursor.getShort(4));
                    historyTrackInfo.setTrackSpeed(cursor.getInt(5));
                    historyTrackInfo.setTrackElevation(cursor.getShort(6));
                    hisTracks.add(historyTrackInfo);
                }
                if(cursor != null)
                {
                    cursor.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        DatabaseTools.closeDatabase(database); 

        return hisTracks;
    }

    /**
     * Collects track pages across calls; it is reset only when page 1 arrives.
     */
    List<HistoryTrackData> historyTracklist = new ArrayList<HistoryTrackData>();

    @Override
    public void OnReceivedHistoryTrack(int totalPackageHistory, int nowPackageHistory, HistoryTrackData[] historyTrackData)
    {
        // 加载接收到的历史轨迹

        if (1 == nowPackageHistory)
        {
            historyTracklist = new ArrayList<HistoryTrackData>();
        }
        for (int j = 0; j < historyTrackData.length; j++)
        {
            historyTracklist.add(historyTrackData[j]);
        }

        // A page number above the total is added to the list but triggers no callback.
        if (nowPackageHistory < totalPackageHistory)
        {
            //  返回加载的历史轨迹百分比
            for(int i=0;i<historyTrackListenerList.size();i++)
            {
                // Integer percentage, for example page 2 of 5 gives 200 / 5 = 40.
                int percentageData = (100 * nowPackageHistory / totalPackageHistory);
                historyTrackListenerList.get(i).OnLoadingPlatformHistoryTrack(this, percentageData);
            }
        }
        else if (nowPackageHistory == totalPackageHistory)
        {
            // A total of 0 means no data: the buffer is cleared, the table is left as it is, and
            // no finish callback fires.
            if (nowPackageHistory == 0 && totalPackageHistory == 0)
            {
                historyTracklist = new ArrayList<HistoryTrackData>();
            }
            else
            {
                //  加载完成后将数据库中以前的历史轨迹信息删除
                deleteHistoryTrackInfo();
                //  并将加载到的信息插入数据库中
                addHistoryTrackInfo((ArrayList<HistoryTrackData>) historyTracklist);
                //  然后从数据库中获取
                List<HistoryTrackData> hisTrackList = getAllHistoryTrack();
                //  加载历史轨迹完成
                for(int i=0;i<historyTrackListenerList.size();i++)
                {
                    // Listeners get the rows read back from the database, with their _id and
                    // stored times, not the raw pages.
                    historyTrackListenerList.get(i).OnLoadPlatformHistoryTrackaFinish(hisTrackList);
                }
            }
        }
    }
    
    @Override
    public void setIProtocolHelper(IProtocolHelper helper)
    {
        mIProtocolHelper = helper;
    }
    
    public IProtocolHelper getIProtocolHelper()
    {
        return mIProtocolHelper;
    }
    
    /**
     * Nothing is done here because each operation closes the database itself.
     */
    @Override
    public void CloseAllDatabase()
    {
        
    }

    
    @Override
    public void ClearCache()
    {
        // Closes the handle, deletes the file and copies the bundled resource again, which throws
        // away every stored point; the handle stays closed until the next operation.
        if (database != null)
        {
            database.close();
        }
        File dir = new File(DATABASE_PATH);
        if (dir.exists())
        {
            dir.delete();
        }
        try
        {
            dir.createNewFile();
            DatabaseTools dt = new DatabaseTools(); 
            dt.copyDatabase(DATABASE_PATH, path);  
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

}
