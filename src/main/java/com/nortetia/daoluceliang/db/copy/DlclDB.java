/*
 * Single shared SQLite store for the app's saved calculations: a set of tables with an identical
 * column layout, each row holding a name, a JSON-serialised bean, a formatted date, a type, a 0/1
 * viewed flag and a link to a main-table record. getDB lazily opens the database file, creating
 * its directory and every table, and then runs a one-step schema migration. Every static helper
 * calls getDB first, so any of them can be the first call. The instance, the open database and the
 * context are held in static fields shared by all callers.
 */
package com.nortetia.daoluceliang.db.copy;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nortetia.daoluceliang.beans.copy.DlcllsBean;
import com.nortetia.daoluceliang.q2x8.math.copy.Q2x8lsData;
import com.nortetia.daoluceliang.q2x89duntai.copy.DuntailsBean;
import com.nortetia.daoluceliang.q2x89suidao.copy.SuidaolsBean;
import com.nortetia.daoluceliang.q2x9.math.copy.Q2x9lsData;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class DlclDB {
	public final static String DATA_NAEM = "daoluceliang.db";
	private static DlclDB mDB;
	public static SQLiteDatabase sDB;
	public static Context context;
	/**
	 * updataDatabase handles only the step from version 1 to 2, and this constant is only printed
	 * there.
	 */
	public static final int m_VERSION = 2;// 增加表的多加一位（2）
	
	//以下定义表字段名
	//道路测量主表
	public static final String Dlcl_Table_Name = "dlclls";
	public static final String Qtzp_Table_Name = "qiaotzpls";//桥台坐标转点
	public static final String Gsty_Table_Name = "gaosityls";//高斯投影
	public static final String Dxpc_Table_Name = "dxpcls";
	public static final String Dxypqx_Table_Name = "dxypqxls";
	
	public static final String Duntai_Table_Name = "duntails";//墩台测量法
	public static final String Q2x9_Table_Name = "q2x9ls";//q2x9法
	public static final String Q2x8_Table_Name = "q2x8ls";//q2x8法
	public static final String Suidao_Table_Name = "suidaols";
	public static final String Hfjh_Table_Name = "hfjhls";

	//高铁专用轨道坐标转点
	public static final String Gpszd_Table_Name = "gpszdls";
	//支线桩表
	public static final String ZXZ_Table_Name = "zxzls";
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String Str_beans = "beans";
	public static final String Dlclid  = "dlclid";
	public static final String DATE = "date";
	public static final String TYPE = "type";
	public static final String END = "end";
	
	/**
	 * Twelve create statements, all with the same seven columns and end defaulting to 0. The if
	 * not exists clause lets them run on every open without error.
	 */
	private final String[] TableSql = {
			/**
			 * 道路测量数据目录表
			 */
			"create table if not exists "+ Dlcl_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",
			"create table if not exists "+ Qtzp_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",

			"create table if not exists "+ Gsty_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",

			"create table if not exists "+ Dxpc_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",
			"create table if not exists "+ Dxypqx_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",
			
			"create table if not exists "+ Q2x9_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+ //0/1是否查看
			Dlclid + " VARCHAR);",
			"create table if not exists "+ Q2x8_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+ //0/1是否查看
			Dlclid + " VARCHAR);",
			"create table if not exists "+ ZXZ_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",
			"create table if not exists "+ Hfjh_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",
			
			"create table if not exists "+ Suidao_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+ //0/1是否查看
			Dlclid + " VARCHAR);",
			"create table if not exists "+ Duntai_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",

			/**
			 * 	高铁专用轨道坐标转点表
			 */
			"create table if not exists "+ Gpszd_Table_Name + "( "+ID +" " +
			" integer PRIMARY KEY autoincrement, " +
			NAME + " VARCHAR,"+
			Str_beans+" VARCHAR,"+
			DATE + " VARCHAR," +
			TYPE +" VARCHAR,"+
			END +" VARCHAR DEFAULT 0,"+//0/1是否查看
			Dlclid + " VARCHAR);",
	};

	/**
	 * If the directory or file cannot be made, sDB keeps its old value, which is null on first
	 * use, so the next getDB call tries again.
	 */
	private DlclDB(){
		if (createFile()) {
			File file = new File(getDB_PATH() + DATA_NAEM);
			sDB = SQLiteDatabase.openOrCreateDatabase(file, null);
			createTable();
		}else {
			System.out.println(getClass()+"MyDB------- createFile is false");
		}
	}
	/**
	 * Each call overwrites the static context, including the calls made from the helpers below. A
	 * new instance is built whenever either field is null, and the migration runs after every such
	 * rebuild.
	 */
	public static DlclDB getDB(Context context){
		DlclDB.context = context;
		if(mDB == null || sDB == null){
			mDB = new DlclDB();
			updataDatabase();
		}
		return mDB;
	}
	/**
	 * The migration runs only from version 1. A newly created database file reports version 0, so
	 * it skips this block and keeps version 0. Version 2 is stored only after the main-table
	 * record below is found.
	 */
	private static void updataDatabase(){
		if (sDB != null) {
			int version = sDB.getVersion();
			System.out.println(context.getClass()+"old version = "+version);
			//增加表的多加一位（2），增加dlclid列
			if(version < 2){
				if(version == 1){
					// The dlclid column is added to the main table and eight child tables. The
					// suidao, duntai and gpszd tables are created with it already.
					addcolumn(sDB,Dlcl_Table_Name,Dlclid);

					addcolumn(sDB,Qtzp_Table_Name,Dlclid);
					addcolumn(sDB,Gsty_Table_Name,Dlclid);
					addcolumn(sDB,Dxpc_Table_Name,Dlclid);
					addcolumn(sDB,Dxypqx_Table_Name,Dlclid);

					addcolumn(sDB,Q2x9_Table_Name,Dlclid);
					addcolumn(sDB,Q2x8_Table_Name,Dlclid);
					addcolumn(sDB,ZXZ_Table_Name,Dlclid);
					addcolumn(sDB,Hfjh_Table_Name,Dlclid);

					// The dlclid value 1 marks the record that adopts all pre-existing child rows.
					// It is inserted once, with type 0, and only if missing. The column has text
					// affinity, so the stored integer 1 matches the string "1" in the query.
					Cursor cursor = DlclDB.query(context,Dlcl_Table_Name, null, Dlclid+" = ?", new String[]{"1"}, null, null,ID);
					if(cursor.getCount() == 0){//第一次进入增加
						DlcllsBean bean = new DlcllsBean();
						String name = "原项目数据";
						bean.xmqc = name;
						ContentValues cv = new ContentValues();
						cv.put(NAME, name);
						cv.put(Str_beans, new Gson().toJson(bean,DlcllsBean.class));
						cv.put(DATE, new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒")
								.format(System.currentTimeMillis()));				
						cv.put(Dlclid, 1);
						cv.put(TYPE, 0);
						DlclDB.insert(context, Dlcl_Table_Name, cv);//存入数据	
					}
					cursor.close();
					// The table is re-queried so the inserted row's autoincrement id can be read.
					// If there is still no row, the version is not advanced and the migration runs
					// again the next time the database is opened.
					cursor = DlclDB.query(context,Dlcl_Table_Name, null, Dlclid+" = ?", new String[]{"1"}, null, null,ID);
					if(cursor.moveToNext() ){
						int dlclid = cursor.getInt(cursor.getColumnIndex(ID));
						cursor.close();

						String[] tn = {Qtzp_Table_Name,Gsty_Table_Name,Dxpc_Table_Name,Dxypqx_Table_Name,
								Q2x9_Table_Name,Q2x8_Table_Name,ZXZ_Table_Name,Hfjh_Table_Name};
						for (int i = 0; i < tn.length; i++) {
							cursor = DlclDB.query(context,tn[i], null, null, null, null, null,ID);
							while(cursor.moveToNext() ){
								// Rows that already have a dlclid are skipped, so a repeated run
								// neither relinks them nor copies them twice.
								if(!cursor.isNull(cursor.getColumnIndex(Dlclid))){
									continue;
								}
								ContentValues cv1 = new ContentValues();
								cv1.put(Dlclid, dlclid);
								// The link is written before the bean check, so a Q2X8 or Q2X9 row
								// without a finished main point is still linked even though the
								// continue below skips its copy.
								DlclDB.update(context, tn[i], cv1, ID+"=?",new String[]{cursor.getString(cursor.getColumnIndex(ID))});
								//Q2X8、Q2X9表中已完成主点的记录转存到suidao表和duntai表
								if(tn[i].equals(Q2x8_Table_Name) || tn[i].equals(Q2x9_Table_Name)){
									SuidaolsBean Suidaobean = new SuidaolsBean();
									if(tn[i].equals(Q2x8_Table_Name)){
										Q2x8lsData q2x8lsData = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(Str_beans)), Q2x8lsData.class);
										// For example, a Q2X8 row named A with wc_zhudian 1
										// becomes a suidao record and a duntai record whose bean
										// is named A_Q2X8 with type 0, while the row's name column
										// stays A. Q2X9 rows use the _Q2X9 suffix and type 1.
										if(q2x8lsData.wc_zhudian == 1){//完成主点
											Suidaobean.name = cursor.getString(cursor.getColumnIndex(NAME))+"_Q2X8";
											Suidaobean.type = 0;
											Suidaobean.q2x8ls = q2x8lsData;
										}else {
											continue;
										}
									}
									if(tn[i].equals(Q2x9_Table_Name)){
										Q2x9lsData q2x9lsData = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(Str_beans)), Q2x9lsData.class);
										if(q2x9lsData.wc_zhudian == 1){//完成主点
											Suidaobean.name = cursor.getString(cursor.getColumnIndex(NAME))+"_Q2X9";
											Suidaobean.type = 1;
											Suidaobean.q2x9ls = q2x9lsData;
										}else {
											continue;
										}
									}
									//存入suidao表
									ContentValues cv2 = new ContentValues();
									cv2.put(NAME, cursor.getString(cursor.getColumnIndex(NAME)));
									cv2.put(Str_beans, new Gson().toJson(Suidaobean,SuidaolsBean.class));
									cv2.put(DATE, new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒")
											.format(System.currentTimeMillis()));				
									cv2.put(Dlclid, dlclid);
									cv2.put(TYPE, 0);
									DlclDB.insert(context, Suidao_Table_Name, cv2);//存入数据
									
									DuntailsBean DuntaiBean = new DuntailsBean();
									if(tn[i].equals(Q2x8_Table_Name)){
										DuntaiBean.name = cursor.getString(cursor.getColumnIndex(NAME))+"_Q2X8";
										DuntaiBean.type = 0;
										// The bean JSON is parsed again here rather than reusing
										// the object decoded for the suidao record.
										DuntaiBean.q2x8ls = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(Str_beans)), Q2x8lsData.class);
									}
									if(tn[i].equals(Q2x9_Table_Name)){
										DuntaiBean.name = cursor.getString(cursor.getColumnIndex(NAME))+"_Q2X9";
										DuntaiBean.type = 1;
										DuntaiBean.q2x9ls = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(Str_beans)), Q2x9lsData.class);
									}
									//存入duntai表
									ContentValues cv3 = new ContentValues();
									cv3.put(NAME, cursor.getString(cursor.getColumnIndex(NAME)));
									cv3.put(Str_beans, new Gson().toJson(DuntaiBean,DuntailsBean.class));
									cv3.put(DATE, new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒")
											.format(System.currentTimeMillis()));				
									cv3.put(Dlclid, dlclid);
									cv3.put(TYPE, 0);
									DlclDB.insert(context, Duntai_Table_Name, cv3);//存入数据
									
								}
							}
							cursor.close();
						}

						version = 2;
						// The version is set only after every child table has been walked.
						sDB.setVersion(version);
					}else {
						cursor.close();
					}
				}
			}
			System.out.println(context.getClass()+",m_VERSION:"+m_VERSION+
					",new version = "+sDB.getVersion());
		}else {
			System.out.println(context.getClass()+"updataDatabase------- sDB is null");
		}

	}
	public static void addcolumn(SQLiteDatabase sql, String Table_Name, String column) {  
		// alter table is issued only when the column check reports no match, so repeated calls do
		// not add the column twice.
		if(!checkColumnExists2(sql,Table_Name,column)){
			sql.execSQL("alter table "+Table_Name+" add column "+column+" varchar;");
		}
	} 
	
	private static boolean checkColumnExists2(SQLiteDatabase db, String tableName 
			, String columnName) 
	{
		boolean result = false ;
		Cursor cursor = null ;
		try{
			// The match is a LIKE substring search over the table's create statement, for example
			// the pattern %dlclid% for column dlclid, so any text containing that name counts as
			// present. LIKE is case-insensitive for ASCII in SQLite. Any exception leaves the
			// result false.
			cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?"
					, new String[]{tableName , "%" + columnName + "%"} );
			// ？对应括号内","后边的数组内的内容
			result = null != cursor && cursor.moveToFirst() ;
		}catch (Exception e) {
		}finally{
			if(null != cursor && !cursor.isClosed()){
				cursor.close() ;
			}
		}

		return result ;
	}

	public static String getDB_PATH() {
		String Path = "";
		// With external storage mounted, the file lives in a fixed folder under the storage root.
		// Otherwise the path is built from the data directory and the package name, ending in
		// /databases/. Both branches need the static context to be set.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			packageNames();
			Path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/1Fai/道路测量pro/";			
		} else {
			//内部
			String packName = packageNames();
			Path = "/data" + Environment.getDataDirectory().getAbsolutePath()
					+ "/" + packName + "/databases/";
		}
		return Path;
	}
	public static String packageNames() {
		// The manifest lookup's name replaces the getPackageName value only on success;
		// NameNotFoundException keeps the first value.
		String packageNames = context.getPackageName();
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			packageNames =  packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return packageNames;
	}


	public static boolean clear(Context context,String Table_Name){
		try {
			DlclDB.getDB(context);
			// After every row is deleted, resetting the table's sqlite_sequence entry makes the
			// next autoincrement id start at 1 again. An exception from either statement returns
			// false.
			sDB.execSQL("DELETE FROM "+Table_Name );
			DlclDB.getDB(context);
			sDB.execSQL("update sqlite_sequence SET seq = 0 where name = '"+Table_Name+"'");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	public static boolean insert(Context context,String Table_Name,ContentValues cv) {
		DlclDB.getDB(context);
		// SQLiteDatabase.insert returns -1 on failure, so true means a row id was assigned.
		return sDB.insert(Table_Name, null, cv)>0;
	}


	public static boolean update(Context context,String Table_Name, ContentValues cv, String w_idname,
			String[] w_id) {
		DlclDB.getDB(context);
		// Returns true only when at least one row matched the where clause.
		return sDB.update(Table_Name, cv, w_idname, w_id)>0;

	}

	/**
	 * Takes raw SQL with no bound arguments. The caller must close the returned cursor.
	 */
	public static Cursor query(Context context,String sql){
		DlclDB.getDB(context);
		return sDB.rawQuery(sql, new String[0]);
	}

	public static Cursor query(Context context,String Table_Name, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		DlclDB.getDB(context);
		return sDB.query(Table_Name, columns, selection, selectionArgs, groupBy,
				having, orderBy);

	}

	public static boolean delete(Context context,String Table_Name, String w_idname, String[] whereArgs) {
		DlclDB.getDB(context);

		return sDB.delete(Table_Name, w_idname, whereArgs) > 0;
	}


	private void createTable(){ 
		if (sDB != null) {
			for (int i = 0; i < TableSql.length; i++) {
				System.out.println(getClass()+"sql = "+TableSql[i]);
				sDB.execSQL(TableSql[i]);
			}		
		}
	}


	private boolean createFile(){

		// Returns false if the folder cannot be created or the empty file cannot be made. An
		// existing file returns true and is left untouched.
		if(!new File(getDB_PATH()).exists()){
			if(!new File(getDB_PATH()).mkdirs()){
				return false;
			}
		}
		if(!new File(getDB_PATH()+DATA_NAEM).exists()){
			try {
				return new File(getDB_PATH()+DATA_NAEM).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
