/*
 * Builds a JSON summary of the gameplugins folder under the app's data directory, logs it under
 * the tag AppInfos and returns it as a string. Each top-level entry whose name is all digits
 * becomes a key that maps to the names of its children. Every other top-level name goes into one
 * array under key "0". A missing or empty folder yields "{}".
 */
package app.gameplugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏插件信息收集器
 */
public class GamePluginInfoCollector {

    public static String collectPluginInfo(Context context) {
        String gamePluginRootDir = context.getApplicationInfo().dataDir + File.separator
                + "gameplugins" + File.separator;
        File appRootFile = new File(gamePluginRootDir);
        JSONObject dirJson = new JSONObject();
        if (appRootFile.exists()) {
            JSONArray jsonArray = new JSONArray();
            File[] rootChildFs = appRootFile.listFiles();
            if (rootChildFs != null && rootChildFs.length > 0) {
                for (File child : rootChildFs) {
                    // 纯数字目录按目录名列出子项，其余条目统一放在键 "0" 下
                    if (TextUtils.isDigitsOnly(child.getName())) {
                        // A digit-named entry whose listFiles gives null or nothing is dropped
                        // rather than listed under "0"; that covers a plain file and an empty
                        // directory. Example: 123/a, 123/b and cfg.txt give
                        // {"123":["a","b"],"0":["cfg.txt"]}.
                        File[] childFs = child.listFiles();
                        if (childFs != null && childFs.length > 0) {
                            JSONArray childJsonArray = new JSONArray();
                            for (File dir : childFs) {
                                childJsonArray.put(dir.getName());
                            }
                            try {
                                dirJson.put(child.getName(), childJsonArray);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    } else {
                        jsonArray.put(child.getName());
                    }

                }
                // Written whenever the folder has at least one entry, so a folder holding only
                // digit-named directories still gets an empty "0" array.
                try {
                    dirJson.put("0", jsonArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // The logged text and the returned text are the same string.
        Log.d("AppInfos", "getGamePluginInfo: " + dirJson.toString());
        return dirJson.toString();

    }
}
