package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the afinal ORM's FinalDb (net.tsz.afinal), which no registry here serves: only
 * create, save and findAll, over SQLite. Each bean class gets one table holding the bean as
 * Gson JSON beside an autoincrement id; save writes that id back to the bean's int or long
 * field named "id" when it has one, and findAll fills it in the same way.
 */
public class FinalDb {

    private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();

    private final Context app;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Gson gson = new Gson();

    private FinalDb(Context app, String dbName, boolean debug) {
        this.app = app;
        this.db = app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        this.debug = debug;
    }

    /** Opens (creating if needed) the database dbName of the app; debug logs each statement. */
    public static synchronized FinalDb create(Context context, String dbName, boolean debug) {
        Context app = context.getApplicationContext();
        FinalDb finalDb = DBS.get(dbName);
        if (finalDb == null || finalDb.app != app || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(app, dbName, debug);
            DBS.put(dbName, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        String table = table(entity.getClass());
        ContentValues values = new ContentValues();
        values.put("json", gson.toJson(entity));
        long id = db.insert(table, null, values);
        if (debug) {
            Log.d("FinalDb", "insert into " + table + " id=" + id);
        }
        setId(entity, id);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        String table = table(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table, new String[]{"id", "json"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T bean = gson.fromJson(cursor.getString(1), clazz);
                setId(bean, cursor.getLong(0));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        if (debug) {
            Log.d("FinalDb", "select from " + table + ": " + list.size() + " rows");
        }
        return list;
    }

    /** The table of a bean class, created on first use. */
    private String table(Class<?> clazz) {
        String table = clazz.getName().replace('.', '_');
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        return table;
    }

    private static void setId(Object bean, long id) {
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(bean, (int) id);
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }
}
