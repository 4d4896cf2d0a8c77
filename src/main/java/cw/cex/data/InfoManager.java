/*
 * Keeps a local SQLite store of messages in a table named infomanager. When the connection
 * director for a device number hands over a server message, the message is stored and a status-bar
 * notification is posted. SetDataStorageLocation must run first: it sets DATABASE_PATH, and when
 * the file lacks the table it replaces the file with the bundled R.raw.infomanager copy. Every
 * read or write then follows one pattern on the shared database field: open it through
 * DatabaseTools, create the table if it is still missing, run the statement, then close. The tag
 * column starts at 0 on insert, and changeTag or updateInfo set it to 1.
 */
package cw.cex.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DatabaseTools;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IInfoManager;
import cw.cex.integrate.InfoManagerData;
import cw.cex.ui.InfoManagerActivity;
import cw.cex.ui.util.NotificationTools;
import cw.cex.ui.util.TimeTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class InfoManager implements IInfoManager,
		IConnectionDirectorListener,
		IDataStorageLocation {
	/**
	 * Reassigned from DatabaseTools.openDatabase at the start of every operation and closed at the
	 * end of the normal path. It therefore holds no intended connection between calls.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Null until SetDataStorageLocation is called. Every operation passes this value to
	 * DatabaseTools.openDatabase.
	 */
	private String DATABASE_PATH = null;
	/**
	 * Raw resource passed to openDatabase alongside the path. SetDataStorageLocation copies the
	 * same resource as the template database.
	 */
	private int path = R.raw.infomanager;

	/**
	 * Registers with the connection director for this device number, so that its server messages
	 * reach OnReceivedServerMessage.
	 */
	public InfoManager(String cexNumber) {
		CEXContext.getConnectionDirector(cexNumber)
				.addConnectionDirectorListener(this);
	}

	@Override
	public void addInfoManager(String infoManager, int infoType,
			String latitude, String longitude) {
		// Stores a message received now. The time comes from the clock, and the note comes from
		// string resources, chosen by type.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		if (null != database) {
			try {
				String sql = "insert into infomanager(id,infotime,infodata,infonote,tag,infotype,latitude,longitude) values(?,?,?,?,?,?,?,?)";
				if (!DatabaseTools.isInfomanagerExists(database)) {
					String sqlString = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sqlString);
				}
				String txt = "";
				// Only types 3 and 11 get a note text. Any other type is stored with an empty
				// note; for example, infoType 5 gives infonote "".
				if (infoType == 3) {
					txt = CEXContext.getGlobalConfig().getSavedContext()
							.getString(R.string.textInfo);
				} else if (infoType == 11) {
					txt = CEXContext.getGlobalConfig().getSavedContext()
							.getString(R.string.textInfo_baoxian);
				}
				// The id is supplied from TimeTool.getSystem() instead of being left to
				// AUTOINCREMENT. If a row with that id already exists, the insert throws a
				// constraint SQLException, which is caught below, and the message is not stored.
				database.execSQL(
						sql,
						new Object[] { TimeTool.getSystem(),
								TimeTool.format(TimeTool.format1), infoManager,
								txt, 0, infoType, latitude, longitude });
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Reached whether or not the insert succeeded, because the catch only prints the
			// error.
			DatabaseTools.closeDatabase(database);
		} else {
			DatabaseTools.closeDatabase(database);
			
		}

	}

	/*
	 * 向数据表infomanager中添加数据
	 * 
	 * @see
	 * cw.cex.integrate.IInfoManager#addToInfoManager(java.lang.String,
	 * java.lang.String, java.lang.String, int, java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void addToInfoManager(String infodata, String infonote,
			String infotime, int infoType, String latitude, String longitude) {
		// Runs the same insert as addInfoManager, but the caller supplies the time and note
		// instead of the clock and resources.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		if (database != null && database.isOpen()) {

			String sql = "insert into infomanager(id,infotime,infodata,infonote,tag,infotype,latitude,longitude) values(?,?,?,?,?,?,?,?)";
			try {
				if (!DatabaseTools.isInfomanagerExists(database)) {
					String sqlString = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sqlString);
				}
				database.execSQL(
						sql,
						new Object[] { TimeTool.getSystem(), infotime, infodata,
								infonote, 0, infoType, latitude, longitude });
			} catch (SQLException e) {
				e.printStackTrace();
			}
			DatabaseTools.closeDatabase(database);
		} else {
			DatabaseTools.closeDatabase(database);	
		}
	}

	/**
	 * 删除数据表infomanager中的指定数据项
	 * 
	 * @see
	 * cw.cex.integrate.IInfoManager#deleteInfoManager(java.util.ArrayList)
	 */
	@Override
	public void deleteInfoManager(ArrayList<Long> ids) {
		// The table creation and all deletes run in one transaction. If any statement throws,
		// endTransaction in the finally block rolls all of them back, and the exception reaches
		// the caller because there is no catch. A null or empty list commits with nothing deleted.
		// An id with no matching row deletes nothing.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		if (database != null && database.isOpen()) {
			String sql;
			database.beginTransaction();
			try {
				if (!DatabaseTools.isInfomanagerExists(database)) {
					sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sql);
				}
				if (ids != null && ids.size() != 0) {
					System.out.println("\ufffd\ufffd\ufffd\ufffd\u027e\ufffd\ufffd333");
					for (int i = 0; i < ids.size(); i++) {
						sql = "delete from infomanager where id=?";
						database.execSQL(sql, new Object[] { ids.get(i) });
					}
				}
				// Without this mark, endTransaction would roll the deletes back even when every
				// statement succeeded.
				database.setTransactionSuccessful();
			} finally {
				if (database != null)
					database.endTransaction();
			}
			
			DatabaseTools.closeDatabase(database);

		} else {
			DatabaseTools.closeDatabase(database);
		}
	}

	@Override
	public void changeTagByType(ArrayList<Integer> infotype) {

	}

	/*
	 * 获取所有的inforManagerData，对其进行倒序排
	 */
	@Override
	public ArrayList<InfoManagerData> getAllInfoManagerData() {
		// Returns every row, highest id first. If the database is unavailable the list is empty;
		// if an exception occurs, rows read before it stay in the list.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		ArrayList<InfoManagerData> mlist = new ArrayList<InfoManagerData>();
		if (database != null && database.isOpen()) {
			try {
				if (!DatabaseTools.isInfomanagerExists(database)) {//判断数据表infomanager是否存在
					String sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sql);
				}
				Cursor cursor = database.rawQuery(
						"select id,infotime,infodata,infonote,tag,infotype,latitude,longitude from infomanager order by "
								+ "id desc", null);
				while (cursor != null && cursor.moveToNext()) {
					InfoManagerData infoManagerData = new InfoManagerData();
					// Columns are read by position, so they must stay in the order of the select
					// list above.
					infoManagerData.setId(cursor.getLong(0));
					infoManagerData.setInfoTime(cursor.getString(1));
					infoManagerData.setInfoData(cursor.getString(2));
					infoManagerData.setInfoNote(cursor.getString(3));
					infoManagerData.setTag(cursor.getInt(4));
					infoManagerData.setInfoType(cursor.getInt(5));
					infoManagerData.setLatitude(cursor.getString(6));
					infoManagerData.setLongitude(cursor.getString(7));
					mlist.add(infoManagerData);
				}
				if (null != cursor)
					cursor.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		DatabaseTools.closeDatabase(database);
		return mlist;

	}

	@Override
	public void CloseAllDatabase() {

	}

	@Override
	public void OnConnectionStateChanged(IConnectionDirector connection,
			int currentState, int originState) {
	}


	@Override
	public void OnReceivedServerMessage(IConnectionDirector connection,
			String message,int type) {
		// The message is stored first, with its type and no coordinates. The notification below is
		// posted even when that insert fails, since addInfoManager only prints its errors.
		addInfoManager(message,type,null,null);
		Context context = CEXContext.getGlobalConfig().getSavedContext();
		NotificationManager m_NotificationManager = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				CEXContext.getGlobalConfig().getSavedContext().getResources()
						.getString(R.string.notice), System.currentTimeMillis());// 通知栏标题

		notification.defaults = Notification.DEFAULT_ALL; // 设置提示方式，震动，响铃等

		// This assignment replaces the flags rather than adding to them. Auto-cancel removes the
		// notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Tapping the notification opens InfoManagerActivity. With request code 0 and
		// FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused and updated.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context,
				0,
				new Intent(
						context,
						InfoManagerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		String title = context.getResources().getString(R.string.app_name);
		String content = context.getResources().getString(
				R.string.infomanager_notice);
		// The app name is filled into the infomanager_notice format string.
		content = String.format(content, title);
		notification = NotificationTools.setLatestEventInfo(notification, context, title, content, // 设置通知栏的标题内容
				contentIntent);
		// The notification id is 0 every time, so a new message replaces the previous notification
		// instead of adding a second one.
		m_NotificationManager.notify(0, notification); // 通知一下才会生效哦
	}

	/**
	 * 设置数据库存储的位置
	 */
	@Override
	public void SetDataStorageLocation(String path) {
		// Must run before any other operation, because it sets the path they all open.
		DATABASE_PATH = path;
		File file_database = new File(DATABASE_PATH);
		// An existing file is opened read-write only to check for the table. If the table is
		// missing, the file is deleted, recreated empty and filled from the R.raw.infomanager
		// template, so anything else stored in it is lost.
		if (file_database.exists()) {
			database = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);// 打开数据库

			if (!DatabaseTools.isInfomanagerExists(database)) {
				DatabaseTools.closeDatabase(database);
				try {
					file_database.delete();
					file_database.createNewFile();
					DatabaseTools dBDatabase = new DatabaseTools();
					dBDatabase.copyDatabase(DATABASE_PATH, R.raw.infomanager);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				DatabaseTools.closeDatabase(database);
			}
		} else {
			// No file exists yet, so it is created and the template copied in. If createNewFile
			// throws IOException, for example because the parent directory is missing, the error
			// is printed and nothing is copied.
			try {
				file_database.createNewFile();
				DatabaseTools dBDatabase = new DatabaseTools();
				dBDatabase.copyDatabase(DATABASE_PATH, R.raw.infomanager);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void ClearCache() {

	}

	/*
	 * 改变tag的值
	 * 
	 * @see
	 * cw.cex.integrate.IInfoManager#changeTag(java.util.ArrayList)
	 */
	@Override
	public void changeTag(ArrayList<Long> ids) {
		// Sets tag to 1 for each listed id inside one transaction. A null list commits with no
		// change. An exception rolls all the updates back and reaches the caller.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		if (null != database) {
			database.beginTransaction();
			String sql;
			try {
				if (!DatabaseTools.isInfomanagerExists(database)) {
					sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sql);
				}
				if (null != ids) {

					for (int i = 0; i < ids.size(); i++) {
						sql = "update infomanager set tag = 1 where id=?";
						database.execSQL(sql, new Object[] { ids.get(i) });
					}
				}
				database.setTransactionSuccessful();
			} finally {
				if (database != null)
					database.endTransaction();
			}
			
			DatabaseTools.closeDatabase(database);
		} else {
			DatabaseTools.closeDatabase(database);
		}
	}

	@Override
	public void changeTag(Long ids) {
		// Single-id form of changeTag. It runs without a transaction or a catch, so a failing
		// statement throws straight to the caller.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		if (null != database) {
			String sql;
			if (!DatabaseTools.isInfomanagerExists(database)) {
				sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
				database.execSQL(sql);
			}
			if (null != ids) {
				sql = "update infomanager set tag = 1 where id=?";
				database.execSQL(sql, new Object[] { ids });
			}

			DatabaseTools.closeDatabase(database);
		} else {
			DatabaseTools.closeDatabase(database);
		}
	}

	/*
	 * 制定更新，将类型为infoType的消息tag 设置为1
	 * 
	 * @see cw.cex.integrate.IInfoManager#updateInfo(java.lang.Integer)
	 */
	@Override
	public void updateInfo(Integer infoType) {
		// One statement sets tag to 1 on every row of the given type. With a null type, the only
		// effect is to ensure the table exists.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		if (null != database) {
			String sql;
			if (!DatabaseTools.isInfomanagerExists(database)) {
				sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
				database.execSQL(sql);
			}
			if (null != infoType) {
				sql = "update infomanager set tag = 1 where infotype=?";
				database.execSQL(sql, new Object[] { infoType });
			}

			DatabaseTools.closeDatabase(database);

		} else {
			DatabaseTools.closeDatabase(database);
		}

	}

	/*
	 * 从数据库中获取infoType信息
	 * 
	 * @see
	 * cw.cex.integrate.IInfoManager#getInfoManagerByType(int)
	 */
	@Override
	public ArrayList<InfoManagerData> getInfoManagerByType(int infoType) {
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		ArrayList<InfoManagerData> mlist = new ArrayList<InfoManagerData>();
		if (database != null && database.isOpen()) {
			try {
				if (!DatabaseTools.isInfomanagerExists(database)) {
					String sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sql);
				}
				// Grouping by the primary key makes each group a single row, so every message of
				// the type appears once, lowest id first. The extra count column is 1 on every row
				// and is not read. Fields are read by column name because select * takes its
				// column order from the table definition.
				Cursor cursor = database
						.rawQuery(
								"select *,count(distinct id) from infomanager where infotype=? group by id order by id asc",
								new String[] { String.valueOf(infoType) });
				while (cursor != null && cursor.moveToNext()) {
					InfoManagerData infoManagerData = new InfoManagerData();
					infoManagerData
							.setId(cursor.getLong(cursor.getColumnIndex("id")));
					infoManagerData.setInfoTime(cursor.getString(cursor
							.getColumnIndex("infotime")));
					infoManagerData.setInfoData(cursor.getString(cursor
							.getColumnIndex("infodata")));
					infoManagerData.setInfoNote(cursor.getString(cursor
							.getColumnIndex("infonote")));
					infoManagerData.setTag(cursor.getInt(cursor
							.getColumnIndex("tag")));
					infoManagerData.setInfoType(cursor.getInt(cursor
							.getColumnIndex("infotype")));
					infoManagerData.setLatitude(cursor.getString(cursor
							.getColumnIndex("latitude")));
					infoManagerData.setLongitude(cursor.getString(cursor
							.getColumnIndex("longitude")));
					mlist.add(infoManagerData);
				}
				if (null != cursor)
					cursor.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		DatabaseTools.closeDatabase(database);
		return mlist;
	}

	/*
	 * 依据infoType分类
	 * 
	 * @see cw.cex.integrate.IInfoManager#getInfoManagerByGroup()
	 */
	@Override
	public ArrayList<InfoManagerData> getInfoManagerByGroup() {
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		ArrayList<InfoManagerData> mlist = new ArrayList<InfoManagerData>();
		if (database != null) {
			try {
				if (!DatabaseTools.isInfomanagerExists(database)) {
					String sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
					database.execSQL(sql);
				}
				// Returns one row per infotype, ordered by the id of the row SQLite picks for each
				// group. SQLite fills the non-aggregated columns from a row of the group it
				// chooses, so the time and text need not be the latest of that type. Column 8 is
				// count(infotype). For example, with type 3 on ids 1, 2 and 5 and type 11 on id 4,
				// the list holds two entries with counts 3 and 1.
				Cursor cursor = database
						.rawQuery(
								"select id ,infotime,infodata,infonote,tag,infotype,latitude,longitude,count(infotype) from infomanager group by infotype order by id desc",
								null);
				while (cursor != null && cursor.moveToNext()) {
					InfoManagerData infoManagerData = new InfoManagerData();
					infoManagerData
							.setId(cursor.getLong(cursor.getColumnIndex("id")));
					infoManagerData.setInfoTime(cursor.getString(cursor
							.getColumnIndex("infotime")));
					infoManagerData.setInfoData(cursor.getString(cursor
							.getColumnIndex("infodata")));
					infoManagerData.setInfoNote(cursor.getString(cursor
							.getColumnIndex("infonote")));
					infoManagerData.setTag(cursor.getInt(cursor
							.getColumnIndex("tag")));
					infoManagerData.setInfoType(cursor.getInt(cursor
							.getColumnIndex("infotype")));
					infoManagerData.setLatitude(cursor.getString(cursor
							.getColumnIndex("latitude")));
					infoManagerData.setLongitude(cursor.getString(cursor
							.getColumnIndex("longitude")));
					
					infoManagerData.setInfoCount(cursor.getInt(8));
					System.out.println(">>>>"+cursor.getInt(8));
					mlist.add(infoManagerData);

				}
				if (null != cursor)
					cursor.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} 
		DatabaseTools.closeDatabase(database);
		return mlist;
	}

	/*
	 * 删除特定的infoType 的消息
	 * 
	 * @see
	 * cw.cex.integrate.IInfoManager#deleteInfoByType(java.util.ArrayList)
	 */
	@Override
	public void deleteInfoByType(ArrayList<Integer> infoType) {
		// Deletes every row of each listed type in one transaction. A null or empty list commits
		// with no change. Types with no rows delete nothing.
		database = DatabaseTools.openDatabase(database, DATABASE_PATH, path);
		String sql;
		if (database != null) {
			database.beginTransaction();
			if (!DatabaseTools.isInfomanagerExists(database)) {
				sql = "Create  TABLE infomanager([id] integer PRIMARY KEY AUTOINCREMENT,[infotime] varchar,[infodata] varchar,[infonote] varchar,[tag] integer,[infotype],[latitude] varchar,[longitude] varchar);";
				database.execSQL(sql);
			}
			try {
				if (null != infoType) {
					if (infoType.size() != 0) {
						for (int i = 0; i < infoType.size(); i++) {
							sql = "delete from infomanager where infotype=?";
							database.execSQL(sql,
									new Object[] { infoType.get(i) });
						}
					}
				}

				database.setTransactionSuccessful();
			} finally {
				if (database != null) {
					database.endTransaction();
				}
				
			}
			DatabaseTools.closeDatabase(database);
		} else {
			DatabaseTools.closeDatabase(database);
		}
	}
}
