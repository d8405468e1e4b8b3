/*
 * Data access for the web_collect_info table through WebCollectDbHelper. Each method opens a
 * writable database, runs one statement and closes it. queryAll turns every row into a
 * WebCollectBean and converts the numeric _id to a string. descz is written by insert but never
 * read back.
 */
package com.selrinor.da.nui.ad.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torsarix.nui.yhsuper.bean.WebCollectBean;

import java.util.ArrayList;
import java.util.List;

public class WebCollectDao {
    private Context context;
    private final WebCollectDbHelper dbHelper;
    private String tag = "WebCollectInfoDao";

    public WebCollectDao(Context context) {
        this.context = context;
        dbHelper = new WebCollectDbHelper(context);
    }

    /**
     * The row id returned by insert is ignored.
     */
    public void insert(String titles, String link_url, String icon_url, String descz) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues vaule = new ContentValues();
        vaule.put("titles", titles);
        vaule.put("link_url", link_url);
        vaule.put("icon_url", icon_url);
        vaule.put("descz", descz);
        database.insert("web_collect_info", null, vaule);
        vaule.clear();
        database.close();
    }

    //删除收藏
    public void delete(String _id) {
        // _id is bound as a string argument; if no row matches, nothing is deleted.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.delete("web_collect_info",
                "_id = ?", new String[]{_id});
        database.close();
    }

    //修改数据
    public void update(String _id, String titles, String icon_url) {
        // Rewrites _id with its own value and changes titles and icon_url; link_url and descz are
        // left as they are.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues vaule = new ContentValues();
        vaule.put("_id", _id);
        vaule.put("titles", titles);
        vaule.put("icon_url", icon_url);

        database.update("web_collect_info",
                vaule, "_id = ?",
                new String[]{_id});
        database.close();
    }

    //查询所有
    public List<WebCollectBean> queryAll() {
        List<WebCollectBean> beanList = new ArrayList<WebCollectBean>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Null arguments select every column and every row, with no ORDER BY, so SQLite decides
        // the row order.
        Cursor cursor = database.query("web_collect_info",
                null, null, null, null, null, null);
        // An empty table yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String titles = cursor.getString(cursor.getColumnIndex("titles"));
                String icon_url = cursor.getString(cursor.getColumnIndex("icon_url"));
                String link_url = cursor.getString(cursor.getColumnIndex("link_url"));

                Log.d(tag, id + "");
                WebCollectBean bean = new WebCollectBean();
                bean.set_id(id + "");
                bean.setTitle(titles);
                bean.setIconUrl(icon_url);
                bean.setLinkUrl(link_url);
                beanList.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return beanList;

    }


}
