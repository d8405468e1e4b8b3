package com.galtenor.kxqp.yhsuper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtenor.kxqp.yhsuper.bean.NoteMessageBean;
import com.galtenor.kxqp.yhsuper.util.DefaultValues;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes table (note_info): add, change, delete and list, oldest first. Each call opens and
 * closes the database.
 */
public class NoteManager {
    private final NoteDbHelper dbHelper;

    public NoteManager(Context context) {
        dbHelper = new NoteDbHelper(context);
    }

    public void addNote(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("note_content", content);
        cv.put("create_time", DefaultValues.getDefaultTitle());
        db.insert("note_info", null, cv);
        db.close();
    }

    public void updateNote(String id, String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("note_content", content);
        db.update("note_info", cv, "_id = ?", new String[]{id});
        db.close();
    }

    public void deleteNote(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("note_info", "_id = ?", new String[]{id});
        db.close();
    }

    public List<NoteMessageBean> getAllNotes() {
        List<NoteMessageBean> notes = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("note_info", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            NoteMessageBean bean = new NoteMessageBean();
            bean.set_id(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));
            bean.setNoteContent(cursor.getString(cursor.getColumnIndexOrThrow("note_content")));
            bean.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_time")));
            notes.add(bean);
        }
        cursor.close();
        db.close();
        return notes;
    }

    private static class NoteDbHelper extends SQLiteOpenHelper {
        NoteDbHelper(Context context) {
            super(context, "note.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS note_info ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, note_content TEXT, create_time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
