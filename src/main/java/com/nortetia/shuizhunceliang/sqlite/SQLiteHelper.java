/*
 * Creates and upgrades the SQLite database "shuizhun.db", whose only table "gongchenglist" holds
 * one row per project, with every value stored as VARCHAR. The string constants are the column
 * names: onCreate builds the full version-8 table from them, and onUpgrade adds columns one
 * version step at a time through addcolumn. addcolumn first asks checkColumnExists2 whether the
 * name already appears in the table's stored CREATE text. An upgrade that cannot be walked step by
 * step up to the new version drops the table and recreates it empty. getInstance hands out one
 * shared helper per process.
 */
package com.nortetia.shuizhunceliang.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "shuizhun.db";
    /**
     * Raising this number needs a matching step in onUpgrade. For example, at 9 with no step from
     * 8, oldVersion would stay 8, the final check would fail, and the table would be dropped with
     * all its rows.
     */
    private static final int DATABASE_VERSION = 8;
	private static SQLiteHelper mInstance;


    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	/**
	 * Synchronized so that concurrent first calls build only one helper. The context given on the
	 * first call is the one the helper is built with, and contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized SQLiteHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SQLiteHelper(context);
		}
		return mInstance;
	}
	public static final String Table_gongcheng = "gongchenglist"; // 工程表
	public static final String gc_id = "id";
	public static final String gc_name = "name";
	public static final String gc_date = "date";
	public static final String gc_time = "time";
	public static final String gc_num = "num";
	public static final String gc_lastd = "lastd";// 上次记录
	public static final String gc_zd = "zd";
	public static final String gc_zd2 = "zd2";
	public static final String gc_ff = "ff";
	public static final String gc_gcy = "gcy";
	public static final String gc_jly = "jly";
	public static final String gc_qd = "qd";
	public static final String gc_tq = "tq";
	public static final String gc_cx = "cx";
	public static final String gc_sjks = "sjks";
	public static final String gc_sjjs = "sjjs";
	public static final String gc_table = "tablename";
	
	public static final String gc_clfx= "clfx";//测量方向
	//气象数据
	public static final String gc_wd= "wd";//温度
	public static final String gc_yl= "yl";//湿度
	
	public static final String gc_fxfs= "fxfs";//分析方式
	
	public static final String gc_tz= "tz";
	public static final String gc_shuilx= "shuilx";//水准类型
	public static final String gc_gczs= "gczs";//高程是否整数
	public static final String gc_qdgc= "qdgc";//起点高程
	
	public static final String gc_yqxh= "yqxh";//仪器型号
	public static final String gc_yqbh= "yqbh";//仪器编号
	
	public static final String gc_shuilx2= "shuilx2";
	public static final String gc_gczs2= "gczs2";
	public static final String gc_lastd2= "lastd2";
	public static final String gc_no= "no";

	// 记录表字段
	public static final String jl_id = "id";
	public static final String jl_no = "no";
	public static final String jl_date = "date";
	public static final String jl_qians1 = "qians1";
	public static final String jl_hous1 = "hous1";
	public static final String jl_qians2 = "qians2";
	public static final String jl_hous2 = "hous2";
	public static final String jl_qians3 = "qians3";
	public static final String jl_hous3 = "hous3";
	public static final String jl_qians4 = "qians4";
	public static final String jl_hous4 = "hous4";
	public static final String jl_hei1 = "hei1";
	public static final String jl_heihong1 = "heihong1";
	public static final String jl_fang1 = "fang1";
	public static final String jl_hong1 = "hong1";
	public static final String jl_hei2 = "hei2";
	public static final String jl_heihong2 = "heihong2";
	public static final String jl_fang2 = "fang2";
	public static final String jl_hong2 = "hong2";
	public static final String jl_hei3 = "hei3";
	public static final String jl_heihong3 = "heihong3";
	public static final String jl_fang3 = "fang3";
	public static final String jl_hong3 = "hong3";
	public static final String jl_hei4 = "hei4";
	public static final String jl_hong4 = "hong4";
	public static final String jl_fang4 = "fang4";
	public static final String jl_beizhu = "beizhu";
	public static final String jl_gaochazhongshu = "gaochazhongshu";
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install gets every column from all upgrade steps here, so onUpgrade never runs
		// for it. The column order does not matter to the upgrade path, because that path looks
		// columns up by name.
		db.execSQL("create table gongchenglist("
				+ "" + gc_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ gc_name + " VARCHAR," 
				+ gc_date + " VARCHAR," 
				+ gc_time + " VARCHAR,"
				+ gc_num + " VARCHAR,"
				+ gc_lastd + " VARCHAR,"
				
				+ gc_ff + " VARCHAR,"
				+ gc_gcy + " VARCHAR,"
				+ gc_jly + " VARCHAR,"
				+ gc_qd + " VARCHAR,"
				+ gc_zd + " VARCHAR,"
				
				+ gc_tq + " VARCHAR,"
				+ gc_cx + " VARCHAR,"
				+ gc_sjks + " VARCHAR,"
				+ gc_sjjs + " VARCHAR,"
				+ gc_table + " VARCHAR,"
				
				+ gc_clfx + " VARCHAR,"
				+ gc_wd + " VARCHAR,"
				+ gc_yl + " VARCHAR,"
				+ gc_fxfs + " VARCHAR,"
				+ gc_tz + " VARCHAR,"
				
				+ gc_shuilx + " VARCHAR,"
				+ gc_gczs + " VARCHAR,"
				+ gc_qdgc + " VARCHAR,"
				+ gc_yqxh + " VARCHAR,"
				+ gc_yqbh + " VARCHAR,"
				
				+ gc_zd2 + " VARCHAR,"
				+ gc_shuilx2 + " VARCHAR,"
				+ gc_lastd2 + " VARCHAR,"
				+ gc_gczs2 + " VARCHAR,"
				+ gc_no + " VARCHAR"
				+");");
	}
	/**
	 * ALTER TABLE only runs when the column is not found, so calling this twice for the same name
	 * is harmless. The step from 6 and the step from 7 both add "no". Names are pasted straight
	 * into the SQL, so table and col must be plain identifiers.
	 */
	public void addcolumn(SQLiteDatabase db,String table,String col) {
		if(!checkColumnExists2(db,table,col) ){
			db.execSQL("alter table "+table+" add column "+col+" varchar;");
		}
	}
	private boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
	    boolean result = false;
	    Cursor cursor = null;
	    try {
	        // Matches the column name as a substring (LIKE '%name%') of the CREATE statement kept
	        // in sqlite_master. SQLite rewrites that statement on ADD COLUMN, so columns added by
	        // earlier steps are seen.
	        cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] {tableName, "%" + columnName + "%"});
	        // Any exception is swallowed and leaves result false, so a failed check makes
	        // addcolumn attempt the ALTER anyway. The finally block closes the cursor on every
	        // path.
	        if(null != cursor && cursor.moveToFirst()) {
	            result = true;
	        }
	    } catch (Exception e) {
	    } finally {
	        if(null != cursor && !cursor.isClosed()) {
	            cursor.close();
	        }
	    }
	    return result;
	}
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		// Each block sets oldVersion to the next version, so the checks fall through in order.
		// From 5: yqxh and yqbh are added (now 6), then zd2, shuilx2, lastd2, gczs2 and no (now
		// 7), then "no" is found and skipped (now 8). Since 8 equals newVersion, the data is kept.
		if(2==oldVersion) {
			addcolumn(db, "gongchenglist", "clfx");
			addcolumn(db, "gongchenglist", "wd");
			addcolumn(db, "gongchenglist", "yl");
			addcolumn(db, "gongchenglist", "fxfs");
			addcolumn(db, "gongchenglist", "tz");
			oldVersion = 3;
		}
		if(3==oldVersion) {
			addcolumn(db, "gongchenglist", "shuilx");
			addcolumn(db, "gongchenglist", "gczs");
			oldVersion = 4;
		}
		if(4==oldVersion) {
			addcolumn(db, "gongchenglist", "qdgc");
			oldVersion = 5;
		}
		if(5==oldVersion) {
			addcolumn(db, "gongchenglist", "yqxh");
			addcolumn(db, "gongchenglist", "yqbh");
			oldVersion = 6;
		}
		if(6==oldVersion) {
			addcolumn(db, "gongchenglist", "zd2");
			addcolumn(db, "gongchenglist", "shuilx2");
			addcolumn(db, "gongchenglist", "lastd2");
			addcolumn(db, "gongchenglist", "gczs2");
			addcolumn(db, "gongchenglist", "no");
			oldVersion = 7;
		}
		if(7==oldVersion) {
			addcolumn(db, "gongchenglist", "no");
			oldVersion = 8;
		}
		// Reached with a mismatch when the start version has no step here, e.g. 1. In that case
		// the table is dropped and rebuilt empty.
		if (oldVersion != newVersion) {
			db.execSQL("DROP TABLE IF EXISTS gongchenglist");
			onCreate(db);
		}
    }     
	/**
	 * Removes the whole database file through the Context and returns that call's boolean result.
	 */
	public boolean deleteDatabase(Context mContext) {
		return mContext.deleteDatabase(DATABASE_NAME);
	}
	
}
