/*
 * Builds an XML list of installed apps, with each app's package, version, label and a saved PNG
 * icon, into cache_list.config under the VersionManager config path. refreshCache is the only
 * entry point: it guards against re-entry with the loading flag, runs a one-time reset, and stops
 * if the config already exists. Otherwise it reads an optional package filter from preferences on
 * a coroutine, lets appendAppEntries fill a StringBuilder and save icons, and writes the text to a
 * temporary file that is renamed over the config. VersionManager must be initialised before any
 * path is taken from it.
 */
package com.selrinor.da.nui.apps.cache

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.android.pkg.PackageHelper
import com.selrinor.diagnostics.GameUtil
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.abi.AppListProvider
import com.selrinor.da.nui.ad.model.PrefsHelper
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ay
import kotlinx.coroutines.launch

object AppsCacheManager {
    /**
     * Set before the existence check and cleared on every exit path, including the end of the
     * coroutine; a call made while it is true returns without doing anything.
     */
    @Volatile
    private var loading = false
    private val scope = MainScope()

    fun refreshCache(context: Context) {
        if (loading) return
        loading = true
        // Must run before getConfigBasePath, because both the config path and the icon paths in
        // appendAppEntries come from this instance.
        VersionManager.getInstance().init(context)
        val config = VersionManager.getInstance().getConfigBasePath() + "game_res/3rd/config/cache_list.config"
        val file = File(config)
        // Runs before the existence check so that a file deleted by the reset is rebuilt in this
        // same call.
        resetCacheListOnce(context, file)
        // An existing file counts as up to date, so later calls do not rebuild it until it is
        // removed.
        if (file.exists()) {
            loading = false
            return
        }
        // Only the application context is passed into the coroutine, so the caller's context is
        // not kept alive by the background work.
        val ctx = context.applicationContext
        scope.launch(ay.c()) {
            val sp = ctx.getSharedPreferences("appsConfig", Context.MODE_PRIVATE)
            val appList = sp.getString("app_list", null)
            val apps = HashMap<String, Boolean>()
            if (appList != null) {
                // The preference is a semicolon-separated package list; for example "a.b;;c.d;"
                // gives keys a.b and c.d, since empty pieces are dropped. A null or empty value
                // leaves the map empty, which appendAppEntries treats as "all non-system apps".
                for (app in appList.split(";")) {
                    if (app.isNotEmpty()) {
                        apps[app] = true
                    }
                }
            }
            file.parentFile?.mkdirs()
            val builder = StringBuilder()
            // When it returns false, nothing is written, so the config stays absent and the next
            // call tries again.
            val hasAppToWrite = appendAppEntries(ctx, apps, builder)
            if (hasAppToWrite) {
                // Written to a temporary file first, then moved over the config file
                val tmp = File("$config.tmp")
                var bw: BufferedWriter? = null
                try {
                    // A leftover temporary file is deleted first; a failed createNewFile is only
                    // logged, and FileOutputStream still tries to open the path.
                    if (!tmp.exists()) {
                        tmp.parentFile?.mkdirs()
                    } else {
                        tmp.delete()
                    }
                    if (!tmp.createNewFile()) {
                        Log.w("AppsCacheManager", "create " + tmp.path + " failed")
                    }
                    val out = OutputStreamWriter(FileOutputStream(tmp), "UTF-8")
                    bw = BufferedWriter(out)
                    val str: String = builder.toString()
                    val length = str.length
                    var remaining = length
                    var i = 0
                    // Writes in 4096-character chunks; a 10000-character string goes out as 4096,
                    // 4096 and then the last 1808.
                    while (i < length && remaining > 0) {
                        if (remaining > 4096) {
                            bw.write(str.substring(i, i + 4096))
                            i += 4096
                            remaining -= 4096
                        } else {
                            bw.write(str.substring(i))
                            i += remaining
                            remaining = 0
                        }
                    }
                    // Closing before the rename flushes the buffer so the renamed file is
                    // complete; the second close in finally then has nothing left to do.
                    bw.close()
                    tmp.renameTo(File(config))
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        bw?.close()
                    } catch (ignored: Exception) {
                    }
                }
            }
            loading = false
        }
    }

    /**
     * Acts only while the preference flag is false, which is its state until this method first
     * sets it. It deletes the config and the stored app_list, and commit writes the removal
     * synchronously, so the reset happens once per install.
     */
    private fun resetCacheListOnce(context: Context, file: File) {
        val needDelete = PrefsHelper.getBoolean(context, "need_delete_cache_list")
        if (!needDelete) {
            if (file.exists()) {
                file.delete()
            }
            context.getSharedPreferences("appsConfig", Context.MODE_PRIVATE)
                .edit().remove("app_list").commit()
            PrefsHelper.putBoolean(context, "need_delete_cache_list", true)
        }
    }

    private fun appendAppEntries(
        appContext: Context,
        apps: HashMap<String, Boolean>,
        builder: StringBuilder
    ): Boolean {
        // If listing fails, size is 0 and only the empty root element is built, so the method
        // returns false.
        var list: List<ApplicationInfo>? = null
        try {
            list = AppListProvider.getInstalledApplications(appContext)
        } catch (ignored: Exception) {
        }
        val size = list?.size ?: 0
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\">")
        var hasAppToWrite = false
        for (i in 0 until size) {
            try {
                val info = list!![i]
                // With a non-empty filter, only listed packages are written, and system apps are
                // included when listed.
                if (apps.isEmpty() || apps.containsKey(info.packageName)) {
                    // Without a given app list, system apps are skipped
                    if (apps.isEmpty() && (info.flags and 1) == 1) {
                        continue
                    }
                    val packageInfo = PackageHelper.getPackageInfo(appContext, info.packageName)
                    // Packages whose info cannot be read are skipped without logging.
                    if (packageInfo == null) continue
                    val packageName = packageInfo.packageName
                    val versionName = packageInfo.versionName
                    val versionCode = packageInfo.versionCode
                    var appName = GameUtil.getAppLabel(info, appContext.packageManager)
                    val icon = GameUtil.getAppIcon(packageInfo.applicationInfo, appContext.packageManager)
                    val ppath = VersionManager.getInstance().getIconBasePath() +
                        "game_res/3rd/icon/" + packageName + ".png"
                    val bitmap = GameUtil.drawableToBitmap(icon)
                    // An entry is appended only when the icon converts to a bitmap, so apps
                    // without a usable icon are left out of the XML.
                    if (bitmap != null) {
                        GameUtil.saveBitmap(bitmap, ppath)
                        // "&" is replaced first so the entities added by the later replacements
                        // are not escaped again; for example A&"B becomes A&amp;&quot;B. A null
                        // versionName is written as the text "null" by the string template.
                        appName = appName.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
                        builder.append("<glist glib=\"$packageName\" ")
                        builder.append("gver=\"$versionCode\" ")
                        builder.append("gvname=\"${versionName?.replace("&", "&amp;")?.replace("\"", "&quot;")?.replace("<", "&lt;")}\" ")
                        builder.append("gname=\"$appName\" ")
                        builder.append("ppath=\"$ppath\" ")
                        builder.append("flag=\"${info.flags}\" ")
                        builder.append("/>")
                        hasAppToWrite = true
                    }
                }
            } catch (e: Exception) {
                // A failure for one app is logged and the loop moves on to the next.
                Log.w("AppsCacheManager", e)
            }
        }
        builder.append("</listpack>")
        return hasAppToWrite
    }
}
