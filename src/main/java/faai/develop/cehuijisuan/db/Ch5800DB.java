/*
 * Opens one SQLite database file for the app and shares it through the static sDB field, which the
 * static helpers here and RecordManager all use. getDB must be called first: it stores the
 * application context that the path and package lookups need, then builds the single instance,
 * whose constructor opens the file and creates the cehuils table. The file sits in a folder on
 * external storage when that storage is mounted, and under the app's data path otherwise. A stored
 * schema version that differs from m_VERSION leads to a rebuild attempt before the tables are
 * created.
 */
package faai.develop.cehuijisuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Ch5800DB {
    /**
     * Each statement runs on every open. Because of "if not exists", a repeated run keeps the
     * existing table and its rows.
     */
    private final String[] TableSql = new String[]{
            /** 自建测绘记录 */
            "create table if not exists cehuils( id  integer PRIMARY KEY autoincrement, name VARCHAR,beans VARCHAR,date VARCHAR,type VARCHAR,end VARCHAR DEFAULT 0);"


    };
    public static final String Ch5800_Table_Name = "cehuils";
    public static final String DATE = "date";
    public static final String Str_beans = "beans";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String END = "end";
    public static final String DATA_NAEM = "cehuijisuan.db";
    /**
     * Created lazily by getDB and reused afterwards, so the database is opened only once per
     * process.
     */
    private static Ch5800DB mDB = null;//本类实例
    public static SQLiteDatabase sDB;//数据库管理器的实例
    public static final int m_VERSION = 1;//数据库版本
    /**
     * Holds the application context rather than the caller's, so storing it statically does not
     * pin an Activity. packageNames reads it and fails with a NullPointerException if getDB has
     * not run.
     */
    public static Context context;//上下文实例

    /**
     * 打开数据库
     */
    private Ch5800DB() {
        // If the directory or file cannot be made, the failure is printed and the database is
        // opened in the app's own database directory instead.
        if (createFile()) {
            // createFile has just made sure the folder and the file exist at this computed path.
            sDB = SQLiteDatabase.openOrCreateDatabase(
                    new File(getDB_PATH() + DATA_NAEM), null);
            createTable();
        } else {
            System.out.println(getClass() + "MyDB------- createFile is false");
            sDB = context.openOrCreateDatabase(DATA_NAEM, Context.MODE_PRIVATE, null);
            createTable();
        }
    }

    public static Ch5800DB getDB(Context mContext) {
        context = mContext.getApplicationContext();
        // Only the first call builds the instance. Later calls refresh context but keep the
        // database opened on the first path.
        if (mDB == null) {
            mDB = new Ch5800DB();
        }
        return mDB;
    }

    /**
     * 取得数据库所在目录（有SD卡时在SD卡上）
     *
     * @return String
     */
    public static String getDB_PATH() {
        boolean sdCardExist = false;
        sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        String packageNames = null;
        // Looked up before the branch, so it runs, and needs context, even when the
        // external-storage path is returned.
        packageNames = packageNames();

        if (sdCardExist) {

            return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/1Fai/5800测绘计算/";
        } else {

            // When getDataDirectory is /data, the result is /data/data/<package>/databases/.
            return "/data"
                    + Environment.getDataDirectory().getAbsolutePath() + "/"
                    + packageNames + "/databases/";
        }

    }

    /**
     * 取程序包名
     *
     * @return String
     */

    public static String packageNames() {
        String versionName = "";
        // Starts as the context's own package name, which is what gets returned if the package
        // lookup throws.
        String packageNames = context.getPackageName();


        PackageInfo pi = null;

        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

            int versionCode = pi.versionCode;
            packageNames = pi.packageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageNames;
    }

    /**
     * 清空表中数据
     *
     * @param table 表名
     * @return boolean 成功为真
     */
    public static boolean clear(String table) {
        if (sDB != null) {
            try {
                // The table name is concatenated into the statement. The method returns false when
                // no database is open or when execution throws.
                sDB.execSQL("DELETE FROM " + table);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 写入数据
     *
     * @param table  表名
     * @param values 对应数据
     * @return boolean 成功为真
     */
    public static boolean insert(String table, ContentValues values) {
        if (sDB == null) {
            return false;
        }
        long index = sDB.insert(table, null, values);
        // insert gives the new row id, or -1 on error; autoincrement ids start at 1, so any
        // positive value means a row was written.
        if (index > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新数据
     *
     * @param table       表名
     * @param values      对应数据
     * @param whereClause 条件
     * @param whereArgs   更新条件
     * @return boolean更新成功为真
     */
    public static boolean update(String table, ContentValues values,
                                 String whereClause, String[] whereArgs) {
        if (sDB == null) {
            return false;
        }
        // update gives the number of affected rows, so a filter that matches nothing yields false,
        // the same as when no database is open.
        int index = sDB.update(table, values, whereClause, whereArgs);
        if (index > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param selection 查询语句
     * @return Cursor
     */
    public static Cursor query(String selection) {
        if (sDB == null) {
            return null;
        }
        // selection is a complete SQL statement, not a WHERE clause. It cannot use ? placeholders,
        // because the argument array is empty. The caller must close the cursor.
        Cursor cursor = sDB.rawQuery(selection, new String[0]);
        return cursor;
    }

    /**
     * 删除数据
     *
     * @param table       表名
     * @param whereClause 条件
     * @param whereArgs   条件参数
     * @return boolean
     */
    public static boolean delete(String table, String whereClause,
                                 String[] whereArgs) {
        if (sDB == null) {
            return false;
        }
        boolean intbl = false;
        // true only when at least one row was removed.
        int index = sDB.delete(table, whereClause, whereArgs);
        if (index > 0) {
            intbl = true;
        } else {
            intbl = false;
        }
        return intbl;
    }

    /**
     * 生成数据库的表
     */
    private void createTable() {
        try {
            // The version check runs before any table is created. If it throws, sDB becomes null,
            // so no tables are made and the static helpers return false or null.
            updataDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            sDB = null;
        }
        if (sDB != null) {
            // 建表
            int n = TableSql.length;
            for (int i = 0; i < n; i++) {
                System.out.println(this.getClass() + "sql = " + TableSql[i]);
                sDB.execSQL(TableSql[i]);
            }
        }
    }

    /**
     * 更新数据库
     *
     * @throws Exception
     */
    private void updataDatabase() throws Exception {
        if (sDB != null) {
            int oldVERSION = sDB.getVersion();
            System.out.println(this.getClass() + "old version = " + oldVERSION);
            // A new file reports version 0, so the first open with m_VERSION 1 takes this branch.
            if (oldVERSION != m_VERSION) {// 先删掉数据库目录，再创建
                // File.delete removes a directory only if it is empty, so when the database file
                // sits inside, this fails, failure is logged, and the existing file is kept.
                if (new File(getDB_PATH()).delete()) {
                    if (!(new File(getDB_PATH()).exists())) {
                        new File(getDB_PATH()).mkdirs();
                    }
                    // createNewFile returns false when the file already exists.
                    if (new File(getDB_PATH() + DATA_NAEM).createNewFile()) {
                        sDB = SQLiteDatabase.openOrCreateDatabase(
                                new File(getDB_PATH() + DATA_NAEM), null);
                        System.out.println(this.getClass()
                                + "updataDatabase successful ");
                    } else {
                        System.out.println(this.getClass()
                                + "updataDatabase faile ");
                    }
                } else {
                    System.out.println(this.getClass()
                            + "updataDatabase faile ");
                }
            }
            // Set whether or not the rebuild worked, so later opens skip the version branch.
            sDB.setVersion(m_VERSION);
            System.out.println(this.getClass() + "new version = "
                    + sDB.getVersion());
        } else {
            System.out.println(this.getClass()
                    + "updataDatabase------- sDB is null");
        }
    }

    /**
     * 新建库，在SD卡
     *
     * @return boolean
     */
    private boolean createFile() {
        // Returns true when both the folder and the file exist or were just made; a failed mkdirs,
        // a false createNewFile or an IOException gives false and sends the constructor to the
        // fallback.
        File data = new File(getDB_PATH());
        if (!data.exists()) {
            if (!data.mkdirs()) {
                return false;
            }
        }

        data = new File(getDB_PATH() + DATA_NAEM);
        if (!data.exists()) {
            try {
                return data.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
