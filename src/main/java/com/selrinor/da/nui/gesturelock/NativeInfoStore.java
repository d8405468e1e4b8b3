/*
 * Keeps a list of SkNativeInfoBean2 records as JSON in FileCache under the key "skNativeInfo".
 * Loading first moves a legacy Java-serialized "skInfo" file from the app's files directory into
 * that cache and deletes it, then parses the cache and fills in any unset install type. Saving
 * either overwrites the stored list or appends to what loading returns. The refresh and filter
 * methods both go through loading, so either can trigger the migration.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import applist.ActivityHooks;

import com.android.app.alone.AloneManager;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class NativeInfoStore {

    public static void refreshInstallInfo(Context context) {
        List<SkNativeInfoBean2> list = loadInfoList();
        boolean changed = false;
        // Each entry is looked up on its own, and an exception from one lookup is caught and
        // logged so the rest are still checked.
        for (int i = 0; i < list.size(); i++) {
            SkNativeInfoBean2 bean = list.get(i);
            try {
                GaltenorAppInfo info = InitialData.getInstance(context).getAppInfo(-1, bean.getUid(), bean.getAppPackageName());
                // Only the path and the SD-card flag are synced from the current app info.
                if (!TextUtils.equals(info.getPath(), bean.getPath()) || info.isImportFromSdCard() != bean.isImportFromSdCard()) {
                    bean.setApkPath(info.getPath());
                    bean.setImportFromSdCard(info.isImportFromSdCard());
                    changed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The list is rewritten only when some entry changed, replacing the stored data.
        if (changed) {
            saveInfoList(list, false);
        }
    }

    /**
     * Joins the names into one path, each inside the previous; a single name gives new File(name),
     * and no names gives null.
     */
    public static File buildFile(String... names) {
        if (names == null) {
            throw new NullPointerException("names must not be null--找不到skInfo这个文件");
        } else  {
            File file = null;
            for (String name : names) {
                file = file == null ? new File(name) : new File(file, name);
            }
            return file;
        }

    }

    @NonNull
    public static ArrayList<SkNativeInfoBean2> loadInfoList() {
        try {
            // 将旧的 skInfo 文件迁移到缓存中
            File file = buildFile(ActivityHooks.getContext().getFilesDir() + File.separator + "skInfo");
            LogUtil.log("SkUtils", "getSkInfoListBean: file = " + file.getAbsolutePath());
            // Without a legacy file, loading goes straight to the cache.
            if (file.exists() && file.isFile()) {
                FileInputStream fileInputStream = null;
                ObjectInputStream objectInputStream = null;
                ArrayList<SkNativeInfoBean2> list;
                try {
                    fileInputStream = new FileInputStream(file.toString());
                    objectInputStream = new ObjectInputStream(fileInputStream);
                    list = (ArrayList<SkNativeInfoBean2>) objectInputStream.readObject();
                } catch (Exception e) {
                    // An unreadable legacy file is deleted and the error rethrown to the outer
                    // catch, which drops the migration and still reads the cache.
                    file.delete();
                    throw e;
                } finally {
                    // Closing the object stream also closes the file stream under it, so the file
                    // stream is closed on its own only when the object stream was never created.
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    } else if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
                if (list != null && list.size() > 0) {
                    String json = new Gson().toJson(list);
                    List<SkNativeInfoBean2> beans = JsonUtil.parseList(json, SkNativeInfoBean2.class);
                    // The Gson and JsonUtil round trip turns the legacy objects into cache form,
                    // and this save replaces whatever the cache held.
                    saveInfoList(beans, false);
                }
                file.delete();
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }

        ArrayList<SkNativeInfoBean2> resultList = null;
        try {
            String cacheData = FileCache.getInstance().read("skNativeInfo");
            LogUtil.log("SkUtils", "getSkInfoListBean: cacheData = " + cacheData);
            resultList = (ArrayList<SkNativeInfoBean2>) JsonUtil.parseList(cacheData, SkNativeInfoBean2.class);
            if (resultList != null) {
                for (SkNativeInfoBean2 sk : resultList) {
                    // An install type of -1 is resolved through AloneManager on the returned
                    // objects only; the cache text is not rewritten here.
                    if (sk.getAppInstallType() == -1) {
                        sk.setAppInstallType(AloneManager.INSTANCE.getAppInstallType(ActivityHooks.getContext(), sk.getAppPackageName(), sk.getUid()));
                    }
                }
            }
        } catch (Exception e) {
            resultList = new ArrayList<>();
            e.printStackTrace();
        }
        // Parse failures and a null parse both end as an empty list, so callers never get null.
        if (resultList == null) resultList = new ArrayList<>();
        return resultList;
    }

    public static ArrayList<SkNativeInfoBean2> filterByUid(int uid) {
        ArrayList<SkNativeInfoBean2> resultList = loadInfoList();
        // An empty list is returned as is; otherwise only entries with the matching uid are kept,
        // in stored order.
        if (resultList != null && resultList.size() > 0) {
            ArrayList<SkNativeInfoBean2> destList=new ArrayList<>();
            for (int i = 0; i < resultList.size(); i++) {
                SkNativeInfoBean2 item = resultList.get(i);
                if (item.getUid()== uid) {
                    destList.add(resultList.get(i));
                }
            }
            resultList = destList;
        }
        return resultList;
    }

    public static void saveInfoList(List<SkNativeInfoBean2> beans, boolean append) {
        if (append) {
            List<SkNativeInfoBean2> skInfoListBeans = loadInfoList();
            // Existing entries come first and the new ones follow; duplicates are not removed, and
            // with nothing stored the given beans are saved as they are.
            if (skInfoListBeans != null && skInfoListBeans.size() > 0) {
                skInfoListBeans.addAll(beans);
                beans = skInfoListBeans;
            }
            for (int i = 0; i < skInfoListBeans.size(); i++) {
                LogUtil.log("SkUtils", "saveInfoToPhone: " + append + ", " + skInfoListBeans.get(i));
            }
        }
        String json = new Gson().toJson(beans);
        LogUtil.log("SkUtils", "saveInfoToPhone: content = " + json);
        // The write replaces the whole value under the key.
        FileCache.getInstance().write("skNativeInfo", json);
    }
}
