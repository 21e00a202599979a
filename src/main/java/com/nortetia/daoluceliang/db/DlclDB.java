/*
 * Keeps one SQLite database for the app: the first getDB call opens it, creates 19 tables that
 * share one layout (id, name, beans holding a Gson JSON bean, date, type, end, dlclid), then
 * migrates stored data step by step up to m_VERSION. All state is static: the handle sDB, the
 * singleton mDB and the last Context, which the migration dialog, the path lookup and the fallback
 * open all read. Every insert, update, query and delete helper calls getDB first, so any of them
 * may be the call that opens and migrates the database. The dlclid column links rows in the other
 * tables to the id of a row in dlclls.
 */
package com.nortetia.daoluceliang.db;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x89bianpo.BianPolsBean;
import com.nortetia.daoluceliang.q2x89duntai.DuntaiZxxjlsBean;
import com.nortetia.daoluceliang.q2x89duntai.DuntailsBean;
import com.nortetia.daoluceliang.q2x89luji.LujiHDMlsBean;
import com.nortetia.daoluceliang.q2x89luji.LujilsBean;
import com.nortetia.daoluceliang.q2x89suidao.SuidaolsBean;
import com.nortetia.daoluceliang.q2x89suidao.SuidaozhudianlsBean;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.mathcommon.q2x9.DuanMian;
import com.nortetia.mathcommon.q2x9.Q2X8;
import com.nortetia.mathcommon.q2x9.Q2X9;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Static singleton; the instance holds only the table SQL, while the database handle itself lives
 * in the static sDB.
 */
public class DlclDB {// 仅获取一遍数据库的句柄
	/**
	 * Column names used by every table created from TableSql.
	 */
	public final static String Str_beans = "beans";
	public final static String TYPE = "type";
	public final static String ID = "id";
	public final static String NAME = "name";
	public final static String DATE = "date";
	public final static String Dlclid = "dlclid";
	public final static String END = "end";
	public static final String DATA_NAEM = "daoluceliang.db";
	/**
	 * Table names; each one matches a create statement in TableSql, and the migration steps refer
	 * to the tables only through these constants.
	 */
	public static final String Dlcl_Table_Name = "dlclls";
	public static final String Qtzp_Table_Name = "qiaotzpls";
	public static final String Gsty_Table_Name = "gaosityls";
	public static final String Dxpc_Table_Name = "dxpcls";
	public static final String Dxypqx_Table_Name = "dxypqxls";
	public static final String Q2x9_Table_Name = "q2x9ls";
	public static final String Q2x8_Table_Name = "q2x8ls";
	public static final String ZXZ_Table_Name = "zxzls";
	public static final String Hfjh_Table_Name = "hfjhls";
	public static final String Suidao_Table_Name = "suidaols";
	public static final String Suidaozhudian_Table_Name = "suidaozhudianls";
	public static final String Duntai_Table_Name = "duntails";
	public static final String DuntaiZxxj_Table_Name = "duntaizhongxxjls";
	public static final String Gpszd_Table_Name = "gpszdls";
	public static final String Szcljspc_Table_Name = "szcljspcls";
	public static final String Ljbzhdm_Table_Name = "ljbzhdmls";
	public static final String Lj_Table_Name = "lujils";
	public static final String BP_Table_Name = "bianpols";
	public static final String HQBJ_Table_Name = "hqbjls";
	/**
	 * Set only by the constructor; helpers read it after getDB has run, so it is non-null once any
	 * helper has been called.
	 */
	public static SQLiteDatabase sDB;
	/**
	 * Target value of SQLite's user_version; updataDatabase walks a stored version up to this
	 * number.
	 */
	public static final int m_VERSION = 6;
	private static DlclDB mDB;
	/**
	 * Holds the caller's own Context during construction and migration, and the application
	 * Context after getDB returns.
	 */
	public static Context context;
	/**
	 * Every statement uses "if not exists", so running the list on each open leaves existing
	 * tables and rows as they are; end defaults to 0 and dlclid is left null unless a caller sets
	 * it.
	 */
	private final String[] TableSql = {
			"create table if not exists dlclls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists qiaotzpls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists gaosityls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists dxpcls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists dxypqxls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists q2x9ls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists q2x8ls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists zxzls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists hfjhls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists suidaols( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);", // 隧道
			"create table if not exists suidaozhudianls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);", // 隧道主点
			"create table if not exists duntails( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);", // 墩台
			"create table if not exists duntaizhongxxjls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists gpszdls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists szcljspcls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists ljbzhdmls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",
			"create table if not exists lujils( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",// 路基
			"create table if not exists bianpols( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",// 边坡
			"create table if not exists hqbjls( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0,dlclid VARCHAR);",

	};

