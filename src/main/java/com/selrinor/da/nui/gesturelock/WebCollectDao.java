/*
 * Reads and writes the web_collect_info table through WebCollectDbHelper. Each method opens the
 * writable database and closes it before returning, so no connection is held between calls.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.WebCollectBean;

import java.util.ArrayList;
import java.util.List;

public class WebCollectDao {

    public final WebCollectDbHelper dbHelper;
    public Context context;

    public WebCollectDao(Context context) {
        this.context = context;
        dbHelper = new WebCollectDbHelper(context);
    }

    public String tag = "WebCollectInfoDao";

    /**
     * Turns every row into a bean, storing the integer _id as a string. An empty table yields an
     * empty list because moveToFirst returns false.
     */
    public List<WebCollectBean> queryAll() {
        List<WebCollectBean> beans = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("web_collect_info", null,
                null, null, null, null, null);
        //cursor.moveToFirst()判断表中是否有数据
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String titles = cursor.getString(cursor.getColumnIndex("titles"));
                String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                String linkUrl = cursor.getString(cursor.getColumnIndex("link_url"));
                LogUtil.d(tag, id + "");
                WebCollectBean bean = new WebCollectBean();
                bean.set_id(id + "");
                bean.setTitle(titles);
                bean.setIconUrl(iconUrl);
                bean.setLinkUrl(linkUrl);
                beans.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return beans;
    }

    /**
     * Matches the row by _id. Only the title and icon columns are changed; link_url and descz keep
     * their values.
     */
    public void update(String id, String titles, String iconUrl) {
        // 1.得到数据库对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 2.设置要更新的数据
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("titles", titles);// 第一个参数是列名
        cv.put("icon_url", iconUrl);
        // 3.更新表中的数据
        db.update("web_collect_info", cv, "_id = ?", new String[]{id});
        db.close();
    }

    public void delete(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("web_collect_info", "_id = ?", new String[]{id});
        db.close();
    }

    /**
     * No _id is put in the values, so the database assigns it. desc goes into the descz column.
     */
    public void insert(String titles, String linkUrl, String iconUrl, String desc) {
        // 1.得到数据库对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 2.设置要添加的数据
        ContentValues cv = new ContentValues();
        cv.put("titles", titles);// 第一个参数是列名
        cv.put("link_url", linkUrl);
        cv.put("icon_url", iconUrl);
        cv.put("descz", desc);// 第一个参数是列名
        // 3.往表中添加一条数据
        db.insert("web_collect_info", null, cv);
        cv.clear();
        db.close();
    }
}
