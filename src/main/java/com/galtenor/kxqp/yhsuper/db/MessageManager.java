package com.galtenor.kxqp.yhsuper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the message centre's messages on the device: saveMessages takes a response of the
 * message list and stores each of its messages (its JSON text) once, however many responses
 * carry it; getMessages returns them all, in the order first saved, as one response's JSON text.
 */
public class MessageManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "message.db";
    private static final String TABLE = "message";

    public MessageManager(Context context) {
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT UNIQUE)");
    }

    /** Version 1 kept whole responses: they are dropped, as the next response brings them again. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void saveMessages(String json) {
        JSONArray data;
        try {
            data = new JSONObject(json).optJSONArray("data");
        } catch (JSONException e) {
            return;
        }
        if (data == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < data.length(); i++) {
            ContentValues values = new ContentValues();
            values.put("json", String.valueOf(data.opt(i)));
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** One response's JSON text holding every stored message, or no entry when none is stored. */
    public synchronized List<String> getMessages() {
        List<String> messages = new ArrayList<>();
        JSONArray data = new JSONArray();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                try {
                    data.put(new JSONObject(cursor.getString(0)));
                } catch (JSONException e) {
                    // not a message: left out
                }
            }
        }
        if (data.length() > 0) {
            try {
                messages.add(new JSONObject().put("code", 200).put("data", data).toString());
            } catch (JSONException e) {
                // put with a non-null name and a JSONArray does not throw
            }
        }
        return messages;
    }
}
