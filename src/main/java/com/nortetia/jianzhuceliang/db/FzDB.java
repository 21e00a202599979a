/*
 * Keeps a small SQLite store of saved input values (x/y coordinate pairs, decimal azimuths and
 * degree-minute-second azimuths) and the dialogs that save and recall them from EditText fields.
 * getDB must run first: it sets the static context that path lookup needs, then builds the one
 * instance, which creates the database file, opens it into the shared handle sDB and creates the
 * three tables. The static insert/query helpers all work through sDB. The Cz* methods show a
 * three-button menu. Its save button calls the matching Fz* method, which writes the fields' text
 * as a new row. Its history button calls the matching Zt* method, which lists the newest rows and
 * copies a picked one back into the fields.
 */
package com.nortetia.jianzhuceliang.db;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.jianzhuceliang.R;
import com.nortetia.jianzhuceliang.coorutils.CoordinateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FzDB {

    /**
     * Compared with the database's stored user version in updataDatabase, then written back there
     * once the check is done.
     */
    public static final int m_VERSION = 1;

    public static final String DATA_NAEM = "fzdb";

    /**
     * Shared handle for every static helper; it stays null if the file could not be created or the
     * upgrade step threw, and then each helper returns false or null.
     */
    private static SQLiteDatabase sDB;

    /**
     * Set on every getDB call to the application context; getDB_PATH and packageNames read it, so
     * it must be set before any path is built.
     */
    public static Context context;

    public static final String FZxy_NAEM = "fzxy";

    public static final String FZxy_id = "id";

    public static final String FZxy_x = "x";

    public static final String FZxy_y = "y";

    /**
     * Columns are created in the order id, x, y, and Ztxy reads its select * cursor by the indexes
     * 0, 1, 2. A reordered column list would shift the values shown.
     */
    private final String FZxyTableSql = "create table if not exists " + FZxy_NAEM + "("
            + FZxy_id + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + "," + FZxy_x + " VARCHAR"
            + "," + FZxy_y + " VARCHAR"
            + ")" + ";";


    public static final String FZfwjd_NAEM = "fzfwjd"; //方位角度十进制

    public static final String FZfwjd_id = "id";

    public static final String FZfwjd_fwjd = "fwjd";

    private final String FZfwjdTableSql = "create table if not exists " + FZfwjd_NAEM + "("
            + FZfwjd_id + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + "," + FZfwjd_fwjd + " VARCHAR"
            + ")" + ";";


    public static final String FZfwjdfm_NAEM = "fzfwjdfm";  //方位角度分秒

    public static final String FZfwjdfm_id = "id";

    public static final String FZfwjdfm_fwjd = "fwjd";
    public static final String FZfwjdfm_fwjf = "fwjf";
    public static final String FZfwjdfm_fwjm = "fwjm";

    /**
     * Column order id, fwjd, fwjf, fwjm is relied on by Ztfwjdfm, which reads cursor indexes 0 to
     * 3.
     */
    private final String FZfwjdfmTableSql = "create table if not exists " + FZfwjdfm_NAEM + "("
            + FZfwjdfm_id + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + "," + FZfwjdfm_fwjd + " VARCHAR"
            + "," + FZfwjdfm_fwjf + " VARCHAR"
            + "," + FZfwjdfm_fwjm + " VARCHAR"
            + ")" + ";";

    private static FzDB mDB;

    /**
     * The context is replaced on every call, even after the instance exists, so paths use the most
     * recently passed application context.
     */
    public static FzDB getDB(Context mcontext) {
        context = mcontext.getApplicationContext();
        if (mDB == null)
            mDB = new FzDB();
        return mDB;
    }

    /**
     * Reached only from getDB, after context is set, because createFile and getDB_PATH need it.
     */
    private FzDB() {
        if (createFile()) {
            // The file already exists here, so openOrCreateDatabase opens the prepared file rather
            // than choosing its own location.
            sDB = SQLiteDatabase.openOrCreateDatabase(new File(getDB_PATH()
                    + DATA_NAEM), null);
            createTable();
        } else {
            CoordinateUtils.LogW(getClass(), "MyDB------- createFile is false");
        }
    }

    /**
     * With external storage mounted, the database lives in a fixed folder under the storage root.
     * Otherwise the path is built from "/data" plus the data directory and the package name; with
     * the usual "/data" data directory this gives /data/data/<package>/databases/.
     */
    public static String getDB_PATH() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        String packageName = packageNames();
        if (sdCardExist) { // 判断sd卡是否存在
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Faaijzcl/";// 获取根目录
        } else {
            return "/data"
                    + Environment.getDataDirectory().getAbsolutePath() + "/"
                    + packageName + "/databases/";
        }

    }

    /**
     * Starts from context.getPackageName() and replaces it with the PackageInfo package name when
     * the lookup succeeds. On NameNotFoundException, the first value is returned.
     */
    public static String packageNames() {
        String packageName = context.getPackageName();
        PackageManager pManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Removes every row of the named table. The name is concatenated into the SQL, so it must be
     * one of the table-name constants. Returns false when no database is open or the statement
     * throws.
     */
    public static boolean clear(String table_NAEM) {
        if (sDB != null) {
            try {
                sDB.execSQL("DELETE FROM " + table_NAEM);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @category 插入记录
     */
    public static boolean insert(String table_NAEM, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
        // counts as success.
        if (sDB != null && sDB.insert(table_NAEM, null, values) > 0L) {
            return true;
        }
        return false;
    }

    public static boolean update(String table_NAEM, ContentValues values,
                                 String whereClause, String[] args) {
        // True only when at least one row changed, so a where clause that matches nothing is
        // reported the same as a failure.
        if (sDB != null && sDB.update(table_NAEM, values, whereClause, args) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs the SQL as given, with no bound arguments. The caller owns the returned cursor and must
     * close it; null means no database is open.
     */
    public static Cursor query(String sql) {
        if (sDB != null) {
            return sDB.rawQuery(sql, new String[]{});
        }
        return null;
    }

    /**
     * Like update, zero deleted rows returns false.
     */
    public static boolean delete(String table_NAEM, String whereClause, String[] args) {
        if (sDB != null && sDB.delete(table_NAEM, whereClause, args) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Menu dialog for an x/y pair: the save button stores the fields, the history button opens the
     * saved list, and each button then closes this menu.
     */
    public static void Czxy(Context context, EditText x, EditText y) {
        final Dialog fxDialog = new Dialog(context, R.style.dialog);
        View view_fx = LayoutInflater.from(context).inflate(R.layout.jzcl_dialog_fz, null);

        Button btn_fz = (Button) view_fx.findViewById(R.id.btn_fz);
        btn_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fzxy(context, x, y);
                fxDialog.dismiss();
            }
        });

        Button btn_zt = (Button) view_fx.findViewById(R.id.btn_zt);
        btn_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ztxy(context, x, y);
                fxDialog.dismiss();
            }
        });

        Button btn_back = (Button) view_fx.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        // The cast means context must be an Activity. The dialog is 90% of the display width, so a
        // 1080-pixel-wide screen gives 972.
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        fxDialog.setContentView(view_fx, new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.FILL_PARENT));
        fxDialog.show();
    }

    public static void Fzxy(Context context, EditText x, EditText y) {
        ContentValues values;
        // Both fields must be non-empty. The text is stored exactly as typed, without any number
        // check, because the columns are VARCHAR.
        if (!x.getText().toString().equals("") && !y.getText().toString().equals("")) {
            values = new ContentValues();
            values.put(FZxy_x, x.getText().toString());
            values.put(FZxy_y, y.getText().toString());
            if (insert(FZxy_NAEM, values)) {
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请输入x，y值后复制", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the history list from at most the 50 highest ids, newest first. If the query returns
     * null (no database), it returns without showing anything.
     */
    public static void Ztxy(final Context context, final EditText x, final EditText y) {
        final Dialog fxDialog = new Dialog(context, R.style.dialog);
        View view_fx = LayoutInflater.from(context).inflate(R.layout.jzcl_dialog_fzzt, null);
        final ArrayList<HashMap<String, Object>> listitems = new ArrayList<HashMap<String, Object>>();
        ListView listitem = (ListView) view_fx.findViewById(R.id.list_zt);
        String sql = "select * from " + FZxy_NAEM + " order by " + FZxy_id
                + " desc limit 50";
        Cursor cursor = FzDB.query(sql);
        if (cursor == null) {
            return;
        }
        // An empty table still shows one row: a placeholder whose values are 0. Picking it writes
        // "0" into both fields.
        if (cursor.getCount() == 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(FZxy_id, 0);
            item.put(FZxy_x, 0);
            item.put(FZxy_y, 0);
            listitems.add(item);
        }
        // Each map uses the column-name constants as keys, so the adapter can tell x/y rows from
        // azimuth rows by which keys are present.
        while (cursor.moveToNext()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(FZxy_id, cursor.getInt(0));
            item.put(FZxy_x, cursor.getString(1));
            item.put(FZxy_y, cursor.getString(2));
            listitems.add(item);
        }
        cursor.close();

        // The adapter is built on the existing instance, so the open database handle in sDB is
        // kept.
        RecordAdapter adapter = mDB.new RecordAdapter(context, listitems);
        listitem.setAdapter(adapter);
        listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes the same listitems list the adapter displays, so the picked row
                // and the copied values match.
                x.setText(listitems.get(position).get(FZxy_x).toString());
                y.setText(listitems.get(position).get(FZxy_y).toString());
                fxDialog.dismiss();
            }

        });

        Button btn_back = (Button) view_fx.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        fxDialog.setContentView(view_fx, new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.FILL_PARENT));
        fxDialog.show();

    }

    /**
     * Same three-button menu as Czxy, wired to the single decimal-azimuth field.
     */
    public static void Czfwjd(Context context, EditText fwjdEditText) {
        final Dialog fxDialog = new Dialog(context, R.style.dialog);
        View view_fx = LayoutInflater.from(context).inflate(R.layout.jzcl_dialog_fz, null);

        Button btn_fz = (Button) view_fx.findViewById(R.id.btn_fz);
        btn_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fzfwjd(context, fwjdEditText);
                fxDialog.dismiss();
            }
        });

        Button btn_zt = (Button) view_fx.findViewById(R.id.btn_zt);
        btn_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ztfwjd(context, fwjdEditText);
                fxDialog.dismiss();
            }
        });

        Button btn_back = (Button) view_fx.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        fxDialog.setContentView(view_fx, new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.FILL_PARENT));
        fxDialog.show();
    }

    public static void Fzfwjd(Context context, EditText fwjdEditText) {
        ContentValues values;
        // Only an empty field is rejected; any other text is stored as is.
        if (!fwjdEditText.getText().toString().equals("")) {
            values = new ContentValues();
            values.put(FZfwjd_fwjd, fwjdEditText.getText().toString());
            if (insert(FZfwjd_NAEM, values)) {
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请输入方位角十进制度值后复制", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same flow as Ztxy for the decimal-azimuth table: newest 50 rows, a zero placeholder when
     * empty, and a click copies the value back.
     */
    public static void Ztfwjd(final Context context, final EditText fwjdEditText) {
        final Dialog fxDialog = new Dialog(context, R.style.dialog);
        View view_fx = LayoutInflater.from(context).inflate(R.layout.jzcl_dialog_fzzt, null);
        final ArrayList<HashMap<String, Object>> listitems = new ArrayList<HashMap<String, Object>>();
        ListView listitem = (ListView) view_fx.findViewById(R.id.list_zt);
        String sql = "select * from " + FZfwjd_NAEM + " order by " + FZfwjd_id
                + " desc limit 50";
        Cursor cursor = FzDB.query(sql);
        if (cursor == null) {
            return;
        }
        // The placeholder map has only id and fwjd keys, so the adapter shows it in the
        // decimal-degree format.
        if (cursor.getCount() == 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(FZfwjd_id, 0);
            item.put(FZfwjd_fwjd, 0);
            listitems.add(item);
        }
        while (cursor.moveToNext()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(FZfwjd_id, cursor.getInt(0));
            item.put(FZfwjd_fwjd, cursor.getString(1));
            listitems.add(item);
        }
        cursor.close();

        RecordAdapter adapter = mDB.new RecordAdapter(context, listitems);
        listitem.setAdapter(adapter);
        listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                fwjdEditText.setText(listitems.get(position).get(FZfwjd_fwjd).toString());
                fxDialog.dismiss();
            }

        });

        Button btn_back = (Button) view_fx.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        fxDialog.setContentView(view_fx, new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.FILL_PARENT));
        fxDialog.show();

    }

    /**
     * Same three-button menu, wired to the degree, minute and second fields.
     */
    public static void Czfwjdfm(Context context, EditText duEditText, EditText fenEditText, EditText miaoEditText) {
        final Dialog fxDialog = new Dialog(context, R.style.dialog);
        View view_fx = LayoutInflater.from(context).inflate(R.layout.jzcl_dialog_fz, null);

        Button btn_fz = (Button) view_fx.findViewById(R.id.btn_fz);
        btn_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fzfwjdfm(context, duEditText, fenEditText, miaoEditText);
                fxDialog.dismiss();
            }
        });

        Button btn_zt = (Button) view_fx.findViewById(R.id.btn_zt);
        btn_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ztfwjdfm(context, duEditText, fenEditText, miaoEditText);
                fxDialog.dismiss();
            }
        });

        Button btn_back = (Button) view_fx.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        fxDialog.setContentView(view_fx, new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.FILL_PARENT));
        fxDialog.show();
    }

    public static void Fzfwjdfm(Context context, EditText duEditText, EditText fenEditText, EditText miaoEditText) {
        ContentValues values;
        // All three fields must be non-empty before one row holding all three values is written.
        if (!duEditText.getText().toString().equals("") && !fenEditText.getText().toString().equals("") && !miaoEditText.getText().toString().equals("")) {
            values = new ContentValues();
            values.put(FZfwjdfm_fwjd, duEditText.getText().toString());
            values.put(FZfwjdfm_fwjf, fenEditText.getText().toString());
            values.put(FZfwjdfm_fwjm, miaoEditText.getText().toString());
            if (insert(FZfwjdfm_NAEM, values)) {
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请输入方位角度分秒值后复制", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as Ztxy for the degree-minute-second table; a click fills all three fields from
     * one row.
     */
    public static void Ztfwjdfm(final Context context, final EditText duEditText, final EditText fenEditText, final EditText miaoEditText) {
        final Dialog fxDialog = new Dialog(context, R.style.dialog);
        View view_fx = LayoutInflater.from(context).inflate(R.layout.jzcl_dialog_fzzt, null);
        final ArrayList<HashMap<String, Object>> listitems = new ArrayList<HashMap<String, Object>>();
        ListView listitem = (ListView) view_fx.findViewById(R.id.list_zt);
        String sql = "select * from " + FZfwjdfm_NAEM + " order by " + FZfwjdfm_id
                + " desc limit 50";
        Cursor cursor = FzDB.query(sql);
        if (cursor == null) {
            return;
        }
        // The placeholder sets all of fwjd, fwjf and fwjm, so the adapter shows it in the
        // three-part format as 0, 0, 0.
        if (cursor.getCount() == 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(FZfwjdfm_id, 0);
            item.put(FZfwjdfm_fwjd, 0);
            item.put(FZfwjdfm_fwjf, 0);
            item.put(FZfwjdfm_fwjm, 0);
            listitems.add(item);
        }
        while (cursor.moveToNext()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(FZfwjdfm_id, cursor.getInt(0));
            item.put(FZfwjdfm_fwjd, cursor.getString(1));
            item.put(FZfwjdfm_fwjf, cursor.getString(2));
            item.put(FZfwjdfm_fwjm, cursor.getString(3));
            listitems.add(item);
        }
        cursor.close();

        RecordAdapter adapter = mDB.new RecordAdapter(context, listitems);
        listitem.setAdapter(adapter);
        listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                duEditText.setText(listitems.get(position).get(FZfwjdfm_fwjd).toString());
                fenEditText.setText(listitems.get(position).get(FZfwjdfm_fwjf).toString());
                miaoEditText.setText(listitems.get(position).get(FZfwjdfm_fwjm).toString());
                fxDialog.dismiss();
            }

        });

        Button btn_back = (Button) view_fx.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fxDialog.dismiss();
            }
        });
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        fxDialog.setContentView(view_fx, new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.FILL_PARENT));
        fxDialog.show();

    }


    /**
     * If the version step throws, sDB is cleared so that no table is created and every helper
     * reports failure. The create statements use "if not exists", so on a later start they leave
     * existing rows alone.
     */
    private void createTable() {
        try {
            updataDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            sDB = null;
        }
        if (sDB != null) {
            sDB.execSQL(FZxyTableSql);
            sDB.execSQL(FZfwjdTableSql);
            sDB.execSQL(FZfwjdfmTableSql);
        }
    }

    /**
     * A newly created file reports version 0. That differs from m_VERSION (1), so the first run
     * enters the branch below. It reopens sDB on a new file only when deleting the directory,
     * recreating it and creating the file all succeed. In every case the version is then set to
     * m_VERSION, so later starts skip the branch.
     */
    private void updataDatabase() throws Exception {
        if (sDB != null) {
            int oldVersion = sDB.getVersion();
            CoordinateUtils.LogD(getClass(), "old version = " + oldVersion);
            if (oldVersion != m_VERSION) {
                if (new File(getDB_PATH()).delete()) {
                    if (!new File(getDB_PATH()).exists()) {
                        new File(getDB_PATH()).mkdirs();
                    }
                    if (new File(getDB_PATH() + DATA_NAEM).createNewFile()) {
                        sDB = SQLiteDatabase.openOrCreateDatabase(new File(
                                getDB_PATH() + DATA_NAEM), null);
                        CoordinateUtils.LogD(getClass(), "updataDatabase successful ");
                    } else {
                        CoordinateUtils.LogD(getClass(), "updataDatabase faile ");
                    }

                } else {
                    CoordinateUtils.LogD(getClass(), "updataDatabase faile ");
                }

            }
            sDB.setVersion(m_VERSION);
            CoordinateUtils.LogD(getClass(), "new version = " + sDB.getVersion());
        } else {
            CoordinateUtils.LogW(getClass(), "updataDatabase------- sDB is null");
        }
    }

    /**
     * Returns true when the database file already exists or was just created. Returns false when
     * the directory cannot be made, createNewFile returns false, or it throws IOException.
     */
    private boolean createFile() {
        File path = new File(getDB_PATH());
        if (!path.exists()) {
            if (!path.mkdirs()) {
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


    /**
     * Not static, so each adapter needs an FzDB instance, which the Zt* methods supply with
     * mDB.new. The list it holds is the same one their click listeners read.
     */
    public class RecordAdapter extends BaseAdapter {
        LayoutInflater listContainer;
        ArrayList<HashMap<String, Object>> listitems;
        Context context;

        public RecordAdapter(Context context,
                             ArrayList<HashMap<String, Object>> listItems) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            listitems = listItems;
        }


        @Override
        public int getCount() {
            return listitems.size();
        }

        /**
         * Returns the position, not the row map; callers read rows from listitems directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so text is always set again below rather than only on
            // inflation.
            if (convertView == null) {
                convertView = listContainer.inflate(
                        R.layout.jzcl_dialog_fzzt_listitem, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            if (listitems.get(position).get(FZxy_x) != null) {
                // position + 1 is added as numbers before joining the text, so position 0 with x
                // "12.5" and y "3" becomes "1、 X:12.5 Y:3".
                tv.setText(position + 1 + "、 X:" + listitems.get(position).get(FZxy_x).toString() + " Y:" + listitems.get(position).get(FZxy_y).toString());
            }
            if (listitems.get(position).get(FZfwjd_fwjd) != null
                    && listitems.get(position).get(FZfwjdfm_fwjf) == null
                    && listitems.get(position).get(FZfwjdfm_fwjm) == null) {
                tv.setText(position + 1 + "、   " + listitems.get(position).get(FZfwjd_fwjd).toString() + " 度");
            }
            if (listitems.get(position).get(FZfwjdfm_fwjd) != null
                    && listitems.get(position).get(FZfwjdfm_fwjf) != null
                    && listitems.get(position).get(FZfwjdfm_fwjm) != null) {
                // For {fwjd:"12", fwjf:"30", fwjm:"15"} at position 2, this gives "3、   12 度30 分15
                // 秒".
                tv.setText(position + 1 + "、   " + listitems.get(position).get(FZfwjdfm_fwjd).toString() + " 度"
                        + listitems.get(position).get(FZfwjdfm_fwjf).toString() + " 分" + listitems.get(position).get(FZfwjdfm_fwjm).toString() + " 秒");
            }

            return convertView;
        }

    }
}