	/**
	 * The raw Context is stored before construction because the constructor, the path lookup and
	 * the progress dialog in updataDatabase all read the static field; it is swapped for the
	 * application Context only afterwards.
	 */
	public static DlclDB getDB(Context context) {
		DlclDB.context = context;
		// Only the first call opens, creates tables and migrates; later calls just refresh the
		// stored Context.
		if (mDB == null) {
			mDB = new DlclDB();
			updataDatabase();
		}
		DlclDB.context = context.getApplicationContext();
		return mDB;
	}

	/**
	 * Runs the steps as a cascade: each step sets the stored version and versionold, so the next
	 * if block also runs. Example: stored version 3 runs steps 3, 4 and 5 and ends at 6.
	 */
	private static void updataDatabase() {
		if (sDB != null) {
			// A new file reports version 0; it is stamped with m_VERSION at once, so no migration
			// step runs on a new database, and createTable has already made every table.
			if (sDB.getVersion() == 0) {
				sDB.setVersion(m_VERSION);
			}
			int versionold = sDB.getVersion();
			System.out.println(context.getClass() + "old version = " + versionold);
			if (versionold < m_VERSION) {
				// Shown for the whole upgrade and dismissed once the last step has run.
				ProgressDialog dialog = ProgressDialog.show(context, "提示", "正在升级数据库");
				if (versionold == 1) {
					// Version 1 step: adds the dlclid column to the nine original tables;
					// addcolumn skips a table that already has it.
					addcolumn(sDB, Dlcl_Table_Name, Dlclid);
					addcolumn(sDB, Qtzp_Table_Name, Dlclid);
					addcolumn(sDB, Gsty_Table_Name, Dlclid);
					addcolumn(sDB, Dxpc_Table_Name, Dlclid);
					addcolumn(sDB, Dxypqx_Table_Name, Dlclid);
					addcolumn(sDB, Q2x9_Table_Name, Dlclid);
					addcolumn(sDB, Q2x8_Table_Name, Dlclid);
					addcolumn(sDB, ZXZ_Table_Name, Dlclid);
					addcolumn(sDB, Hfjh_Table_Name, Dlclid);

					// 给默认原项目数据加id
					Cursor _Cursor = query(context, Dlcl_Table_Name, null, Dlclid + " = ?", new String[] { 1 + "" }, null, null, ID);
					if (_Cursor.getCount() == 0) {
						DlcllsBean mDlcllsBean = new DlcllsBean();
						mDlcllsBean.xmqc = "原项目数据";
						ContentValues values = new ContentValues();
						values.put(NAME, "原项目数据");
						values.put(Str_beans, new Gson().toJson(mDlcllsBean, DlcllsBean.class));
						SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
						values.put(DATE, format.format(System.currentTimeMillis()));
						values.put(Dlclid, 1);
						values.put(TYPE, 0);
						DlclDB.insert(context, DlclDB.Dlcl_Table_Name, values);
					}
					_Cursor.close();
					// Queried again so that the row id is read back whether the row already
					// existed or was just inserted.
					_Cursor = query(context, Dlcl_Table_Name, null, Dlclid + " = ?", new String[] { 1 + "" }, null, null, ID);
					if (_Cursor.moveToNext()) {
						// Primary key of the project row; it becomes the dlclid of every old row
						// that has none.
						int id = _Cursor.getInt(_Cursor.getColumnIndex(ID));
						_Cursor.close();
						// The eight older tables besides dlclls itself.
						String[] Table_Names = new String[] { Qtzp_Table_Name, Gsty_Table_Name, Dxpc_Table_Name, Dxypqx_Table_Name, Q2x9_Table_Name, Q2x8_Table_Name, ZXZ_Table_Name, Hfjh_Table_Name };
						for (int i = 0; i < Table_Names.length; i++) {
							_Cursor = query(context, Table_Names[i], null, null, null, null, null, ID);
							while (_Cursor.moveToNext()) {
								// Rows that already carry a dlclid are left alone, so a repeated
								// run does not reassign them.
								if (!_Cursor.isNull(_Cursor.getColumnIndex(Dlclid))) {
									continue;
								}
								ContentValues values = new ContentValues();
								values.put(Dlclid, id);
								DlclDB.update(context, Table_Names[i], values, ID + "=?", new String[] { _Cursor.getString(_Cursor.getColumnIndex(ID)) });

								// Q2X8 and Q2X9 rows are also copied into one tunnel scheme and
								// one pier scheme each.
								if (Table_Names[i].equals(Q2x8_Table_Name) || Table_Names[i].equals(Q2x9_Table_Name)) {
									// 在隧道计算中新建一个
									SuidaolsBean mSuidaolsBean = new SuidaolsBean();
									if (Table_Names[i].equals(Q2x8_Table_Name)) {
										Q2x8lsData mQ2x8lsData = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(Str_beans))), Q2x8lsData.class);
										// The copy needs wc_zhudian equal to 1; otherwise continue
										// skips both the tunnel and the pier insert, although the
										// dlclid update above has already been made.
										if (mQ2x8lsData.wc_zhudian == 1) {
											mSuidaolsBean.name = _Cursor.getString(_Cursor.getColumnIndex(NAME)) + "_Q2X8";// 方案名称
											// type 0 marks a bean holding q2x8ls and type 1 one
											// holding q2x9ls; steps 4 and 5 read this to choose
											// the field.
											mSuidaolsBean.type = 0;
											mSuidaolsBean.q2x8ls = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(Str_beans))), Q2x8lsData.class);
										} else {
											continue;// 没完成就不记录
										}
									}
									if (Table_Names[i].equals(Q2x9_Table_Name)) {
										Q2x9lsData mQ2x9lsData = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(Str_beans))), Q2x9lsData.class);
										if (mQ2x9lsData.wc_zhudian == 1) {
											mSuidaolsBean.name = _Cursor.getString(_Cursor.getColumnIndex(NAME)) + "_Q2X9";// 方案名称
											mSuidaolsBean.type = 1;
											mSuidaolsBean.q2x9ls = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(Str_beans))), Q2x9lsData.class);
										} else {
											continue;// 没完成就不记录
										}
									}
									ContentValues mContentValues1 = new ContentValues();
									// The table name column gets the plain row name, while the
									// bean name carries the _Q2X8 or _Q2X9 suffix.
									mContentValues1.put(NAME, _Cursor.getString(_Cursor.getColumnIndex(NAME)));
									mContentValues1.put(Str_beans, new Gson().toJson(mSuidaolsBean, SuidaolsBean.class));
									SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
									mContentValues1.put(DATE, format.format(System.currentTimeMillis()));
									mContentValues1.put(Dlclid, id);
									mContentValues1.put(TYPE, 0);
									DlclDB.insert(context, DlclDB.Suidao_Table_Name, mContentValues1);
									// 在墩台计算中新建一个
									DuntailsBean mDuntailsBean = new DuntailsBean();
									if (Table_Names[i].equals(Q2x8_Table_Name)) {
										mDuntailsBean.name = _Cursor.getString(_Cursor.getColumnIndex(NAME)) + "_Q2X8";// 方案名称
										mDuntailsBean.type = 0;
										mDuntailsBean.q2x8ls = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(Str_beans))), Q2x8lsData.class);
									}
									if (Table_Names[i].equals(Q2x9_Table_Name)) {
										mDuntailsBean.name = _Cursor.getString(_Cursor.getColumnIndex(NAME)) + "_Q2X9";// 方案名称
										mDuntailsBean.type = 1;
										mDuntailsBean.q2x9ls = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(Str_beans))), Q2x9lsData.class);
									}
									mContentValues1 = new ContentValues();
									mContentValues1.put(NAME, _Cursor.getString(_Cursor.getColumnIndex(NAME)));
									mContentValues1.put(Str_beans, new Gson().toJson(mDuntailsBean, DuntailsBean.class));
									mContentValues1.put(DATE, format.format(System.currentTimeMillis()));
									mContentValues1.put(Dlclid, id);
									mContentValues1.put(TYPE, 0);
									DlclDB.insert(context, DlclDB.Duntai_Table_Name, mContentValues1);
								}
							}
							_Cursor.close();
						}
						// Reached only when the project row was found; otherwise versionold stays
						// 1, none of the later steps match, and the stored version is unchanged,
						// so the next open tries again.
						sDB.setVersion(2);
						versionold = 2;
					} else {
						_Cursor.close();
					}
				}
				// Version 2 step: for each project, newest first, the A rows of all its Q2X8 and
				// Q2X9 records are merged into one LujiHDMlsBean and stored as one ljbzhdmls row.
				if (versionold == 2) {
					// 记录路基HDM
					LujiHDMlsBean mLujiHDMlsBean = new LujiHDMlsBean();
					Cursor _Cursor = query(context, Dlcl_Table_Name, null, null, null, null, null, ID + " desc");
					while (_Cursor.moveToNext()) {
						// A fresh bean per project, so rows gathered for one project are not
						// carried into the next.
						mLujiHDMlsBean = new LujiHDMlsBean();
						int id = _Cursor.getInt(_Cursor.getColumnIndex(DlclDB.ID));
						// A project that already has an ljbzhdmls row is skipped.
						Cursor __Cursor = query(context, DlclDB.Ljbzhdm_Table_Name, null, Dlclid + " = ?", new String[] { id + "" }, null, null, null);
						if (__Cursor.getCount() > 0) {
							__Cursor.close();
							continue;
						}
						__Cursor.close();
						// 获取所有路基线设计数据
						__Cursor = query(context, DlclDB.Q2x8_Table_Name, null, Dlclid + " = ?", new String[] { id + "" }, null, null, ID);
						while (__Cursor.moveToNext()) {
							Q2x8lsData c = new Gson().fromJson(__Cursor.getString((__Cursor.getColumnIndex(DlclDB.Str_beans))), Q2x8lsData.class);
							Q2X8 q2x8 = c.q2x8;
							// Records with an empty A add nothing; a project with no records still
							// gets a row whose A is empty.
							if (q2x8.getA().row.size() > 0) {
								mLujiHDMlsBean.A.row.addAll(q2x8.getA().row);
							}
						}
						__Cursor.close();
						__Cursor = query(context, DlclDB.Q2x9_Table_Name, null, Dlclid + " = ?", new String[] { id + "" }, null, null, ID);
						while (__Cursor.moveToNext()) {
							Q2x9lsData c = new Gson().fromJson(__Cursor.getString((__Cursor.getColumnIndex(DlclDB.Str_beans))), Q2x9lsData.class);
							Q2X9 q2x9 = c.q2x9;
							if (q2x9.getA().row.size() > 0) {
								mLujiHDMlsBean.A.row.addAll(q2x9.getA().row);
							}
						}
						__Cursor.close();

						ContentValues _ContentValues = new ContentValues();
						// The name column holds the project id as text.
						_ContentValues.put(DlclDB.NAME, "" + id);
						_ContentValues.put(DlclDB.Str_beans, new Gson().toJson(mLujiHDMlsBean, LujiHDMlsBean.class));
						SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
						_ContentValues.put(DlclDB.DATE, format.format(System.currentTimeMillis()));
						_ContentValues.put(Dlclid, id);
						_ContentValues.put(DlclDB.TYPE, 0);
						DlclDB.insert(context, DlclDB.Ljbzhdm_Table_Name, _ContentValues);
					}
					_Cursor.close();
					sDB.setVersion(3);
					versionold = 3;
				}

				// Version 3 step: each project's first ljbzhdmls row is split into sections,
				// written out as one lujils row and one bianpols row, and then deleted.
				if (versionold == 3) {
					// 路基HDM转DM
					Cursor _Cursor = query(context, DlclDB.Dlcl_Table_Name, null, null, null, null, null, ID + " desc");
					while (_Cursor.moveToNext()) {
						int id = _Cursor.getInt(_Cursor.getColumnIndex(DlclDB.ID));
						Cursor __Cursor = query(context, DlclDB.Ljbzhdm_Table_Name, null, Dlclid + " = ?", new String[] { id + "" }, null, null, null);
						if (__Cursor.getCount() > 0) {
							__Cursor.moveToNext();
							// Row id of the ljbzhdmls record, used both to re-read it and to
							// delete it afterwards.
							int bytename = __Cursor.getInt(__Cursor.getColumnIndex(ID));
							String sql = "select * from " + DlclDB.Ljbzhdm_Table_Name + " where " + DlclDB.ID + "='" + bytename + "'";
							Cursor hdmCursor = DlclDB.query(context, sql);
							hdmCursor.moveToFirst();
							LujiHDMlsBean mLujiHDMlsBean = null;
							mLujiHDMlsBean = new Gson().fromJson(hdmCursor.getString((hdmCursor.getColumnIndex(DlclDB.Str_beans))), LujiHDMlsBean.class);
							// 路基HDM转DM
							ArrayList<DuanMian> mDuanmianList = DuanMian.MatToDuanmian(mLujiHDMlsBean.A);

							LujilsBean mLujilsBean = new LujilsBean();
							BianPolsBean mBianpolsBean = new BianPolsBean();
							for (int i1 = 0; i1 < mDuanmianList.size(); i1++) {
								DuanMian mDuanMian = mDuanmianList.get(i1);
								// base entries 0 to 7 go to A rows 0 to 7, entry 8 to MatC row 0,
								// and entries 9 to 11 to A rows 8 to 10; if any of these throws,
								// the values set before it stay and the section moves on to the
								// fill and cut loops.
								try {
									mLujilsBean.A.ColRow(0, i1).set(mDuanMian.base.get(0));
									mLujilsBean.A.ColRow(1, i1).set(mDuanMian.base.get(1));
									mLujilsBean.A.ColRow(2, i1).set(mDuanMian.base.get(2));
									mLujilsBean.A.ColRow(3, i1).set(mDuanMian.base.get(3));
									mLujilsBean.A.ColRow(4, i1).set(mDuanMian.base.get(4));
									mLujilsBean.A.ColRow(5, i1).set(mDuanMian.base.get(5));
									mLujilsBean.A.ColRow(6, i1).set(mDuanMian.base.get(6));
									mLujilsBean.A.ColRow(7, i1).set(mDuanMian.base.get(7));
									mBianpolsBean.MatC.ColRow(0, i1).set(mDuanMian.base.get(8));
									mLujilsBean.A.ColRow(8, i1).set(mDuanMian.base.get(9));
									mLujilsBean.A.ColRow(9, i1).set(mDuanMian.base.get(10));
									mLujilsBean.A.ColRow(10, i1).set(mDuanMian.base.get(11));
								} catch (Exception e) {

								}
								// Each fill item writes its value4 into four rows of MatB starting
								// at j1*4; for j1 = 1 that is rows 4 to 7. These loops are outside
								// the try, so an exception here leaves the step.
								for (int j1 = 0, m = mDuanMian.tianfang.size(); j1 < m; j1++) {// 填方
									DuanMian.TWItem item = mDuanMian.tianfang.get(j1);
									mBianpolsBean.MatB.ColRow(0 + j1 * 4, i1).set(item.value4);
									mBianpolsBean.MatB.ColRow(1 + j1 * 4, i1).set(item.value4);
									mBianpolsBean.MatB.ColRow(2 + j1 * 4, i1).set(item.value4);
									mBianpolsBean.MatB.ColRow(3 + j1 * 4, i1).set(item.value4);
								}
								// Cut items start at row 1 of MatC because row 0 holds base entry
								// 8; for j1 = 1 the rows are 5 to 8.
								for (int j1 = 0, m = mDuanMian.wafang.size(); j1 < m; j1++) {// 挖方
									DuanMian.TWItem item = mDuanMian.wafang.get(j1);
									mBianpolsBean.MatC.ColRow(1 + j1 * 4, i1).set(item.value4);
									mBianpolsBean.MatC.ColRow(2 + j1 * 4, i1).set(item.value4);
									mBianpolsBean.MatC.ColRow(3 + j1 * 4, i1).set(item.value4);
									mBianpolsBean.MatC.ColRow(4 + j1 * 4, i1).set(item.value4);
								}
							}

							// The roadbed row and the slope row both take the project id as name
							// and dlclid.
							ContentValues _ContentValues = new ContentValues();
							_ContentValues.put(DlclDB.NAME, "" + id);
							_ContentValues.put(DlclDB.Str_beans, new Gson().toJson(mLujilsBean, LujilsBean.class));
							SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
							_ContentValues.put(DlclDB.DATE, format.format(System.currentTimeMillis()));
							_ContentValues.put(Dlclid, id);
							_ContentValues.put(DlclDB.TYPE, 0);
							DlclDB.insert(context, DlclDB.Lj_Table_Name, _ContentValues);

							_ContentValues = new ContentValues();
							_ContentValues.put(DlclDB.NAME, "" + id);
							_ContentValues.put(DlclDB.Str_beans, new Gson().toJson(mBianpolsBean, BianPolsBean.class));
							_ContentValues.put(DlclDB.DATE, format.format(System.currentTimeMillis()));
							_ContentValues.put(Dlclid, id);
							_ContentValues.put(DlclDB.TYPE, 0);
							DlclDB.insert(context, DlclDB.BP_Table_Name, _ContentValues);

							// 删除原数据
							String[] ARGS = { String.valueOf(bytename) };
							DlclDB.delete(context, DlclDB.Ljbzhdm_Table_Name, DlclDB.ID + "=?", ARGS);
							hdmCursor.close();
						}
						__Cursor.close();
					}
					_Cursor.close();
					sDB.setVersion(4);
					versionold = 4;
				}

				// Version 4 step: works through every tunnel scheme, newest first; id here is the
				// project's dlclid, not the row id.
				if (versionold == 4) {
					// 为隧道方案补建主点数据，并把支护参数从 list 挂到单独的字段上
					Cursor _Cursor = query(context, DlclDB.Suidao_Table_Name, null, null, null, null, null, ID + " desc");
					while (_Cursor.moveToNext()) {
						int id = _Cursor.getInt(_Cursor.getColumnIndex(DlclDB.Dlclid));

						SuidaolsBean mSuidaolsBean = null;
						ContentValues mContentValues1 = null;
						mSuidaolsBean = new Gson().fromJson(_Cursor.getString((_Cursor.getColumnIndex(DlclDB.Str_beans))), SuidaolsBean.class);

						// A main-point row is built only when the project has none yet, so of two
						// tunnel schemes in one project only the first one read, the newest,
						// provides the contour list.
						String sql = "select * from " + DlclDB.Suidaozhudian_Table_Name + " where " + Dlclid + "='" + id + "'";
						Cursor __Cursor = DlclDB.query(context, sql);
						if (__Cursor.getCount() == 0) {
							SuidaozhudianlsBean cc = new SuidaozhudianlsBean();
							// type 0 takes the contour list from q2x8ls, any other value from
							// q2x9ls.
							if (mSuidaolsBean.type == 0) {
								cc.contourlist = mSuidaolsBean.q2x8ls.q2x8.getContourlist();
							} else {
								cc.contourlist = mSuidaolsBean.q2x9ls.q2x9.getContourlist();
							}
							mContentValues1 = new ContentValues();
							mContentValues1.put(DlclDB.NAME, "" + id);
							mContentValues1.put(DlclDB.Str_beans, new Gson().toJson(cc, SuidaozhudianlsBean.class));
							SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
							mContentValues1.put(DlclDB.DATE, format.format(System.currentTimeMillis()));
							mContentValues1.put(Dlclid, id);
							mContentValues1.put(DlclDB.TYPE, 0);
							DlclDB.insert(context, DlclDB.Suidaozhudian_Table_Name, mContentValues1);
						}
						__Cursor.close();

						// 把 list 中的各项参数挂到单独的字段上
						if (mSuidaolsBean.type == 0) {
							for (SupportingParam mSupportingParam : mSuidaolsBean.q2x8ls.q2x8.getSupportParam()) {
								try {
									mSupportingParam.Z = mSupportingParam.list.get(0).x;
									mSupportingParam.eclkxh = mSupportingParam.list.get(1).x;
									mSupportingParam.cqzhlkxh = mSupportingParam.list.get(1).y;
									mSupportingParam.ech_ylbxl = mSupportingParam.list.get(2).x;
									mSupportingParam.psch = mSupportingParam.list.get(3).x;
									mSupportingParam.szpj = mSupportingParam.list.get(4);
								} catch (Exception e) {

								}
							}
						} else {
							for (SupportingParam mSupportingParam : mSuidaolsBean.q2x9ls.q2x9.getSupportParam()) {
								try {
									mSupportingParam.Z = mSupportingParam.list.get(0).x;
									mSupportingParam.eclkxh = mSupportingParam.list.get(1).x;
									mSupportingParam.cqzhlkxh = mSupportingParam.list.get(1).y;
									mSupportingParam.ech_ylbxl = mSupportingParam.list.get(2).x;
									mSupportingParam.psch = mSupportingParam.list.get(3).x;
									mSupportingParam.szpj = mSupportingParam.list.get(4);
								} catch (Exception e) {

								}
							}
						}
						// Only the beans column of the same tunnel row is rewritten, matched by
						// its own row id.
						mContentValues1 = new ContentValues();
						// Without a type argument Gson serialises using the bean's runtime class.
						mContentValues1.put(DlclDB.Str_beans, new Gson().toJson(mSuidaolsBean));
						String[] ARGS = { _Cursor.getString(_Cursor.getColumnIndex(ID)) };
						DlclDB.update(context, DlclDB.Suidao_Table_Name, mContentValues1, ID + "=?", ARGS);
					}
					_Cursor.close();
					sDB.setVersion(5);
					versionold = 5;
				}

				// Version 5 step: for each pier scheme whose project has no duntaizhongxxjls row
				// yet, one is made from the skew parameters of its Q2X8 or Q2X9 data, chosen by
				// type.
				if (versionold == 5) {
					// 从墩台方案中提取斜交参数
					Cursor _Cursor = query(context, DlclDB.Duntai_Table_Name, null, null, null, null, null, ID + " desc");
					while (_Cursor.moveToNext()) {
						int id = _Cursor.getInt(_Cursor.getColumnIndex(Dlclid));
						DuntailsBean mDuntailsBean = new Gson().fromJson(
								_Cursor.getString((_Cursor.getColumnIndex(DlclDB.Str_beans))),
								DuntailsBean.class);
						String sql = "select * from " + DlclDB.DuntaiZxxj_Table_Name + " where "
								+ Dlclid + "='" + id + "'";
						Cursor __Cursor = DlclDB.query(context, sql);
						if (__Cursor.getCount() == 0) {
							DuntaiZxxjlsBean cc = new DuntaiZxxjlsBean();
							if (mDuntailsBean.type == 0) {
								cc.skewParam = mDuntailsBean.q2x8ls.q2x8.getSkewParam();
							} else {
								cc.skewParam = mDuntailsBean.q2x9ls.q2x9.getSkewParam();
							}
							ContentValues mContentValues1 = new ContentValues();
							mContentValues1.put(DlclDB.NAME, "" + id);
							mContentValues1.put(DlclDB.Str_beans, new Gson().toJson(cc, DuntaiZxxjlsBean.class));
							SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
							mContentValues1.put(DlclDB.DATE, format.format(System.currentTimeMillis()));
							mContentValues1.put(Dlclid, id);
							mContentValues1.put(DlclDB.TYPE, 0);
							DlclDB.insert(context, DlclDB.DuntaiZxxj_Table_Name, mContentValues1);
						}
						__Cursor.close();
					}
					_Cursor.close();
					// Final step sets the target version directly rather than versionold + 1.
					sDB.setVersion(m_VERSION);
				}
				// Reached for any upgrade, including the case where step 1 could not find its
				// project row.
				dialog.dismiss();
			}
			System.out.println(context.getClass() + ",m_VERSION:" + m_VERSION + ",new version = " + sDB.getVersion());
		} else {
			System.out.println(context.getClass() + "updataDatabase------- sDB is null");
		}

	}

	/**
	 * The new column is varchar and existing rows get null in it, which is what step 1 tests for.
	 */
	public static void addcolumn(SQLiteDatabase sqLiteDatabase, String tableName, String columName) {
		if (!checkColumnExists2(sqLiteDatabase, tableName, columName)) {
			sqLiteDatabase.execSQL("alter table " + tableName + " add column " + columName + " varchar;");
		}
	}

	/**
	 * True when the table's stored CREATE text in sqlite_master contains columnName anywhere (LIKE
	 * with % on both sides); any exception is swallowed and gives false.
	 */
	private static boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;

		try {
			// 查询一行
			cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] { tableName, "%" + columnName + "%" });
			result = null != cursor && cursor.moveToFirst();
		} catch (Exception e) {

		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * Chooses a directory on external storage when it is mounted, otherwise the app's databases
	 * folder; callers append DATA_NAEM.
	 */
	public static String getDB_PATH() {
		String db_path;
		String sdState = Environment.getExternalStorageState();
		packageNames();
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			db_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1Acme/道路测量pro/";// SD卡已挂载时使用自定义存储路径
		} else {
			// Built as "/data" plus the data directory path, then the package name and a databases
			// folder.
			db_path = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageNames() + "/databases/";// 默认路径
		}
		return db_path;
	}

	/**
	 * Starts from getPackageName() and replaces it with PackageInfo.packageName when the lookup
	 * succeeds; on NameNotFoundException the first value is returned.
	 */
	public static String packageNames() {
		String name = context.getPackageName();
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String versionName = info.versionName; // 版本名
			int versionCode = info.versionCode; // 版本号
			name = info.packageName; // 获取包名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Deletes all rows, then resets the table's sqlite_sequence counter so the next autoincrement
	 * id starts at 1; returns true only when both statements ran without an exception.
	 */
	public static boolean clear(Context context, String _Table_Name) {
		boolean flag = false;
		try {
			getDB(context);
			sDB.execSQL("DELETE FROM " + _Table_Name);
			getDB(context);
			sDB.execSQL("update sqlite_sequence SET seq = 0 where name = '" + _Table_Name + "'");
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * When the file cannot be made (e.g. shared storage not writable), the database is opened in
	 * the app's own databases folder instead.
	 */
	private DlclDB() {
		// createFile makes the folder and an empty file; SQLite opens a zero-length file as a new
		// database.
		if (createFile()) {// 创建了文件夹了
			sDB = SQLiteDatabase.openOrCreateDatabase(new File(getDB_PATH() + DATA_NAEM), null);
			createTable();
		} else {
			System.out.println(getClass() + "MyDB------- createFile is false");
			// Relies on the Context stored by getDB just before construction.
			sDB = context.openOrCreateDatabase(DATA_NAEM, Context.MODE_PRIVATE, null);
			createTable();
		}
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on failure, so any id above 0 counts as
	 * success.
	 */
	public static boolean insert(Context context, String _Table_Name, ContentValues values) {// 能添加就返回true
		getDB(context);
		long ref = sDB.insert(_Table_Name, null, values);
		return ref > 0;
	}

	/**
	 * True when at least one row matched and changed.
	 */
	public static boolean update(Context context, String _Table_Name, ContentValues values, String whereClause, String[] whereArgs) {// 如果更新了数据就返回true
		getDB(context);
		return sDB.update(_Table_Name, values, whereClause, whereArgs) > 0;
	}

	/**
	 * The SQL runs as given, with an empty argument array, so it may not contain "?" placeholders.
	 */
	public static Cursor query(Context context, String sql) {
		getDB(context);
		return sDB.rawQuery(sql, new String[] {});
	}

	/**
	 * Passes all arguments to SQLiteDatabase.query; null for columns returns every column.
	 */
	public static Cursor query(Context context, String _Table_Name, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		getDB(context);
		// selection 中的 "?" 依次由 selectionArgs 替换
		return sDB.query(_Table_Name, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * True when at least one row was deleted.
	 */
	public static boolean delete(Context context, String _Table_Name, String whereClause, String[] whereArgs) {// 如果删除了数据就返回true
		getDB(context);
		return sDB.delete(_Table_Name, whereClause, whereArgs) > 0;
	}

	/**
	 * Runs on every construction; the "if not exists" clauses make repeated runs add only tables
	 * that are missing.
	 */
	private void createTable() {
		if (sDB != null) {
			for (int i = 0; i < TableSql.length; i++) {
				System.out.println(getClass() + "sql = " + TableSql[i]);
				sDB.execSQL(TableSql[i]);
			}
		}
	}

	/**
	 * True when the folder exists or was made and the file exists or was created; false when
	 * mkdirs fails, createNewFile returns false, or it throws IOException.
	 */
	private boolean createFile() {
		File f = new File(DlclDB.getDB_PATH());
		if (!f.exists()) {// 不存在就创建
			boolean i = f.mkdirs();
			if (!i) {
				return false;
			}
		}
		f = new File(DlclDB.getDB_PATH() + DATA_NAEM);// 一定要挂上文件名
		if (!f.exists()) {
			try {
				return f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return true;
		}
		return false;

	}
}
