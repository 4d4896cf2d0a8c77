/*
 * Keeps a vehicle's fault codes in a local SQLite file and keeps them in step with codes pushed
 * from the server. SetDataStorageLocation must run first: it sets the file path, copies a bundled
 * raw resource into place when the file is missing, and makes sure the faultCodedata table exists.
 * Most operations reopen the shared db handle, run one statement and close it again. Each batch of
 * current codes is diffed against the stored active rows (faultState "0"). Paged history
 * (faultState "1") replaces the stored history once the last page arrives, and registered
 * listeners are told of both. A per-device preference flag decides whether history is requested
 * from the server again.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.FaultCodeData;
import cw.cex.integrate.FaultCodeInfomationData;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IFaultCode;
import cw.cex.integrate.IFaultCodeListener;
import cw.cex.integrate.KeyValuePair;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FaultCode implements IFaultCode , IDataStorageLocation,IFaultCodeReceiver,IProtocolHelperSetter
{   
    /**
     * Sends requests to the server; while it is null, both update methods return false without
     * doing anything.
     */
    private IProtocolHelper mIProtocolHelper;
    /**
     * The device number is not used; all setup happens in SetDataStorageLocation.
     */
    public FaultCode(String cexNumber)
    {

    }
    
    /**
     * Absolute path of the SQLite file; openDatabase and the copy steps need it set before any
     * other call.
     */
    private String DATABASE_PARTH = null; // 客户端故障码数据库路径
    /**
     * Bundled database resource that is copied to DATABASE_PARTH whenever the file has to be
     * created from scratch.
     */
    private int path = R.raw.fault_code;
    /**
     * Shared handle; every operation closes it when it finishes, so it is usually closed but
     * non-null between calls.
     */
    public SQLiteDatabase db = null; // 声明一个SQLiteDatabase对象
    private String TABLE_NAME1 = "faultCodedata"; // 客户端故障码数据存放表
    private String TABLE_NAME2 = "faultInformationData"; // 中文故障码信息
    private String TABLE_NAME3 = "faultInformationData_en"; // 英文故障信息
    /**
     * Preference key under which the history-needs-update flag is stored, with IsNeedUpdate and
     * IsNotNeedUpdate as its two values.
     */
    private String FC_ISNEEDUPDATE = "isneedupdate"; 
    private String IsNeedUpdate = "1";   //需要更新
    private String IsNotNeedUpdate = "0"; //不需要更新  
    
    @Override
    public void SetDataStorageLocation(String dataStorageLocal)
    {  
        DATABASE_PARTH = dataStorageLocal;

        File dir = new File(DATABASE_PARTH);
        // Any handle left from an earlier location is closed before the path changes.
        if(db != null)
        {
            if(db.isOpen())
            {
                db.close();
                db = null;
            }

        }
        if (dir.exists())
        {
            db = SQLiteDatabase.openDatabase(DATABASE_PARTH, null, SQLiteDatabase.OPEN_READWRITE);
            
            // An existing file without the fault table gets the table created in place, keeping
            // its other tables.
            if(!isExist(TABLE_NAME1))
            {         
                createTable();
            }
            
            else if(!isExist(TABLE_NAME2)&&isExist(TABLE_NAME3))
            {
                // When the Chinese information table is missing but the English one exists, the
                // file is deleted and replaced by a fresh copy of the bundled resource, which
                // discards any stored fault rows.
                dir.delete();
                try {
                    DatabaseTools dt = new DatabaseTools(); 
                    dt.copyDatabase(DATABASE_PARTH, path);
                }  catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                // The empty file is created first and then filled by copyDatabase with the bundled
                // resource.
                dir.createNewFile();
                DatabaseTools dt = new DatabaseTools(); 
                dt.copyDatabase(DATABASE_PARTH, path);  
                // Opening here makes db non-null, which openDatabase requires before it will
                // reopen the handle later.
                db = SQLiteDatabase.openDatabase(DATABASE_PARTH, null, SQLiteDatabase.OPEN_READWRITE);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        // Leaves the handle closed but non-null, the state that the later openDatabase calls
        // expect.
        closeDatabase();
    }

    /**
     * 创建表
     */
    private void createTable()
    {
        // The column order (_id, faultCode, faultOccurTime, faultEliminateTime, faultState) is
        // what the cursor reads at indexes 0 to 4 in both list getters depend on.
        String sql = "create table faultCodedata" + " ( _id integer primary key autoincrement," + "faultCode varchar(10),"
                + "faultOccurTime varchar(30)," + "faultEliminateTime varchar(30),"+"faultState varchar(2))";
        try
        {
            db.execSQL(sql);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Closes the handle after creating the table, so callers must reopen it before using db
        // again.
        closeDatabase();

    }
    /**
     * 判断表是否存在
     * @param TableName
     * @return boolean
     */
    private boolean isExist(String TableName)
    {
        boolean result;
        // Existence is tested by running a select on the table; any exception, such as a missing
        // table, yields false.
        String sql = "select * from " + TableName;
        try
        {
            db.rawQuery(sql, null);
            result = true;
        }
        catch(Exception e)
        {
            System.out.println("no such table");
            result = false;
        }
        return result;
    }

    private void openDatabase()
    {
        // Reopens only when a handle has already been created; a null db stays null and callers
        // then skip their statement.
        if(db != null)
        {
            if(!db.isOpen())
            {
                File dir = new File(DATABASE_PARTH);
                // If the file has vanished, it is recreated from the bundled resource rather than
                // opened.
                if (dir.exists())
                {
                    db = SQLiteDatabase.openDatabase(DATABASE_PARTH, null, SQLiteDatabase.OPEN_READWRITE);
                }
                else
                {
                    try
                    {
                        dir.createNewFile();
                        DatabaseTools dt = new DatabaseTools(); 
                        dt.copyDatabase(DATABASE_PARTH, path);  
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 
     * 关闭数据库
     */
    private void closeDatabase()
    {
        if (db != null)
        {
            db.close();
        }
    }
    
    /**
     * 获取本地存储的故障码
     * @return List<FaultCodeData>
     */
    @Override
    public List<FaultCodeData> getNativeFaultCodeData()
    {
        // Returns an empty list, never null, when there is no handle or the query throws.
        List<FaultCodeData> filerlist = new ArrayList<FaultCodeData>();
        openDatabase();
        if(db != null)
        {
            try
            {
                // "0" marks active codes; rows moved to history carry "1".
                String faultstate = "0";
                Cursor cursor = db.rawQuery("select * from faultCodedata where faultState=?", new String[]{faultstate});
                while(cursor != null && cursor.moveToNext())
                {
                    FaultCodeData fc = new FaultCodeData();
                    fc.set_id(cursor.getInt(0));
                    fc.setFaultCode(cursor.getString(1));
                    fc.setFaultOccurTime(cursor.getString(2));
                    fc.setFaultEliminateTime(cursor.getString(3));
                    fc.setFaultState(cursor.getString(4));
                    filerlist.add(fc);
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
        closeDatabase();
        return filerlist;
    }
    
    /**
     * Latest batch of current codes from the server; databaseManage diffs it against the stored
     * active rows.
     */
    private List<FaultCodeData> mylist = new ArrayList<FaultCodeData>(); // 请求数据库获取到的故障码数据
    @Override
    public boolean updatePlatformFaultCodeData()
    {
        // The answer arrives asynchronously through OnReceiverFaultCode; the boolean only tells
        // whether the request was sent.
        if (mIProtocolHelper != null) 
        { 
            return mIProtocolHelper.requestServerFaultCode(this); 
        } 
        return false;
    }

    /**
     * @param faultNumber
     * @return String
     */
    @Override
    public String getFaultCodeDetails(String faultNumber) // 获取故障明细信息
    {
        String faultMsg = null;
        openDatabase();
        if(db == null)
        {
            closeDatabase();
        }
        else
        {
            /* 从共享偏好设置中读取语言中文代码 */
            String name = new  StringBuilder(CEXContext.getGlobalConfig().getSavedContext().getPackageName()).append("") .append("_preferences").toString();
            // The language choice is read from the app's default preferences file (package name
            // plus "_preferences") under "choose_language".
            String mlanguage = CEXContext.getGlobalConfig().getSavedContext().getSharedPreferences(name, 0)
                    .getString("choose_language", "");
            String language = null;
            
            if(mlanguage.equals("language_chinese"))
            {
                language = "zh";
            }
            else if(mlanguage.equals("language_english"))
            {
                language = "en";
            }
            else if(mlanguage.equals("language_magyar"))
            {
                language = "hu";
            }
            else
            {
                // When no choice is stored or it is unknown, the device locale's language code is
                // used.
                language = Locale.getDefault().getLanguage();
            }

            String sql;
            // Only "zh" reads the Chinese table; "en", "hu" and any other language read the
            // English table.
            if (language.equals("zh"))
            {
                sql = "select * from faultInformationData where faultNumber=?";
            }
            else
            {
                sql = "select * from faultInformationData_en where faultNumber=?";
            }
            Cursor cursor = db.rawQuery(sql, new String[] { faultNumber });
            FaultCodeInfomationData mFCIData = new FaultCodeInfomationData();
            // When several rows match, the last one wins; when none match, the result is whatever
            // a new FaultCodeInfomationData returns.
            while(cursor != null && cursor.moveToNext())
            {
                mFCIData.setFaultNumber(cursor.getString(1));
                mFCIData.setFaultInformation(cursor.getString(2));

            }
            if(cursor != null)
            {
                cursor.close();
            }
            closeDatabase();
            faultMsg = mFCIData.getFaultInformation();         
        }
        // Null is returned whenever no handle could be obtained.
        return faultMsg;
    }
    
    /**
     * Listeners are called in registration order; a listener added twice is called twice.
     */
    private LinkedList<IFaultCodeListener> mFaultCodeListener=new LinkedList<IFaultCodeListener>();
    
    @Override
    public boolean addIFaultCodeListener(IFaultCodeListener LayerGroupBarActivity)
    {      
        return mFaultCodeListener.add(LayerGroupBarActivity);
    }
    
    @Override
    public boolean removeIFaultCodeListener(IFaultCodeListener LayerGroupBarActivity)
    {      
        // Removes only the first occurrence of the listener.
        return mFaultCodeListener.remove(LayerGroupBarActivity);
    }
    

    /* @return List<FaultCodeData> */
    @Override
    public List<FaultCodeData> getHistoryFaultCodeData()
    {
        List<FaultCodeData> listHisFC = new ArrayList<FaultCodeData>();
        openDatabase();

        if(db != null)
        {
            // "1" selects the history rows written by OnReceiverHistoryFaultCode and
            // changedFaultCodeState.
            String faultstate = "1";
            Cursor cursor = db.rawQuery("select * from faultCodedata where faultState=?", new String[]{faultstate});
            while(cursor != null && cursor.moveToNext())
            {
                FaultCodeData fc = new FaultCodeData();
                fc.set_id(cursor.getInt(0));
                fc.setFaultCode(cursor.getString(1));
                fc.setFaultOccurTime(cursor.getString(2));
                fc.setFaultEliminateTime(cursor.getString(3));
                fc.setFaultState(cursor.getString(4));
                listHisFC.add(fc);
            }
            if(cursor != null)
            {
                cursor.close();
            }
        }
        closeDatabase();
        return listHisFC;
    }
       
    /**
     * 获取历史故障码
     */
    @Override
    public boolean updatePlatformHistoryFaultCode() 
    {
        // The flag reads "1" until a history page has been received, so history is requested once
        // after install or ClearCache and later calls return false.
        String isNeedUpdate=getIsNeedUpdate();
        if (mIProtocolHelper != null && isNeedUpdate.equals(IsNeedUpdate))
        {
            return mIProtocolHelper.requestServerHistoryFaultCode(this);
        }
        return false;
    }
    
    /**
     * 删除历史故障码
     * @param faultId
     * @param faultOccurTime
     * @return
     */
    @Override
    public boolean deleteHistoryFaultCode(String faultId,String faultOccurTime) 
    {                  
        boolean faultCodeState=false;
        openDatabase();
        if(db == null)
        {
            closeDatabase();
        }
        else
        {
            String sql = "delete from faultCodedata where faultCode=? and faultOccurTime=?";
            // Removes every row with this code and occurrence time, whether active or history.
            db.execSQL(sql, new Object[] { faultId,faultOccurTime});
            closeDatabase();
            faultCodeState = true;
        }
        
        return faultCodeState;
    }
    
    /**
     * 消除故障码
     */
    @Override
    public boolean changedFaultCodeState(String faultCodeID) 
    {
        boolean fcstate = false;
        
        openDatabase();
        if (db == null)
        {
            closeDatabase();
        }
        else
        {
            // Each call updates all active rows that match the code, so duplicate active rows are
            // all closed together.
            Date date = new Date(); // 获取当前时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String currentTime = simpleDateFormat.format(date);               
            // Marks every active row with this code as history and stamps it with the current local time,
            // e.g. "2015-03-02 14:05:09".
            String sql = "update faultCodedata set faultState=?,faultEliminateTime=? where faultCode=? and faultState=?";
            db.execSQL(sql, new Object[] { "1", currentTime,faultCodeID, "0"});    
            closeDatabase();
            fcstate = true;
        }     
        return fcstate;
    }
    
    /**
     * 插入数据库
     * @param info
     */
    private boolean insert(FaultCodeData info) // 插入故障码历史数据
    {
        boolean faultCodeState=false;
        openDatabase();
        if(db == null)
        {
            closeDatabase();
        }
        else
        {
            // _id is filled by autoincrement; faultState is taken from the caller's object as it
            // stands.
            String sql = "insert into faultCodedata(faultCode,faultOccurTime,faultEliminateTime,faultState)" + " values(?,?,?,?)";
            db.execSQL(sql, new Object[] { info.getFaultCode(), info.getFaultOccurTime(), info.getFaultEliminateTime(), info.getFaultState() });
            closeDatabase();
            faultCodeState = true;
        }
        
        return faultCodeState;
    }
    /// <summary>
    /// 接收当前故障码,
    /// </summary>
    /// <param name="batteryState">电池状态</param>
    /// <param name="newsFaultCode">新增故障码</param>
    @Override
    public void OnReceiverFaultCode(byte batteryState, FaultCodeData[] newsFaultCode)
    {
        // Each call replaces the previous batch instead of merging with it.
        mylist = null;
        mylist = new ArrayList<FaultCodeData>();

        for (int j = 0; j < newsFaultCode.length; j++)
        {
            // Every received code is forced to the active state before the comparison with the
            // database.
            newsFaultCode[j].setFaultState("0");
            mylist.add(newsFaultCode[j]);
        }
        // The database is synced before listeners are told, so a listener that reads it sees the
        // new state.
        databaseManage();

        //  通知从服务器端接收当前故障码
        for(int i=0;i<mFaultCodeListener.size();i++)
        {
            // Listeners receive the whole received batch, not only the codes that were newly
            // inserted.
            mFaultCodeListener.get(i).OnIFaultCodeUpdate(this, mylist, batteryState);
        }
    }
    /**
     * Collects history pages across calls; it is reset only when page 1 arrives.
     */
    List<FaultCodeData> historyList = new ArrayList<FaultCodeData>(); // 保存历史信息
    @Override
    public void OnReceiverHistoryFaultCode(int totalpackages, int currentPachage, FaultCodeData[] historyFaultCode)
    {
        // Any page, even a partial download, clears the flag so history is not requested again.
        saveIsNeedUpdate(IsNotNeedUpdate); //不需要更新
        // 加载历史故障码
        if (1 == currentPachage)
        {
            // Page 1 starts a new collection; pages that arrive without page 1 are added to the
            // previous collection.
            historyList = new ArrayList<FaultCodeData>();
        }

        for (int j = 0; j < historyFaultCode.length; j++)
        {
            historyFaultCode[j].setFaultState("1");
            historyList.add(historyFaultCode[j]);
        }

        if (currentPachage < totalpackages)
        {
            //  返回加载的故障码百分比
            for(int i=0;i<mFaultCodeListener.size();i++)
            {
                // Integer percentage, for example page 3 of 8 gives 300 / 8 = 37.
                int persent = (100 * currentPachage / totalpackages);
                mFaultCodeListener.get(i).OnLoadingFaultCodeData(this, persent);   
            }
 
        }
        else if (currentPachage == totalpackages) //加载结束
        {
            //  返回加载的故障码百分比
            for(int i=0;i<mFaultCodeListener.size();i++)
            {
                mFaultCodeListener.get(i).OnLoadingFaultCodeData(this, 100);
            }
            
            {
                // 清空数据库历史故障码
                if (updateHistoryFaultCodeDatabase())
                {
                    // 将故障码插入数据库
                    for (int k = 0; k < historyList.size(); k++)
                    {
                        // Rows are inserted only after the old history was deleted, one at a time,
                        // each opening and closing the database.
                        this.insert(historyList.get(k));
                    }
                }
            }
            
            //  通知从服务器端接收历史故障码
            for(int i=0;i<mFaultCodeListener.size();i++)
            {
                // Listeners get the in-memory list, not rows read back from the database, so _id
                // values are not filled in.
                mFaultCodeListener.get(i).OnLoadedFaultCodeData(this, historyList);
            }
        }
        else
        {
            // A page number above the total is only logged; its codes have already been added to
            // historyList.
            Log.i("OnReceiverHistoryFaultCode", "\ufffd\ufffd\ufffd\u0579\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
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
     * Deletes every history row; true means the delete ran and the caller may insert the new
     * history.
     */
    private boolean updateHistoryFaultCodeDatabase()
    {
        boolean faultCodeState = false;
        openDatabase();

        if (db == null)
        {
            closeDatabase();
        }
        else
        {
            String sql = " delete from faultCodedata where faultState=?";
            db.execSQL(sql, new Object[] { "1" });
            closeDatabase();
            faultCodeState = true;
        }
        return faultCodeState;
    }
    
    private void databaseManage() // 数据库操作
    {
        // Example: stored active {A, B} and received {B, C} give oldlist {A}, which is moved to
        // history, and newlist {C}, which is inserted; B is left unchanged.
        List<FaultCodeData> oldlist; // 保存数据库是0但在获取接口回来的数据接口没出现
        List<FaultCodeData> newlist; // 保存数据接口回来的数据但数据库不存在
        // 获取native的数据
        List<FaultCodeData> nativefaultcode = getNativeFaultCodeData();
        oldlist = getList(nativefaultcode, mylist); // 本地存在但本次未收到的故障码
        newlist = getList(mylist, nativefaultcode);  // 本次收到但本地不存在的故障码
        //根据oldlist得出本次未出现的故障码，将其状态更改
        for(int x=0;x<oldlist.size();x++)
        {
            changedFaultCodeState(oldlist.get(x).getFaultCode());
        }
        //在数据库中新增现有的故障码
        for (int j = 0; j < newlist.size(); j++)
        {
            newlist.get(j).setFaultState("0");
            this.insert(newlist.get(j));
        }
    }
    /**
     * Returns the entries of list1 whose code appears nowhere in list2, keeping their order; codes
     * are compared as strings and a null code would throw.
     */
    private List<FaultCodeData> getList(List<FaultCodeData> list1, List<FaultCodeData> list2)
    {
        List<FaultCodeData> tempOpenList = new ArrayList<FaultCodeData>();   
        for(int k=0;k<list1.size();k++)
        {
            tempOpenList.add(list1.get(k));
        }
        for (int i = 0; i < list1.size(); i++)
        {
            for (int j = 0; j < list2.size(); j++)
            {
                if (list1.get(i).getFaultCode().equals(list2.get(j).getFaultCode()))
                {
                    // Removes by object equality, so each matching entry of list1 is dropped from
                    // the copy.
                    tempOpenList.remove(list1.get(i));
                }
            }
        }
        return tempOpenList;
    }
    /**
     * 更改是否需要更新状态
     * @param status
     */
    private void saveIsNeedUpdate(String status)
    {
        KeyValuePair keyValue = new KeyValuePair();
        keyValue.setKey(FC_ISNEEDUPDATE);
        keyValue.setValue(status);
        // The flag is stored separately for each device number, so every device tracks its own
        // history download.
        CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(keyValue);
    }
    
    private String getIsNeedUpdate()
    {
        String needUpdate=IsNeedUpdate;
        KeyValuePair keyValue = CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference(FC_ISNEEDUPDATE);
        // A missing value, read back as "", is treated as "1" so that history gets requested.
        if(keyValue.getValue("").equals(""))
        {
            needUpdate=IsNeedUpdate;
        }
        else
        {
            needUpdate=keyValue.getValue(""); 
        }
        return needUpdate;
    }
    
    /**
     * Nothing is done here because every operation already closes the database when it finishes.
     */
    @Override
    public void CloseAllDatabase()
    {

    }

    @Override
    public void ClearCache()
    {
        openDatabase();
        // Only the fault table is dropped; the Chinese and English information tables stay.
        String sql = "drop table faultCodedata";
        try
        {
            db.execSQL(sql);
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
        // createTable recreates the empty table and closes the handle again.
        createTable();
        // Resetting the flag makes the next updatePlatformHistoryFaultCode request history from
        // the server.
        saveIsNeedUpdate(IsNeedUpdate);
    }
}
