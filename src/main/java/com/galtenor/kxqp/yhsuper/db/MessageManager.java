package com.galtenor.kxqp.yhsuper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the message centre's responses on the device: each saved response is its raw JSON text,
 * stored once, and getMessages returns them in the order they were saved.
 */
public class MessageManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "message.db";
    private static final String TABLE = "message";

    public MessageManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveMessages(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized List<String> getMessages() {
        List<String> messages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                messages.add(cursor.getString(0));
            }
        }
        return messages;
    }
}
