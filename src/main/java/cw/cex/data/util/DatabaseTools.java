package cw.cex.data.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cw.cex.integrate.CEXContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SQLite helpers shared by the data modules. Each module keeps its data in a per-user file that
 * starts as a copy of a raw SQLite template of the app.
 */
public class DatabaseTools {

    /**
     * Overwrites databasePath with the raw template rawId, copying it 1024 bytes at a time.
     */
    public void copyDatabase(String databasePath, int rawId) throws IOException {
        // A failed copy leaves this file behind; openDatabase deletes it so the next open copies
        // the template again.
        File file = new File(databasePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        InputStream inputstream = CEXContext.getGlobalConfig().getSavedContext().getResources()
                .openRawResource(rawId);
        // Opening without append truncates the file, so anything already at this path is replaced
        // whole by the template.
        OutputStream outputstream = new FileOutputStream(databasePath);
        try {
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at the end of the template. Only the count actually read is written,
            // so a short last block adds no stale bytes.
            while ((count = inputstream.read(buffer)) > 0) {
                outputstream.write(buffer, 0, count);
            }
        } finally {
            inputstream.close();
            outputstream.close();
        }
    }

    /**
     * Returns database when it is still open, otherwise opens the file at databasePath, copying
     * the template rawId there first when the file is missing. Returns null when no path is set
     * yet or the file can't be opened.
     */
    public static SQLiteDatabase openDatabase(SQLiteDatabase database, String databasePath, int rawId) {
        // An open handle is handed back as it is. The caller keeps the returned value and passes
        // it in on the next call.
        if (database != null && database.isOpen()) {
            return database;
        }
        if (databasePath == null) {
            return null;
        }
        try {
            // The template is copied only when the file is missing. An existing file is opened as
            // it stands, whatever its contents.
            if (!new File(databasePath).exists()) {
                try {
                    new DatabaseTools().copyDatabase(databasePath, rawId);
                } catch (Exception e) {
                    // Without this delete, a partial copy would pass the exists check next time
                    // and be opened as the database.
                    new File(databasePath).delete();
                    // The outer catch prints the error and returns null.
                    throw e;
                }
            }
            return SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes database if it is open; null is allowed, as after a failed open.
     */
    public static void closeDatabase(SQLiteDatabase database) {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Whether the table tableName exists in database.
     */
    public static boolean isExist(SQLiteDatabase database, String tableName) {
        boolean result = false;
        if (database == null || !database.isOpen()) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                    new String[] { tableName });
            // count(*) yields one row whenever the query runs. The table name must match exactly.
            result = cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static boolean isInfomanagerExists(SQLiteDatabase database) {
        return isExist(database, "infomanager");
    }

    public static boolean isMileageFuelForDayExists(SQLiteDatabase database) {
        return isExist(database, "mileagefuelforday");
    }

    /**
     * Creates the historytrack table with the columns HistoryTrack writes and reads.
     */
    public static void createHistoryTrackTable(SQLiteDatabase database) {
        // When historytrack already exists this throws. The error is only printed, so the table
        // and its rows stay as they are.
        String sql = "create table historytrack ( _id integer primary key autoincrement,"
                + "trackTime varchar(30)," + "trackLongitude double," + "trackLatitude double,"
                + "trackDirection float," + "trackSpeed float," + "trackElevation integer)";
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
