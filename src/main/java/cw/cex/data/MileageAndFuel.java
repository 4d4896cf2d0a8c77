/*
 * Keeps one row per day of mileage, fuel, six driving-event counts, a speed/fuel table and a
 * speed/time table in a local SQLite file, plus a daily score in a separate grade table, and
 * answers range queries and totals over those rows. SetDataStorageLocation chooses the file and
 * seeds it from a bundled raw database when needed; most readers reopen the shared db handle
 * through openDatabase and close it again before returning. When the connection director reports
 * state 2, a delayed runnable compares the stored days of the current month with the calendar and
 * asks the protocol helper for the missing span. Paged replies arrive in
 * OnReceivedMileageAndFuelMonth, which collects pages into mHashMap keyed by date and, on the last
 * page, rewrites every day of the span in one transaction and notifies listeners. The storage
 * location and the protocol helper must both be set before a sync runs.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IMileageAndFuelMonth;
import cw.cex.integrate.IMileageAndFuelMonthListener;
import cw.cex.integrate.KeyValuePair;
import cw.cex.integrate.MFSpeedFuelPairData;
import cw.cex.integrate.MFSpeedTimePairData;
import cw.cex.integrate.MFdboData;
import cw.cex.integrate.MileageAndFuelData;
import cw.cex.logical.TransferableData;
import cw.cex.ui.util.FractionTool;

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
 * Acts as both the store other code queries and the receiver the protocol helper calls back with
 * server pages, so the same db and cursor fields serve both sides.
 */
