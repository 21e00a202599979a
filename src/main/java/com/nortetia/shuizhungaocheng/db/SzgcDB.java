package com.nortetia.shuizhungaocheng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The levelling-elevation database (app databases folder): table szgcls(id, beans = SzgcBean
 * JSON, firstdate = save time in ms).
 */
public class SzgcDB {

	private static SzgcDB mDB;
	public SQLiteDatabase sDB;
	private final Context app;

	private SzgcDB(Context app) {
		this.app = app;
		sDB = app.openOrCreateDatabase("shuizhungaocheng.db", Context.MODE_PRIVATE, null);
		sDB.execSQL("create table if not exists szgcls(id integer primary key autoincrement, beans text, firstdate integer)");
	}

	public static synchronized SzgcDB getDB(Context context) {
		Context app = context.getApplicationContext();
		if (mDB == null || mDB.app != app || !mDB.sDB.isOpen()) {
			mDB = new SzgcDB(app);
		}
		return mDB;
	}
}
