/*
 * Keeps received traffic violation records in a local SQLite file whose location is set through
 * SetDataStorageLocation. That file is seeded from a bundled raw resource when the file or its
 * Violation table is absent. SetDataStorageLocation must run first: it fixes the path and leaves a
 * closed but non-null handle in db, which openDatabase later reopens on demand. Arrays arriving
 * through ViolationReceiver are written row by row, addViolationTODatabase inserts them in bulk,
 * and getAllViolation reads the whole table back into ViolationData objects. Each database
 * operation opens the file and closes it again before returning.
 */
package cw.cex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IViolation;
import cw.cex.integrate.IViolationListener;
import cw.cex.integrate.ViolationData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrafficViolation implements IDataStorageLocation,IProtocolHelperSetter, IViolationReceiver,IViolation {
	private String DATABASE_PARTH = null;
	/**
	 * Raw resource id that DatabaseTools copies to the storage path whenever the file has to be
	 * recreated.
	 */
	private int path = R.raw.violation;
	private String TABLE_NAME = "Violation";
	/**
	 * Shared handle for every query. Between calls it is normally closed but non-null, which is
	 * the state openDatabase needs before it will reopen it.
	 */
	public SQLiteDatabase db = null;
	private LinkedList<IViolationListener> mIViolationListener = new LinkedList<IViolationListener>();


	public TrafficViolation(String cexNumber) {
	}

	/**
	 * Opens the database at the given path, restoring it from the raw resource
	 * when the file or the Violation table is missing.
	 */
	@Override
	public void SetDataStorageLocation(String parth) {
		DATABASE_PARTH = parth;
		File f = new File(DATABASE_PARTH);
		// Releases any handle still open on a previous path before switching to the new one.
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
		if (f.exists()) {
			db = SQLiteDatabase.openDatabase(DATABASE_PARTH, null,
					SQLiteDatabase.OPEN_READWRITE);
			// An existing file without a queryable Violation table is deleted and replaced by a
			// fresh copy of the resource.
			if (!isExist(TABLE_NAME)) {
				f.delete();
				try {
					DatabaseTools dt = new DatabaseTools();
					dt.copyDatabase(DATABASE_PARTH, path);
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		} else {
			try {
				// A missing file is created, filled from the resource, then opened so that db
				// holds a handle for later reopening.
				f.createNewFile();
				DatabaseTools dt = new DatabaseTools();
				dt.copyDatabase(DATABASE_PARTH, path);
				db = SQLiteDatabase.openDatabase(DATABASE_PARTH, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Leaves the handle closed; the insert, delete and select methods reopen it through
		// openDatabase.
		closeDatabase();
	}

	/**
	 * open dataBase.
	 */
	private void openDatabase() {
		// Reopens only when a handle was created earlier and is now closed; while db is still null
		// nothing is opened, so callers' null checks skip their work. A file that has disappeared
		// is recreated from the resource but is not opened in this call.
		if (db != null && db.isOpen() == false) {
			File f = new File(DATABASE_PARTH);
			if (f.exists()) {
				db = SQLiteDatabase.openDatabase(DATABASE_PARTH, null,
						SQLiteDatabase.OPEN_READWRITE);
			} else {
				try {
					f.createNewFile();
					DatabaseTools dt = new DatabaseTools();
					dt.copyDatabase(DATABASE_PARTH, path);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * close dataBase.
	 */
	private void closeDatabase() {
		if (db != null) {
			db.close();
		}
	}

	/** Checks whether the given table can be queried. */
	private boolean isExist(String tablename) {
		// Any exception from selecting on the table, such as a missing table, is taken to mean the
		// table does not exist.
		String sql = "select * from " + tablename;
		boolean isTableExist = false;
		try {
			db.rawQuery(sql, null);
			isTableExist = true;
		} catch (Exception exception) {
			isTableExist = false;
			System.out.println("no such table");
		}
		return isTableExist;
	}

	@Override
	public void CloseAllDatabase() {

	}

	@Override
	public void ClearCache() {

	}
	private IProtocolHelper mIProtocolHelper;

	@Override
	public void setIProtocolHelper(IProtocolHelper iProtocolHelper) {
		mIProtocolHelper = iProtocolHelper;
	}

	public IProtocolHelper getIProtocolHelper() {
		return mIProtocolHelper;
	}
	/**
	 * receive Violation data.
	 */
	@Override
	public void ViolationReceiver(ViolationData[] data) {
		processData(data);
	}
	/**
	 * Process Violation data.
	 */
	private boolean processData(ViolationData[] data) {

		boolean executeResult = false;
		openDatabase();
		if (db != null) {
			// When the lookup returns a cursor, rows carrying the item's external value are
			// deleted before it is inserted, so resending a record replaces it instead of
			// duplicating it. For example, receiving external A twice leaves one row for A that
			// holds the second set of values.
			for (int i = 0; i < data.length; i++) {
				String external = data[i].getExternal();
				String selectSql = "select * from Violation where external=?";
				Cursor cursor = db.rawQuery(selectSql, new String[] { data[i].getExternal() });
				if (cursor == null) {
					insert(data[i]);
				} else {
					delete(data[i].getExternal());
					insert(data[i]);
					cursor.close();
				}

			}
			// Closes once after the whole batch, not after each row.
			closeDatabase();
			executeResult = true;

		}
		return executeResult;

	}
	/**
	 * delete.
	 */
	private boolean delete(Object external) {
		boolean executeResult = false;
		openDatabase();
		if (db != null) {
			String sql = "delete from Violation where external=?";
			db.execSQL(sql, new Object[] { external });
			executeResult = true;
		}
		return executeResult;
	}
	/**
	 * Insert.
	 */
	private boolean insert(ViolationData data) {
		boolean executeResult = false;

		openDatabase();
		if (db != null) {
			// The column list and the values array must stay in the same order, since parameters
			// bind by position.
			String sql = "insert into Violation(external,license,violationTime,violationAddress,violationCode,violationInfo,fines,points,units) values(?,?,?,?,?,?,?,?,?)";
			db.execSQL(
					sql,
					new Object[] { data.getExternal(), data.getLience(),
							data.getViolation_time(),
							data.getViolation_address(),
							data.getViolation_code(), data.getViolation_info(),
							data.getFines(), data.getPoints(), data.getUnits() });
			executeResult = true;
		}
		return executeResult;
	}
	/**
	 * Add violation data to Database.
	 */
	public boolean addViolationTODatabase(ViolationData[] data) {
		boolean executeResult = false;

		openDatabase();
		if (db != null) {
			// Unlike processData, this inserts without removing existing rows that share an
			// external value.
			for (int i = 0; i < data.length; i++) {
				String sql = "insert into Violation(external,license,violationTime,violationAddress,violationCode,violationInfo,fines,points,units) values(?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql, new Object[] { data[i].getExternal(),
						data[i].getLience(), data[i].getViolation_time(),
						data[i].getViolation_address(),
						data[i].getViolation_code(),
						data[i].getViolation_info(), data[i].getFines(),
						data[i].getPoints(), data[i].getUnits() });
			}
			closeDatabase();
			executeResult = true;
		}
		return executeResult;
	}
	/**
	 * Get All Violation data from Database.
	 */
	@Override
	public List<ViolationData> getAllViolation() {
		return selectAllData();
	}
	/**
	 * select all Violation data from Database.
	 */
	private List<ViolationData> selectAllData() {
		ArrayList<ViolationData> listPersons = new ArrayList<ViolationData>();
		openDatabase();
		if (db != null) {
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			ViolationData per = null;
			// Columns are looked up by name, so their order in the table does not matter; fines
			// and points are read as integers and the rest as strings.
			while (cursor.moveToNext()) {
				per = new ViolationData();
				per.setExternal(cursor.getString(cursor
						.getColumnIndex("external")));
				per.setLience(cursor.getString(cursor.getColumnIndex("license")));
				per.setViolation_time(cursor.getString(cursor
						.getColumnIndex("violationTime")));
				per.setViolation_address(cursor.getString(cursor
						.getColumnIndex("violationAddress")));
				per.setViolation_code(cursor.getString(cursor
						.getColumnIndex("violationCode")));
				per.setViolation_info(cursor.getString(cursor
						.getColumnIndex("violationInfo")));
				per.setFines(cursor.getInt(cursor.getColumnIndex("fines")));
				per.setPoints(cursor.getInt(cursor.getColumnIndex("points")));
				per.setUnits(cursor.getString(cursor.getColumnIndex("units")));
				listPersons.add(per);
			}
			cursor.close();
			closeDatabase();
		}
		// Empty when db is null or the table has no rows.
		return listPersons;
	}
	
	/**
	 * add Violation listener.
	 */
	@Override
	public boolean addIViolationListener(IViolationListener l) {
		// The list accepts duplicates, so add always returns true; remove drops only the first
		// matching entry and returns false if none matches.
		return mIViolationListener.add(l);
	}
	/**
	 * remove Violation listener.
	 */
	@Override
	public boolean removeIViolationListener(IViolationListener l) {
		return mIViolationListener.remove(l);
	}
}
