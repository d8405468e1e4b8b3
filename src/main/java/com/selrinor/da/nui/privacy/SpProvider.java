/*
 * `ContentProvider` whose only active entry point is `call`; query, insert, update, delete and
 * getType return null or 0. `call` records app storage size for "storage_bytes", and otherwise
 * reads or writes a named `SharedPreferences` entry, with type 1 meaning int and any other type
 * meaning string.
 */
package com.selrinor.da.nui.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.uuu.ATFU;
import com.example.bytedancebi.BiManager;

public class SpProvider extends ContentProvider {

    public Context context;

    @Override
    public boolean onCreate() {
        context = getContext();
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogUtil.debug("SpProvider", "call: " + method +", "+ arg +", " + extras);
        Bundle bundle = new Bundle();
        // Extras without a positive "app_storage_bytes" are ignored, and an empty bundle is
        // returned.
        if(TextUtils.equals(method, "storage_bytes")){
            if (extras != null && extras.containsKey("app_storage_bytes")) {
                long bytes = extras.getLong("app_storage_bytes");
                if(bytes > 0) {
                    // Integer division in decimal megabytes truncates before rounding: 2,500,000
                    // bytes gives 2, not 3.
                    int storageMb = Math.round(bytes / 1000 / 1000);
                    BiManager.reportValue("da_assistant_pkg_storage", storageMb);
                    ATFU.appStorageMb = storageMb;
                }
            }
        }else {
            // Every method other than "storage_bytes" lands here and needs non-null extras with
            // "sp_name". Methods other than "update" and "query" open the file, change nothing and
            // return an empty bundle.
            SharedPreferences sp = context.getSharedPreferences(extras.getString("sp_name"), Context.MODE_PRIVATE);
            String key = extras.getString("sp_key");
            int type = extras.getInt("type");
            if (TextUtils.equals(method, "update")) {
                SharedPreferences.Editor edit = sp.edit();
                if (type != 1) {
                    // `commit` writes synchronously, and its success flag is ignored.
                    edit.putString(key, extras.getString("sp_val")).commit();
                } else {
                    edit.putInt(key, extras.getInt("sp_val")).commit();
                }
            } else if (TextUtils.equals(method, "query")) {
                if (type != 1) {
                    // "sp_def" from the extras is returned when the key is absent.
                    bundle.putString("sp_val", sp.getString(key, extras.getString("sp_def")));
                } else {
                    bundle.putInt("sp_val", sp.getInt(key, extras.getInt("sp_def")));
                }
            }
        }
        return bundle;
    }

}