public class MileageAndFuel implements IMileageAndFuelMonth, IProtocolHelperSetter,
        IDataStorageLocation, IMileageAndFuelMonthReceiver, IConnectionDirectorListener {
    private final static String TAG = "MileageAndFuel";
    /**
     * Shared by every query method; each one closes it and sets it back to null once its loop
     * ends.
     */
    private Cursor cursor;
    private IProtocolHelper mIProtocolHelper = null;
    /**
     * Raw resource id of the template database that is copied in when the file is new, lacks the
     * mileage table or is rebuilt.
     */
    public int path = R.raw.mileage_fuel;
    /**
     * Used only for table-existence checks; the SQL strings in this class spell the table names
     * out literally.
     */
    private String MileageFuelTable = "MileageFuel";
    private String driveGradeTable = "grade";
    /**
     * Null until SetDataStorageLocation runs; openDatabase and RebuidleFile build their File from
     * it.
     */
    private String storageLocation = null;
    /**
     * Opened by SetDataStorageLocation and closed at the end of most reads and writes, so later
     * calls depend on openDatabase reopening it.
     */
    public SQLiteDatabase db = null;
    private LinkedList<IMileageAndFuelMonthListener> mListenerList = null;
    /**
     * Per-day accumulator that survives between pages of one server reply; built on page 1 (or on
     * the last page when there is only one) and dropped after the final write.
     */
    private HashMap<String, MileageAndFuelData> mHashMap = null;
    /**
     * The dates of the span being received, in order; they are the keys of mHashMap and the rows
     * written on the last page.
     */
    String[] mDate = null;
    String mConfigDir = "";
    /**
     * Bound to the looper of the thread that constructs this object, which is where mSyncDataOnce
     * runs.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted each time the connection reaches state 2 and runs one sync per post.
     */
    private Runnable mSyncDataOnce = new Runnable() {

        @Override
        public void run() {
            Log.i(TAG, "\u036c\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd");
            syncRemoteData();
        }

    };

    /**
     * cexNumber is not used; db stays null until SetDataStorageLocation is called.
     */
    public MileageAndFuel(String cexNumber) {
        mListenerList = new LinkedList<IMileageAndFuelMonthListener>();
    }

    /**
     * Works out the span to fetch for the current month: from the 1st to today, shortened by the
     * days already stored, so only the tail of the month is requested again.
     */
    private void syncRemoteData() {
        // 获取开始时间（每月1号）和结束时间（今天）
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date now = new Date();
        String str = sf.format(now);
        // frontTime is the first day of the current month as yyyy-MM-dd, matching the date text
        // stored in the table.
        String frontTime = new StringBuilder(String.valueOf(str)).append("-01").toString();
        Calendar time = Calendar.getInstance();
        time.setTime(now);
        int curYear = time.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which is why the format below adds 1.
        int curMonth = time.get(Calendar.MONTH);
        int curDay = time.get(Calendar.DAY_OF_MONTH);
        String backTime = null;
        // On the 1st both ends are the same day, so the request covers that single day.
        if (curDay == 1)
            backTime = frontTime;
        else
            backTime = String.format(Locale.getDefault(), "%4d-%02d-%02d", curYear, curMonth + 1,
                    curDay);
        // This read also removes duplicate date rows, fills in missing grades and closes db, all
        // as side effects.
        ArrayList<MileageAndFuelData> mMFDataList = getMileageAndFuelMonth(frontTime, backTime);
        int cntdays = DateTools.getDays(frontTime, backTime);
        // When fewer days are stored than DateTools.getDays counts for the span, the request
        // starts at DateTools.getAfterDate(frontTime, size - 1), so the last stored day is fetched
        // again with the missing ones; with 5 stored rows the offset is 4. When there are more
        // rows than days, nothing is requested.
        if (mMFDataList != null && mMFDataList.size() < cntdays) {
            String tmpftime = frontTime;
            if (mMFDataList.size() != 0) {
                tmpftime = DateTools.getAfterDate(frontTime, mMFDataList.size() - 1);
            }
            requestServerMileageAndFuelMonth(tmpftime, backTime);
        } else if (mMFDataList != null && mMFDataList.size() == cntdays) {
            requestServerMileageAndFuelMonth(backTime, backTime);
        }
    }

    @Override
    public void setIProtocolHelper(IProtocolHelper helper) {
        mIProtocolHelper = helper;
    }

    @Override
    public void addMileageAndFuelMonthListener(IMileageAndFuelMonthListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        mListenerList.add(listener);
    }

    @Override
    public void removeMileageAndFuelMonthListener(IMileageAndFuelMonthListener listener) {
        // LinkedList.remove drops only the first matching entry.
        mListenerList.remove(listener);
    }

    @Override
    public ArrayList<MileageAndFuelData> getMileageAndFuelMonth(String frontTime, String backTime) {
        ArrayList<MileageAndFuelData> MFDataList = new ArrayList<MileageAndFuelData>();
        ArrayList<MileageAndFuelData> MFDataListTmp = new ArrayList<MileageAndFuelData>();
        try {
            // openDatabase only reopens an existing closed handle, so before
            // SetDataStorageLocation db stays null and an empty list comes back.
            if (db == null || !db.isOpen())
                openDatabase();
            if (db != null && db.isOpen()) {
                // Dates are written as zero-padded yyyy-MM-dd text, so the string comparison in
                // BETWEEN follows calendar order and both ends are included.
                cursor = db
                        .rawQuery(
                                "select mileage,fuel,acc,dec,change,hight,match,overspeed,speedtime,speedfuel,date,id from mileagefuel where date between ? and ?;",
                                new String[] {
                                        frontTime, backTime
                                });

                while (cursor != null && cursor.moveToNext()) {
                    String datetmp = cursor.getString(10);
                    // With no ORDER BY, which copy of a duplicated date survives depends on the
                    // order SQLite returns rows; the others are deleted by their id.
                    if (repeatData(MFDataListTmp, datetmp)) {
                        String id = cursor.getString(11);
                        deleteRepeatData(id);
                        continue;
                    }
                    MileageAndFuelData data = new MileageAndFuelData();
                    data.setmDate(cursor.getString(10));
                    MFdboData mDbo = new MFdboData();
                    mDbo.setMileage(cursor.getInt(0));
                    // getShort narrows the stored integer, so values outside the short range wrap.
                    mDbo.setFuel(cursor.getShort(1));
                    mDbo.setAcc(cursor.getShort(2));
                    mDbo.setDec(cursor.getShort(3));
                    mDbo.setChange(cursor.getShort(4));
                    mDbo.setHight(cursor.getShort(5));
                    mDbo.setMatch(cursor.getShort(6));
                    mDbo.setOverspeed(cursor.getShort(7));
                    data.setmDbo(mDbo);
                    byte[] b = cursor.getBlob(8);
                    data.setmSTlist(parseSpeedTimePair(b));
                    byte[] b1 = cursor.getBlob(9);
                    ArrayList<MFSpeedFuelPairData> sfList = parseSpeedFuelPair(b1);
                    // Puts min and max back in place, following the layout described in
                    // parseSpeedFuelPair.
                    for (MFSpeedFuelPairData sf : sfList) {
                        short storedMin = sf.getMax();
                        sf.setMax(sf.getMin());
                        sf.setMin(storedMin);
                    }
                    data.setmSFlist(sfList);
                    MFDataListTmp.add(data);
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // Table creation and the grade rewrites below share one transaction, so they are
                // committed together.
                db.beginTransaction();
                // Older files may lack the grade table, so it is created on demand before querying
                // it.
                if (!DatabaseTools.isExist(db, driveGradeTable)) {
                    String sql = "Create  TABLE grade([id] integer PRIMARY KEY AUTOINCREMENT,[gdate] varchar,[grade] short);";
                    db.execSQL(sql);
                }
                cursor = db.rawQuery("select gdate,grade from grade where gdate between ? and ?;",
                        new String[] {
                                frontTime, backTime
                        });
                // Each grade row is attached to the first day with the same date; grade rows for
                // dates with no mileage row are ignored.
                while (cursor != null && cursor.moveToNext()) {
                    int grade = cursor.getInt(1);
                    String date = cursor.getString(0);
                    for (int i = 0; i < MFDataListTmp.size(); i++) {
                        if (MFDataListTmp.get(i).getmDate().equals(date)) {
                            MFDataListTmp.get(i).setGrade(grade);
                            break;
                        }
                    }
                }

                for (int i = 0; i < MFDataListTmp.size(); i++) {
                    // -2 marks a day with no grade from the server or the grade table, so one is
                    // computed from the day's counts here.
                    if (MFDataListTmp.get(i).getGrade() == -2) {
                        MFdboData dboData = MFDataListTmp.get(i).getmDbo();
                        // Inputs for FractionTool.getDayCode: the six event counts, fuel per 1000
                        // mileage units, the constant 10, whole thousands of mileage by integer
                        // division (12345 gives 12) and the constant 2. Because fuel * 1000.0 is a
                        // double, a zero mileage gives Infinity or NaN here instead of an
                        // exception.
                        double d[] = {
                                dboData.getAcc(), dboData.getDec(), dboData.getChange(),
                                dboData.getMatch(), dboData.getHight(), dboData.getOverspeed(),
                                dboData.getFuel() * 1000.0 / dboData.getMileage(), 10,
                                dboData.getMileage() / 1000, 2
                        };
                        int fraction = FractionTool.getDayCode(d);
                        MFDataListTmp.get(i).setGrade(fraction);
                        // Delete-then-insert keeps at most one grade row per date.
                        String tmpgrade = String.format(Locale.getDefault(),
                                "delete from grade where gdate =  '%s';", MFDataListTmp.get(i)
                                        .getmDate());
                        db.execSQL(tmpgrade);
                        String sql = String.format(Locale.getDefault(),
                                "insert into grade (gdate,grade)values('%s',%d);", MFDataListTmp
                                        .get(i).getmDate(), fraction);
                        db.execSQL(sql);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                db.setTransactionSuccessful();
                db.endTransaction();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle is closed on every exit, so each caller's next read reopens it.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        // Holds the rows collected before any failure, in query order.
        MFDataList = MFDataListTmp;
        return MFDataList;

    }

    /**
     * Linear scan for a day with the same date; returns false for a null date or an empty list.
     */
    private boolean repeatData(ArrayList<MileageAndFuelData> MFDataList, String date) {
        if (MFDataList != null && MFDataList.size() != 0 && date != null)
            for (int i = 0; i < MFDataList.size(); i++) {
                if (MFDataList.get(i).getmDate().equals(date))
                    return true;
            }
        else
            return false;
        return false;
    }

    /**
     * The id comes from the table's own id column and is joined into the SQL text as it stands.
     */
    private void deleteRepeatData(String id) {
        if (db != null && db.isOpen()) {
            String sqlTmp = "delete from mileagefuel where id = " + id;
            db.execSQL(sqlTmp);
        }
    }

    /**
     * Splits a blob into 8-byte records of four big-endian shorts: speed, then three values read
     * as max, mid and min. A 16-byte blob gives two records; a null, empty or non-multiple-of-8
     * blob gives an empty list.
     */
    private ArrayList<MFSpeedFuelPairData> parseSpeedFuelPair(byte[] data) {
        ArrayList<MFSpeedFuelPairData> stDataList = new ArrayList<MFSpeedFuelPairData>();
        if (data != null && data.length > 0 && data.length % 8 == 0) {
            for (int i = 0; i < data.length; i = i + 8) {
                byte[] bs = {
                        data[i], data[i + 1]
                };
                short speed = byteArrayToShort(bs);
                byte[] bs2 = {
                        data[i + 2], data[i + 3]
                };
                short max = byteArrayToShort(bs2);
                byte[] bs3 = {
                        data[i + 4], data[i + 5]
                };
                short mid = byteArrayToShort(bs3);
                byte[] bs4 = {
                        data[i + 6], data[i + 7]
                };
                // The fourth field is read as min and the second as max, in the received order.
                // The writer on receive stores min second and max fourth, so the database reader
                // swaps the two back.
                short min = byteArrayToShort(bs4);
                MFSpeedFuelPairData stData = new MFSpeedFuelPairData();
                stData.setSpeed(speed);
                stData.setMax(max);
                stData.setMid(mid);
                stData.setMin(min);
                stDataList.add(stData);
            }
            return stDataList;
        } else {
            return stDataList;
        }
    }

    /**
     * Decodes the server's 5-byte speed/time records: one byte of speed placed in the low byte, so
     * it reads as 0 to 255, then a 4-byte big-endian time that is divided by 60 with integer
     * division, so 150 becomes 2. Blobs whose length is not a multiple of 5 give an empty list.
     */
    private ArrayList<MFSpeedTimePairData> parseSpeedTimePairReceive(byte[] data) {
        ArrayList<MFSpeedTimePairData> stDataList = new ArrayList<MFSpeedTimePairData>();
        if (data != null && data.length > 0 && data.length % 5 == 0) {
            for (int i = 0; i < data.length; i = i + 5) {
                byte[] bs = new byte[2];
                bs[1] = data[i];
                short speed = byteArrayToShort(bs);
                byte[] bs2 = {
                        data[i + 1], data[i + 2], data[i + 3], data[i + 4]
                };
                int time = byteArrayToInt(bs2);
                MFSpeedTimePairData stData = new MFSpeedTimePairData();
                stData.setSpeed(speed);
                stData.setTime(time / 60);
                stDataList.add(stData);
            }
            return stDataList;
        } else {
            return stDataList;
        }
    }

    /**
     * Decodes the 6-byte records this class writes to the table: a big-endian short speed then a
     * big-endian int time, stored already divided by 60.
     */
    private ArrayList<MFSpeedTimePairData> parseSpeedTimePair(byte[] data) {
        ArrayList<MFSpeedTimePairData> stDataList = new ArrayList<MFSpeedTimePairData>();
        if (data != null && data.length > 0 && data.length % 6 == 0) {
            for (int i = 0; i < data.length; i = i + 6) {
                byte[] bs = {
                        data[i], data[i + 1]
                };
                short speed = byteArrayToShort(bs);
                byte[] bs2 = {
                        data[i + 2], data[i + 3], data[i + 4], data[i + 5]
                };
                int time = byteArrayToInt(bs2);
                MFSpeedTimePairData stData = new MFSpeedTimePairData();
                stData.setSpeed(speed);
                stData.setTime(time);
                stDataList.add(stData);
            }
            return stDataList;
        } else {
            return stDataList;
        }
    }

    @Override
    public void SetDataStorageLocation(String storageLocation) {
        this.storageLocation = storageLocation;
        File file = new File(storageLocation);
        try {
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
            if (file.exists()) {
                {
                    // An existing file without the mileage table is overwritten with the bundled
                    // template, and db is reopened on the new file.
                    db = SQLiteDatabase.openDatabase(storageLocation, null, 0);
                    if (!DatabaseTools.isExist(db, MileageFuelTable)) {
                        db.close();
                        file.delete();
                        file.createNewFile();
                        copyDatabase(storageLocation, path);
                        db = SQLiteDatabase.openDatabase(storageLocation, null, 0);
                    }
                    if (!DatabaseTools.isExist(db, driveGradeTable)) {
                        String sql = "create table grade( id integer PRIMARY KEY autoincrement,gdate varchar ,grade short)";
                        db.execSQL(sql);
                    }
                }
            } else {
                // An empty file is created first so copyDatabase has a target, then the template
                // is copied over it.
                file.createNewFile();
                copyDatabase(this.storageLocation, path);
                db = SQLiteDatabase.openDatabase(storageLocation, null, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the raw resource over the file in 1024-byte chunks until read returns -1 at end of
     * stream. It needs CEXContext's saved context to reach the app resources.
     */
    public void copyDatabase(String databasePath, int path) throws IOException {
        File rootfile = new File(databasePath);
        if (!rootfile.exists())
            rootfile.createNewFile();
        try {
            InputStream inputstream = CEXContext.getGlobalConfig().getSavedContext().getResources()
                    .openRawResource(path);
            OutputStream outputstream = new FileOutputStream(databasePath);
            byte bt[] = new byte[1024];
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

    @Override
    public void OnReceivedMileageAndFuelMonth(TransferableData data) {
        // A reply is handled only with exactly four fixed pairs: start date, end date, total pages
        // and current page, in that index order. Any other reply is ignored.
        if (data.getFixedKVPs().length == 4) {

            String frontTimeBDH = data.getFixedKVPs()[0].getValue("");
            String backTimeBDH = data.getFixedKVPs()[1].getValue("");

            int curPageBDH = data.getFixedKVPs()[3].getValue((int) 0);

            int totalPagesBDH = data.getFixedKVPs()[2].getValue((int) 0);
            if (frontTimeBDH == null || backTimeBDH == null || frontTimeBDH.equals("")
                    || backTimeBDH.equals("")) {
                return;
            }
            // 如果里程油耗发过来为空，就将数据库中、开始和结束时间之间的数据都清空，并且设定默认值为0
            if (curPageBDH == totalPagesBDH && data.mVariableKVPs.length == 0) {
                // The whole span is replaced with zero rows and grade -1, so each day then reads
                // as present with no driving. mHashMap is left untouched.
                mDate = DateTools.getADays(frontTimeBDH, backTimeBDH);
                // Reopens the handle left closed by the previous read or write.
                openDatabase();
                if (db != null && db.isOpen()) {
                    try {
                        db.beginTransaction();
                        for (int i = 0; i < mDate.length; i++) {
                            String datetmp = mDate[i];
                            String tmpp = String.format(Locale.getDefault(),
                                    "delete from mileagefuel where date ='%s';", datetmp);
                            String tmpgrade = String.format(Locale.getDefault(),
                                    "delete from grade where gdate =  '%s';", datetmp);
                            db.execSQL(tmpp);
                            db.execSQL(tmpgrade);
                            String str = String.format(Locale.getDefault(), "insert into "
                                    + "mileagefuel(date,mileage,fuel,acc,dec,change,hight,match,overspeed) "
                                    + "values ('%s',0,0,0,0,0,0,0,0);", datetmp);
                            String str2 = String.format(Locale.getDefault(), "insert into grade"
                                    + "(gdate,grade) values ('%s',-1);", datetmp);
                            db.execSQL(str);
                            db.execSQL(str2);
                        }
                        // 结束日期不在当前月时，为其次日补一条为0的记录
                        if (DateTools.getMonth(backTimeBDH) != DateTools.getMonth()) {
                            // The extra date is built from the end date's year, month and day + 1
                            // by formatting, not calendar arithmetic; an end day of 15 gives day
                            // 16 of the same month. No grade row is written for that extra day.
                            String dateTmp = String
                                    .format(Locale.getDefault(), "%4d-%02d-%02d",
                                            DateTools.getYear(backTimeBDH),
                                            DateTools.getMonth(backTimeBDH),
                                            DateTools.getDayOfMonth(backTimeBDH) + 1);

                            String str = String
                                    .format(Locale.getDefault(),
                                            "insert into mileagefuel(date,mileage,fuel,acc,dec,change,hight,match,overspeed) "
                                                    + "values ('%s',0,0,0,0,0,0,0,0);", dateTmp);
                            db.execSQL(str);
                        }
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (db != null && db.isOpen()) {
                            db.close();
                        }
                    }
                }
                // Listeners are notified even when the write threw, since the exception is only
                // printed.
                for (int i = 0; i < mListenerList.size(); i++) {
                    (mListenerList.get(i)).OnMileageAndFuelMonthChange();
                }
                return;
            }
            int i;
            // The first page of a multi-page reply resets the accumulator with one empty entry per
            // date. Progress is reported only here, as an integer percent: page 1 of 4 gives 25.
            if (curPageBDH == 1 && curPageBDH != totalPagesBDH) {
                mHashMap = new HashMap<String, MileageAndFuelData>();
                mDate = DateTools.getADays(frontTimeBDH, backTimeBDH);
                if (mDate.length <= 0)
                    return;

                for (i = 0; i < mDate.length; i++) {
                    mHashMap.put(mDate[i], new MileageAndFuelData());
                }
                putHashMap(data);
                int per = curPageBDH * 100 / totalPagesBDH;
                for (i = 0; i < mListenerList.size(); i++) {
                    (mListenerList.get(i)).OnMileageAndFuelMonthPer(per);
                }
            }
            // Middle pages only merge into the map that page 1 created.
            if (curPageBDH < totalPagesBDH) {
                putHashMap(data);
            } else if (curPageBDH == totalPagesBDH) {
                // A reply of a single page has no earlier page 1 of a multi-page set, so the map
                // is built here, with each entry already carrying its date.
                if (mHashMap == null) {
                    mHashMap = new HashMap<String, MileageAndFuelData>();
                    mDate = DateTools.getADays(frontTimeBDH, backTimeBDH);
                    if (mDate.length <= 0)
                        return;
                    for (i = 0; i < mDate.length; i++) {
                        mHashMap.put(mDate[i], new MileageAndFuelData(mDate[i], null,
                                null, null));
                    }
                }
                putHashMap(data);

                openDatabase();
                if (db != null && db.isOpen()) {
                    // The grade table is created before the transaction starts, since the rewrite
                    // below inserts grade rows.
                    if (!DatabaseTools.isExist(db, driveGradeTable)) {
                        String sql = "Create  TABLE grade([id] integer PRIMARY KEY AUTOINCREMENT,[gdate] varchar,[grade] short);";
                        db.execSQL(sql);
                    }
                    try {
                        db.beginTransaction();
                        for (i = 0; i < mDate.length; i++) {
                            byte[] bSTData = null;
                            byte[] bSFData = null;
                            // A day with no speed/fuel list gets no speedfuel column in its
                            // insert.
                            if (mHashMap.get(mDate[i]) == null
                                    || mHashMap.get(mDate[i]).getmSFlist() == null) {
                            } else {
                                // Each pair becomes 8 bytes: speed, min, mid, max. This puts min
                                // in the slot parseSpeedFuelPair reads as max, which
                                // getMileageAndFuelMonth swaps back.
                                int sflen = mHashMap.get(mDate[i]).getmSFlist().size() * 8;
                                bSFData = new byte[sflen];
                                for (int k = 0; k < mHashMap.get(mDate[i]).getmSFlist().size(); k++) {
                                    short sp = mHashMap.get(mDate[i]).getmSFlist().get(k)
                                            .getSpeed();
                                    short min = mHashMap.get(mDate[i]).getmSFlist().get(k).getMin();
                                    short mid = mHashMap.get(mDate[i]).getmSFlist().get(k).getMid();
                                    short max = mHashMap.get(mDate[i]).getmSFlist().get(k).getMax();
                                    byte[] bsp = shortToByteArray(sp);
                                    byte[] bmin = shortToByteArray(min);
                                    byte[] bmid = shortToByteArray(mid);
                                    byte[] bmax = shortToByteArray(max);
                                    byte[] bSF = {
                                            bsp[0], bsp[1], bmin[0], bmin[1], bmid[0], bmid[1],
                                            bmax[0], bmax[1]
                                    };
                                    System.arraycopy(bSF, 0, bSFData, bSF.length * k, bSF.length);
                                }
                            }

                            if (mHashMap.get(mDate[i]) == null
                                    || mHashMap.get(mDate[i]).getmSTlist() == null) {
                            } else {
                                // Each pair becomes 6 bytes, a big-endian short speed then a
                                // big-endian int time, matching what parseSpeedTimePair reads.
                                int stlen = mHashMap.get(mDate[i]).getmSTlist().size() * 6;
                                bSTData = new byte[stlen];
                                for (int k = 0; k < mHashMap.get(mDate[i]).getmSTlist().size(); k++) {
                                    short sp = mHashMap.get(mDate[i]).getmSTlist().get(k)
                                            .getSpeed();
                                    int st = mHashMap.get(mDate[i]).getmSTlist().get(k).getTime();
                                    byte[] bsp = shortToByteArray(sp);
                                    byte[] bst = intToByteArray(st);
                                    byte[] bST = {
                                            bsp[0], bsp[1], bst[0], bst[1], bst[2], bst[3]
                                    };
                                    System.arraycopy(bST, 0, bSTData, bST.length * k, bST.length);
                                }
                            }

                            // The insert is built column by column with ? placeholders, so columns
                            // with no data are left out and take the table definition's defaults.
                            String strTable = new String("insert into mileagefuel(date");
                            String strItem = new String("values (?");
                            ArrayList<Object> obj = new ArrayList<Object>();
                            obj.add(mDate[i]);

                            // getmDbo is null when no type-2 record arrived for the day or
                            // parseDBHPair rejected its length; the row then has only a date and
                            // any blobs.
                            if (mHashMap.get(mDate[i]).getmDbo() != null) {

                                strTable = strTable.concat(",mileage,fuel,acc,dec,change,hight,match,overspeed");
                                strItem = strItem.concat(",?,?,?,?,?,?,?,?");
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getMileage());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getFuel());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getAcc());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getDec());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getChange());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getHight());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getMatch());
                                obj.add(mHashMap.get(mDate[i]).getmDbo().getOverspeed());
                            }

                            if (bSFData != null) {

                                strTable = strTable.concat(",speedfuel");
                                strItem = strItem.concat(",?");
                                obj.add(bSFData);
                            }

                            if (bSTData != null) {
                                strTable = strTable.concat(",speedtime");
                                strItem = strItem.concat(",?");
                                obj.add(bSTData);

                            }
                            strTable = strTable.concat(")");
                            strItem = strItem.concat(");");
                            // The old mileage and grade rows for the date are removed first, so
                            // each day ends up with exactly one fresh row.
                            String tmpp = String.format(Locale.getDefault(),
                                    "delete from mileagefuel where date ='%s';", mDate[i]);
                            String tmpgrade = String.format(Locale.getDefault(),
                                    "delete from grade where gdate =  '%s';", mDate[i]);
                            db.execSQL(tmpp);
                            db.execSQL(tmpgrade);
                            String strSQL = strTable + strItem;
                            db.execSQL(strSQL, obj.toArray());
                            // The grade comes from a type-3 record when one set it; otherwise it
                            // is the value the data object already held.
                            String sql = String.format(Locale.getDefault(),
                                    "insert into grade (gdate,grade)values('%s',%d);", mDate[i],
                                    mHashMap.get(mDate[i]).getGrade());
                            Log.i("grade", "date = " + mDate[i] + " grade = "
                                    + mHashMap.get(mDate[i]).getGrade());
                            db.execSQL(sql);
                        }
                        // 结束日期不在当前月时，为其次日补一条为0的记录
                        if (DateTools.getMonth(backTimeBDH) != DateTools.getMonth()) {
                            String dateTmp = String
                                    .format(Locale.getDefault(), "%4d-%02d-%02d",
                                            DateTools.getYear(backTimeBDH),
                                            DateTools.getMonth(backTimeBDH),
                                            DateTools.getDayOfMonth(backTimeBDH) + 1);

                            // This padding row is inserted with a bound date, and, like the
                            // empty-reply path, no grade row is written for it.
                            String str = "insert into mileagefuel(date,mileage,fuel,acc,dec,change,hight,match,overspeed) values (?,0,0,0,0,0,0,0,0);";
                            db.execSQL(str, new String[] {
                                dateTmp
                            });
                        }

                        db.setTransactionSuccessful();
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (db != null && db.isOpen()) {
                            db.close();
                        }
                    }
                    // Listeners are told only when the database could be opened, even if the write
                    // itself failed.
                    for (i = 0; i < mListenerList.size(); i++) {
                        (mListenerList.get(i)).OnMileageAndFuelMonthChange();
                    }
                    // Clearing the accumulator means the next reply must start again at page 1 or
                    // be a single page.
                    if (mHashMap != null) {
                        mHashMap = null;
                    }
                }

            }

        }
    }

    /**
     * Merges one page's variable pairs into mHashMap. An empty value is skipped. Key 3 holds a
     * 34-byte block of daily grades. Other keys carry sub-pair 0 as the date and sub-pair 1 as the
     * payload: key 0 speed/fuel, key 1 speed/time, key 2 the daily summary; any other key is
     * ignored. A bad grade block or an unknown date ends processing of the rest of the page, not
     * just that record.
     */
    private void putHashMap(TransferableData data) {
        for (int i = 0; i < data.mVariableKVPs.length; i++) {
            if (data.mVariableKVPs[i].getValue(new byte[0]).length == 0)
                continue;
            KeyValuePair tmpkvp = data.mVariableKVPs[i];
            if (tmpkvp.getKey((int) 0) == 3) {
                byte[] b = tmpkvp.getValue(new byte[0]);
                if (b.length != 34)
                {
                    return;
                }
                // Bytes 32 and 33 are a two-digit year and a month; a year byte n gives a date
                // string starting with 20 and n padded to two digits. Bytes 1 to 31 are the grades
                // for days 1 to 31; byte 0 is not read.
                short curYear = (short) b[32];
                short curMon = (short) b[33];
                for (int j = 1; j < 32; j++) {
                    String date = String.format(Locale.getDefault(), "20%02d-%02d-%02d", curYear,
                            curMon, j);
                    // The byte is signed, so a stored 0xFF reads as -1.
                    short curDayGrade = (short) b[j];
                    // -1 marks a day that has no score. A day missing from the map, such as the
                    // 31st in a 30-day month, is skipped.
                    if (curDayGrade != -1 && mHashMap.get(date) != null)
                        mHashMap.get(date).setGrade(curDayGrade);
                }
                continue;
            }
            KeyValuePair kvp = data.mVariableKVPs[i].getSubKVP((int) 0);
            String dataDate = kvp.getValue("");
            // A missing map or a date outside the span returns at once, dropping the rest of this
            // page.
            if (mHashMap == null || mHashMap.get(dataDate) == null)
                return;
            mHashMap.get(dataDate).setmDate(dataDate);
            int type = data.mVariableKVPs[i].getKey((int) 0);
            byte[] bytes = data.mVariableKVPs[i].getSubKVP(1).getValue(new byte[0]);
            switch (type) {
                case 0:
                    System.out.println("-----------\ufffd\u0676\ufffd\ufffd\u037a\ufffd");
                    ArrayList<MFSpeedFuelPairData> MFsfDataList = parseSpeedFuelPair(bytes);
                    mHashMap.get(dataDate).setmSFlist(MFsfDataList);
                    break;
                case 1:
                    ArrayList<MFSpeedTimePairData> MFstDataList = parseSpeedTimePairReceive(bytes);
                    mHashMap.get(dataDate).setmSTlist(MFstDataList);
                    break;
                case 2:
                    MFdboData dboData = parseDBHPair(bytes);
                    mHashMap.get(dataDate).setmDbo(dboData);
                    break;
                default:

            }
        }
    }

    /**
     * Big-endian decode. One byte gives 0 to 255; two bytes combine high then low, so {0x01, 0x2C}
     * is 300 and {0xFF, 0xFF} is -1. Bytes past the second are ignored, and an empty array gives
     * 0.
     */
    private short byteArrayToShort(byte[] b) {
        short s = 0;
        if (b.length == 1) {
            short s1 = (short) (b[0] & 0xff);
            s = (short) (s | s1);
        } else if (b.length >= 2) {
            short s0 = (short) (b[0] & 0xff);
            short s1 = (short) (b[1] & 0xff);
            s0 <<= 8;
            s = (short) (s0 | s1);
        }
        return s;
    }

    /**
     * Big-endian encode, the inverse of byteArrayToShort: 300 gives {0x01, 0x2C}.
     */
    private byte[] shortToByteArray(short s) {
        byte[] shortBuf = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = (shortBuf.length - 1 - i) * 8;
            shortBuf[i] = (byte) ((s >>> offset) & 0xff);
        }
        return shortBuf;
    }

    /**
     * Big-endian decode. With four or more bytes only the first four count and the top byte
     * carries the sign, so {0, 0, 0x0E, 0x10} is 3600. The two-byte form is sign-extended from its
     * first byte, while the one- and three-byte forms are unsigned. An empty array gives 0.
     */
    private int byteArrayToInt(byte[] b) {
        int i = 0;
        if (b.length >= 4) {
            i = b[0] << 24;
            i += (b[1] & 0xff) << 16;
            i += (b[2] & 0xff) << 8;
            i += b[3] & 0xff;

        } else if (b.length == 2) {
            i = b[0] << 8;
            i += b[1] & 0xff;
        } else if (b.length == 1) {
            i = b[0] & 0xff;
        } else if (b.length == 3) {
            i = (b[0] & 0xff) << 16;
            i += (b[1] & 0xff) << 8;
            i += b[2] & 0xff;
        }
        return i;
    }

    /**
     * Big-endian encode, the inverse of the four-byte case of byteArrayToInt.
     */
    private byte[] intToByteArray(int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((value >>> offset) & 0xff);
        }
        return b;
    }

    @Override
    public boolean requestServerMileageAndFuelMonth(String frontTime, String backTime) {
        return mIProtocolHelper.requestServerMileageFuelDataDay(this, frontTime, backTime, 0);
    }

    @Override
    public double getCountMileage(String frontTime, String backTime) {
        double countMileage = 0;
        float factor = getMileageCorrectionFactor();
        try {
            if (db == null || !db.isOpen())
                openDatabase();
            if (db != null && db.isOpen()) {
                cursor = db
                        .rawQuery(
                                "select mileage from mileagefuel where date between ? and ?",
                                new String[] {
                                        frontTime, backTime
                                });
                while (cursor != null && cursor.moveToNext()) {
                    if (cursor.getDouble(0) >= 1000)// 做兼容处理，大于等于1000的按米换算
                        countMileage += cursor.getDouble(0) / 1000.0 * factor;
                    else
                        countMileage += cursor.getDouble(0) * factor;
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countMileage;
    }

    @Override
    public void OnReceivedMileageAndFuelMonthPer(int progressValue) {
    }

    /**
     * Discards all stored days and grades by replacing the file with the template, then reopens
     * it. The reopen works only when db held a handle before, since openDatabase does nothing with
     * a null handle.
     */
    private void RebuidleFile() {
        Log.i("MileageAndFuel",
                "\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037a\ufffd\ufffd\ufffd\u077f\ufffd \ufffd\ufffd\ufffd\u00bd\ufffd\ufffd\ufffd");
        closeDatabase();
        File file = new File(storageLocation);
        file.delete();
        try {
            file.createNewFile();
            copyDatabase(storageLocation, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        openDatabase();
    }

    @Override
    public boolean openDatabase() {
        if (db != null && !db.isOpen()) {
            File dir = new File(storageLocation);
            if (dir.exists()) {
                db = SQLiteDatabase.openDatabase(storageLocation, null, 0);
            } else {
                try {
                    dir.createNewFile();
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
        if (db != null && db.isOpen())
            db.close();
        return false;
    }

    /**
     * Decodes the 10 to 16 byte daily summary: bytes 0-1 whole kilometres, bytes 2-3 fuel, bytes 4
     * to 9 six one-byte counts read as 0 to 255, and, from 12 bytes up, bytes 10-11 a three-digit
     * fraction of a kilometre. Any other length gives null, so the day keeps no summary.
     */
    private MFdboData parseDBHPair(byte[] data) {

        if (data != null && data.length >= 10 && data.length <= 16) {

            int mileage = byteArrayToShort(new byte[] {
                    data[0], data[1]
            });
            short fuel = byteArrayToShort(new byte[] {
                    data[2], data[3]
            });
            byte adj = 0;
            short acc = byteArrayToShort(new byte[] {
                    adj, data[4]
            });
            short dec = byteArrayToShort(new byte[] {
                    adj, data[5]
            });
            short change = byteArrayToShort(new byte[] {
                    adj, data[6]
            });
            short hight = byteArrayToShort(new byte[] {
                    adj, data[7]
            });
            short match = byteArrayToShort(new byte[] {
                    adj, data[8]
            });
            short overspeed = byteArrayToShort(new byte[] {
                    adj, data[9]
            });
            short mileageRadix = 0;
            if (data.length >= 12) {
                mileageRadix = byteArrayToShort(new byte[] {
                        data[10], data[11]
                });

            }
            // 整数部分与小数部分合并为以米为单位的里程
            try {
                // %03d pads the fraction to three digits, so 45 becomes "0.045", that is 45
                // metres.
                String strRadix = "0." + String.format("%1$03d", mileageRadix);
                float mileagef = Float.valueOf(strRadix);
                // Combines the whole-kilometre field with the three-digit fraction into metres,
                // e.g. mileage 12 and radix 345 give "0.345", so 12*1000 + 345 = 12345.
                mileage = (int) (mileage * 1000 + 1000.0f * mileagef);
                // Totals between 500 and 999 metres round up to a full kilometre and totals below
                // 500 become zero.
                if (mileage >= 500 && mileage < 1000) {
                    mileage = 1000;
                } else if (mileage < 500) {
                    mileage = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MFdboData dboData = new MFdboData();
            dboData.setMileage(mileage);
            dboData.setFuel(fuel);
            dboData.setAcc(acc);
            dboData.setDec(dec);
            dboData.setChange(change);
            dboData.setHight(hight);
            dboData.setMatch(match);
            dboData.setOverspeed(overspeed);
            return dboData;
        } else {
            return null;
        }
    }

    @Override
    public void OnConnectionStateChanged(IConnectionDirector director, int newState, int oldState) {
        if (2 == CEXContext.getConnectionDirector()
                .getConnectionState()) {
            {
                mHandler.postDelayed(mSyncDataOnce, 1000);

            }
        }

    }

    @Override
    public void OnReceivedServerMessage(IConnectionDirector director, String message, int type) {

    }

    @Override
    public boolean isExistData(String date) {
        boolean isExist = false;
        try {
            // Like the other readers, this one reopens the database when it is closed.
            openDatabase();
            if (db != null && db.isOpen()) {
                cursor = db.rawQuery("select * from mileagefuel where date = ?", new String[] {
                    date
                });
                if (cursor != null && cursor.moveToNext()) {
                    isExist = true;
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExist;
    }

    @Override
    public double getCountFuel(String frontTime, String backTime) {
        double countFuel = 0;
        float factor = getFuelCorrectionFactor();
        try {
            if (db == null || !db.isOpen())
                openDatabase();
            if (db != null && db.isOpen()) {
                cursor = db.rawQuery("select fuel from mileagefuel where date between ? and ?",
                        new String[] {
                                frontTime, backTime
                        });
                while (cursor != null && cursor.moveToNext()) {
                    countFuel += cursor.getDouble(0) * factor;
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countFuel / 100.0;
    }

    @Override
    public void CloseAllDatabase() {
    }

    @Override
    public void ClearCache() {
        this.RebuidleFile();
    }

    @Override
    public int getCountTime(String frontTime, String backTime) {
        int countTime = 0;
        ArrayList<MileageAndFuelData> tmp = getMileageAndFuelMonth(frontTime, backTime);
        if (tmp != null && tmp.size() != 0) {
            for (int i = 0; i < tmp.size(); i++) {
                ArrayList<MFSpeedTimePairData> st = tmp.get(i).getmSTlist();
                if (st != null && st.size() > 0) {
                    for (int j = 0; j < st.size(); j++) {
                        MFSpeedTimePairData data = st.get(j);
                        if (data != null) {
                            countTime += data.getTime();
                        }
                    }
                }
            }
            return countTime;
        } else
            return 0;
    }

    @Override
    public float getFuelCorrectionFactor() {
        return CEXContext.getConnectionDirector().getFuelCorrectionFactor();
    }

    @Override
    public float getMileageCorrectionFactor() {
        return CEXContext.getConnectionDirector().getMileageCorrectionFactor();
    }
}
