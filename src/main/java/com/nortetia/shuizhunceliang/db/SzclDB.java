/*
 * Keeps one SQLite file for the app and exposes static insert, update, query, delete and clear
 * helpers over it. The file lives on external storage when it is mounted, otherwise under the
 * app's databases folder. The folder, the file and the single record table are created on first
 * use. Each helper first calls getDB so the shared static connection sDB exists; getDB sets
 * context before building, because path lookup reads it. If the file cannot be made, sDB stays
 * null and the next call tries again.
 */
package com.nortetia.shuizhunceliang.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SzclDB {
	
	private static SzclDB mDB;
	public static SQLiteDatabase sDB;
	public static Context context;
	public static final int m_VERSION = 1;
	public static final String DATA_NAEM = "shuizhunceliang.db";
	
	public static final String Szcl_Table_Name = "szclls";   //表名
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String Str_beans = "beans";
	public static final String DATE = "date";
	public static final String TYPE = "type";
	public static final String END = "end";
	
	/**
	 * Holds one statement: an autoincrement id plus text columns, with end defaulting to 0;
	 * autoincrement is why clear also resets sqlite_sequence.
	 */
	private final String[] m_hotelTalbleSql = { "create table if not exists "
			+ "szclls" + "( " + "id"
			+ "  integer PRIMARY KEY autoincrement," + " name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0);"};
		
	private SzclDB() {
		// The database is only opened when the folder and file exist or were just made; otherwise
		// sDB stays null.
		if (createFile()) {
			File file = new File(getDB_PATH() + DATA_NAEM);
			sDB = SQLiteDatabase.openOrCreateDatabase(file, null);
			createTable();
		} else {
			System.out.println(getClass() + "MyDB------- createFile is false");
		}
	}

	/**
	 * The context is replaced on every call. The instance is built again while no database is open.
	 */
	public static SzclDB getDB(Context context) {
		SzclDB.context = context.getApplicationContext();
		if (mDB == null || sDB == null) {
			mDB = new SzclDB();
			updataDatabase();
		}
		return mDB;
	}

    /**
     * Only logs the stored version; m_VERSION is printed but never written or compared, so no
     * migration runs.
     */
    private static void updataDatabase() {
		if (sDB != null) {
			int oldVersion = sDB.getVersion();
			System.out.println(SzclDB.context.getClass()
					+ "old version = " + oldVersion);
			System.out.println(SzclDB.context.getClass() + ",m_VERSION:" + m_VERSION
					+ ",new version = " + sDB.getVersion());
		} else {
			System.out.println(SzclDB.context.getClass()
					+ "updataDatabase------- sDB is null");
		}
	}
    
    
    public static void addcolumn(SQLiteDatabase db, String tableName,
			String colName) {
		// The check is a substring match on the table's CREATE text, so asking for "nam" finds
		// "name" and no column is added.
		if (!checkColumnExists2(db, tableName, colName)) {
			db.execSQL("alter table " + tableName + " add column " + colName
					+ " varchar;");
		}
	}
    
    private static boolean checkColumnExists2(SQLiteDatabase db,
			String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {

			cursor = db
					.rawQuery(
							"select * from sqlite_master where name = ? and sql like ?",
							new String[] { tableName, "%" + columnName + "%" });
			result = null != cursor && cursor.moveToFirst();
		} catch (Exception e) {
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
    
	public static String getDB_PATH() {
		boolean SDPath = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String resPath = null;
		packageNames();
		// Picks external storage when mounted; otherwise builds "/data" plus the data directory,
		// normally giving /data/data/<package>/databases/.
		if (SDPath) {
			resPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/1Acme/水准测量Pro/";
		} else {
			resPath = "/data"
					+ Environment.getDataDirectory().getAbsolutePath() + "/"
					+ packageNames() + "/databases/";
		}
		return resPath;
	}
	
	public static String packageNames(){
		// Starts from the context's package name, which is returned unchanged if the package
		// lookup fails.
		String resPath = context.getPackageName();
    	try {
    		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
    		 String localVersion = info.versionName;   
    		 int AppId = info.versionCode;
    		 resPath = info.packageName;
		}  catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
		return resPath;
	}
	
	public static boolean clear(Context context, String talbeNMae) {
		try {
			SzclDB.getDB(context);
			// The table name is joined into the SQL unescaped, so it must be a known table name.
			SzclDB.sDB.execSQL("DELETE FROM " + talbeNMae);
			SzclDB.getDB(context);
	        // Resetting the sequence row makes the next inserted id start again at 1; any failure
	        // is printed and reported as false.
	        SzclDB.sDB.execSQL("update sqlite_sequence SET seq = 0 where name = ?", new Object[] { talbeNMae });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean insert(Context context, String tableName,
			ContentValues values) {
		SzclDB.getDB(context);
		long count = SzclDB.sDB.insert(tableName, null, values);
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so any positive id means
		// success.
		return count > 0;
	}

	public static boolean update(Context context, String tableName,
			ContentValues values, String whereClause, String[] whereArgs) {
		SzclDB.getDB(context);
		int count = SzclDB.sDB.update(tableName, values, whereClause, whereArgs);

		// False both when nothing matched the where clause and when values changed nothing.
		return count > 0;
	}

	public static Cursor query(Context context, String sql) {
		SzclDB.getDB(context);
		// Passes no bind arguments, so sql must contain no placeholders; the caller must close the
		// returned cursor.
		return SzclDB.sDB.rawQuery(sql, new String[] {});
	}

	public static Cursor query(Context context, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		SzclDB.getDB(context);
		Cursor cursor = SzclDB.sDB.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	public static boolean delete(Context context, String tableName,
			String whereClause, String[] whereArgs) {
		SzclDB.getDB(context);
		int count = SzclDB.sDB.delete(tableName, whereClause, whereArgs);
		return count > 0;
	}
	
	private void createTable() {

		// Runs every schema statement; "if not exists" makes repeat runs harmless.
		if (sDB != null) {
			for (int i = 0; i < m_hotelTalbleSql.length; i++) {
				System.out.println(getClass() + "sql = " + m_hotelTalbleSql[i]);
				sDB.execSQL(m_hotelTalbleSql[i]);
			}
		}
	}

	/**
	 * Returns true when the file already exists or is newly created; false when the folder or the
	 * file cannot be made.
	 */
	private boolean createFile() {
		File dbFolder = new File(getDB_PATH());
		if (!dbFolder.exists()) {
			if (!dbFolder.mkdirs()) {
				return false;
			}
		}

		File file = new File(getDB_PATH() + DATA_NAEM);
		if (!file.exists()) {
			try {
				return file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return true;
		}

		return false;
	}
	
	
}
