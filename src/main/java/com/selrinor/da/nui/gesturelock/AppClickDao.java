/*
 * Stores and looks up app click records in the "app_click_table" SQLite table through AppDbHelper.
 * Each method gets its own database from the helper, runs one query, insert or delete, and closes
 * it before returning. No connection is held between calls, and callers need no open or close
 * order.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrinor.da.nui.util.LogUtil;

public class AppClickDao {
    public String logTag = "AppTjClickCountDao";
    public Context context;

    public final AppDbHelper dbHelper;

    public AppClickDao(Context context) {
        this.context = context;
        dbHelper = new AppDbHelper(context);
    }

    /**
     * Walks every row from first to last and logs only its _id. The package name and open type
     * columns are read but not kept. An empty table logs nothing, because moveToFirst returns
     * false.
     */
    public void printAllClicks() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("app_click_table", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getString(cursor
                        .getColumnIndex("packageName"));

                int id = cursor
                        .getInt(cursor.getColumnIndex("_id"));

                cursor.getString(cursor
                        .getColumnIndex("openType"));

                LogUtil.info(logTag, "" + id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

    }

    /**
     * Matches on the _id column with the id as a bound argument. An id with no matching row
     * deletes nothing and raises no error.
     */
    public void delete(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "_id = ?";
        String[] selectionArgs = {id};
        db.delete("app_click_table", selection, selectionArgs);
        db.close();
    }

    public void insert(String pkg, String openType) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("packageName", pkg);
        values.put("openType", openType);
        db.insert("app_click_table", null, values);
        values.clear();
        db.close();
    }


    /**
     * Returns true when at least one row has this package name. Duplicate rows count the same as
     * one row.
     */
    public boolean query(String packageName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean found = false;
        String selection = "packageName = ?";
        String[] selectionArgs = {packageName};
        Cursor cursor = db.query("app_click_table", new String[]{"packageName"}, selection, selectionArgs,
                null, null, null);
        // On a fresh cursor, moveToNext moves to the first row, so this is true only when the
        // query returned a row.
        found = (cursor != null && cursor.moveToNext());
        cursor.close();
        db.close();
        return found;
    }
}
