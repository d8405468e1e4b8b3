package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmark database: one table web_collect_info with the columns WebCollectDao reads and
 * writes.
 */
public class WebCollectDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "web_collect.db";
    public static final int DB_VERSION = 1;

    public WebCollectDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS web_collect_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, titles TEXT, link_url TEXT, icon_url TEXT, descz TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
