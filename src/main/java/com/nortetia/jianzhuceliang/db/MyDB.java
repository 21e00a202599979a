package com.nortetia.jianzhuceliang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nortetia.jianzhuceliang.coorutils.CoordinateUtils;

import java.io.File;
import java.io.IOException;

/**
 * The construction app's database "seack_data", in the same folder as FzDB's: table seach (the
 * forward/inverse results of BatchActivity: i_1/i_2 start X/Y, i_3/i_4 end X/Y, i_5 azimuth, i_6
 * distance, style 0 forward / 1 inverse, i_time "yyyy年MM月dd日 HH时mm分ss秒") and table wdxmlsjl
 * (the points of 我的项目: x, y as typed, bj 1 = marked). One static handle, opened by getDB.
 */
public class MyDB {

    public static final String DATA_NAEM = "seack_data";

    private static SQLiteDatabase sDB;

    public static Context context;

    private static MyDB mDB;

    private final String seachTableSql = "create table if not exists seach("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, i_1 REAL, i_2 REAL, i_3 REAL, i_4 REAL, i_5 REAL,"
            + " i_6 REAL, style INTEGER, i_time VARCHAR);";

    private final String wdxmlsjlTableSql = "create table if not exists wdxmlsjl("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, x VARCHAR, y VARCHAR, bj INTEGER DEFAULT 0);";

    /**
     * Keeps the context and opens the database on the first call (or when its file is gone).
     */
    public static MyDB getDB(Context mcontext) {
        context = mcontext.getApplicationContext();
        if (mDB == null || sDB == null || !new File(getDB_PATH() + DATA_NAEM).exists())
            mDB = new MyDB();
        return mDB;
    }

    private MyDB() {
        sDB = null;
        if (createFile()) {
            sDB = SQLiteDatabase.openOrCreateDatabase(new File(getDB_PATH() + DATA_NAEM), null);
            sDB.execSQL(seachTableSql);
            sDB.execSQL(wdxmlsjlTableSql);
        } else {
            CoordinateUtils.LogW(getClass(), "MyDB------- createFile is false");
        }
    }

    /**
     * The folder FzDB uses: "Faaijzcl" on external storage when it is mounted, otherwise the app's
     * databases folder. Ends in "/".
     */
    public static String getDB_PATH() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Faaijzcl/";
        }
        return "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
                + packageNames() + "/databases/";
    }

    /** Requires context to have been set through getDB. */
    public static String packageNames() {
        return context.getPackageName();
    }

    public static boolean insert(String table_NAEM, ContentValues values) {
        return sDB != null && sDB.insert(table_NAEM, null, values) > 0L;
    }

    public static boolean update(String table_NAEM, ContentValues values, String whereClause, String[] args) {
        return sDB != null && sDB.update(table_NAEM, values, whereClause, args) > 0;
    }

    public static boolean delete(String table_NAEM, String whereClause, String[] args) {
        return sDB != null && sDB.delete(table_NAEM, whereClause, args) > 0;
    }

    /** Returns null when the database is not open. */
    public static Cursor query(String sql) {
        if (sDB != null) {
            return sDB.rawQuery(sql, new String[]{});
        }
        return null;
    }

    private boolean createFile() {
        File path = new File(getDB_PATH());
        if (!path.exists() && !path.mkdirs()) {
            return false;
        }
        File file = new File(getDB_PATH() + DATA_NAEM);
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
