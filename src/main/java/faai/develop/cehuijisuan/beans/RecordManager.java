/*
 * Reads and writes rows of the cehuils table through the static database handle that Ch5800DB
 * opens. The constructor has to run first, because its call to Ch5800DB.getDB creates that handle.
 * Every lookup builds a WHERE text and passes it to findRecordBySelection. save inserts a new row,
 * or updates the row that already has the same name.
 */
package faai.develop.cehuijisuan.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import faai.develop.cehuijisuan.db.Ch5800DB;

import java.util.ArrayList;
import java.util.List;

public class RecordManager {

    private Ch5800DB openHelper;

    public RecordManager(Context context) {
        openHelper = Ch5800DB.getDB(context);
    }

    public List<Record> findRecordBySelection(String selection) {
        SQLiteDatabase db = Ch5800DB.sDB;
        List<Record> list = new ArrayList<Record>();
        // Rows come back newest id first, and a null selection returns every row; the cursor is
        // walked once and closed before the list is returned.
        Cursor cursor = db.query("cehuils", null, selection, null, null, null, "id desc");
        cursor.moveToFirst(); // 将指针移动到第一条记录的位置
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String beans = cursor.getString(cursor.getColumnIndex("beans"));
            list.add(new Record(id, name, type, beans));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<Record> findAllRecord() {
        return findRecordBySelection(null);
    }

    public List<Record> findRecordByNo(String no) {
        StringBuilder selection = new StringBuilder();
        // 单引号转义，防止SQL注入
        selection.append(Ch5800DB.NAME).append(" like '%").append(String.valueOf(no).replace("'", "''")).append("%'");
        return findRecordBySelection(selection.toString());
    }

    public List<Record> checkRecordIsExist(String name) {
        StringBuilder selection = new StringBuilder();
        // 单引号转义，防止SQL注入
        selection.append(Ch5800DB.NAME).append("='").append(String.valueOf(name).replace("'", "''")).append("'");
        return findRecordBySelection(selection.toString());

    }

    public void save(ContentValues cv) {
        // cv must hold a name key. When rows match, the first one (the highest id, given the id
        // desc order) has its id copied into cv and is overwritten, so only that row changes.
        List<Record> list = checkRecordIsExist(cv.getAsString("name"));
        SQLiteDatabase database = Ch5800DB.sDB;
        if (list.size() == 0) {
            database.insert("cehuils", null, cv);
        } else {
            cv.put("id", list.get(0).getId());
            update(cv);
        }
    }

    public void update(ContentValues values) {
        SQLiteDatabase db = Ch5800DB.sDB;
        // values must hold an integer id. When it is absent, the clause reads id=null, which no
        // row satisfies, so nothing is updated.
        db.update("cehuils", values, "id=" + values.getAsInteger("id"), null);
    }

    public void delete(int id, String tab) {
        SQLiteDatabase db = Ch5800DB.sDB;
        // Works on any table named by tab and removes at most the row with that id.
        db.delete(tab, "id=" + id, null);
    }
}
