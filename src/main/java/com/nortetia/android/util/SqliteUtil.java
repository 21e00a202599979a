package com.nortetia.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** SQLite helpers. */
public class SqliteUtil {

    /** A path under the export storage root; the same as {@link FileUtil#getSd}. */
    public static String getDB_PATH_Sd(Context context, String relPath) {
        return FileUtil.getSd(context, relPath);
    }

    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public static Cursor query(SQLiteDatabase db, String sql) {
        return db.rawQuery(sql, null);
    }
}
