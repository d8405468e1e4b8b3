/*
 * Builds an XML list of installed apps, saves each app's icon as a PNG, and stores the list in a
 * cache file under the data path. updateCache is the only entry point. It first runs a one-time
 * reset through deleteStaleCache and reuses the cache file if it already exists. Otherwise it
 * launches a coroutine that reads a semicolon-separated package filter, fills a StringBuilder
 * through appendApps, writes it to a .tmp file and renames that onto the final path. The volatile
 * cacheUpdating flag is shared by these steps and is cleared on every exit path of updateCache.
 */
package app.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import applist.InstalledAppHelper
import com.selrinor.diagnostics.BaseGameUtil
import com.selrinor.diagnostics.GameUtil
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.gesturelock.PreferenceStore
import pkg.PackageHelper
import em.u0_2
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AppsCacheManager {

    /**
     * Object-wide scope for the cache-building coroutine; the launch in updateCache passes
     * u0_2.b() as the coroutine context.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Set on entry to updateCache and cleared on the early return or at the end of the coroutine,
     * so a second call during a build returns at once; volatile makes the coroutine's write
     * visible to later callers.
     */
    @Volatile
    private var cacheUpdating: Boolean = false;

    /**
     * Writes a complete XML document into sb and returns true only if at least one glist element
     * was appended. A non-empty map keeps just the listed packages; an empty map keeps non-system
     * apps.
     */
    private fun appendApps(context: Context, map: HashMap<String, Boolean>, sb: StringBuilder): Boolean {
        // A failure to list apps gives null, so count becomes 0 and the result is a document with
        // only the root element, returning false.
        val packageList: List<ApplicationInfo>? = try {
            InstalledAppHelper.getApplicationInfos(context)
        } catch (e: Exception) {
            null
        }

        val count = packageList?.size ?: 0
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\">")
        var appended = false
        for (i in 0 until count) {
            try {
                val appInfo = packageList!![i]
                if (!map.isEmpty() && !map.containsKey(appInfo.packageName)) continue

                // Without a filter list, system apps are skipped
                if (map.isEmpty() && appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue

                // Apps with no package info or no bitmap for their icon are skipped without an
                // entry; for the bitmap case no icon file is written either.
                val info = PackageHelper.getPackageInfo(context, appInfo.packageName) ?: continue
                val packageName = info.packageName
                val versionName = info.versionName
                val versionCode = info.versionCode
                var gname = GameUtil.getAppLabel(appInfo, context.packageManager)
                val icon = GameUtil.getAppIcon(info.applicationInfo, context.packageManager)

                // For package com.example.app this is basePath +
                // game_res/3rd/icon/com.example.app.png, and the same path is written into ppath.
                val fromfile =
                    "${VersionManager.getInstance().basePath}game_res/3rd/icon/$packageName.png"
                val bitmap = BaseGameUtil.drawableToBitmap(icon) ?: continue
                GameUtil.saveBitmap(bitmap, fromfile)

                // For example, "A & B" becomes "A &amp; B".
                gname = gname.replace("&", "&amp;").replace("\"", "&quot;")
                    .replace("<", "&lt;").replace(">", "&gt;")

                sb.append("<glist glib=\"$packageName\" ")
                sb.append("gver=\"$versionCode\" ")
                // A null versionName is interpolated as the literal text null.
                sb.append("gvname=\"${versionName?.replace("&", "&amp;")?.replace("\"", "&quot;")?.replace("<", "&lt;")}\" ")
                sb.append("gname=\"$gname\" ")
                sb.append("ppath=\"$fromfile\" ")
                // The raw flags integer is kept so a reader of the list can test bits such as
                // FLAG_SYSTEM.
                sb.append("flag=\"${appInfo.flags}\" ")
                sb.append("/>")

                appended = true
            } catch (e: Exception) {
                Log.w("AppsCacheManager", e)
            }
        }
        sb.append("</listpack>")
        return appended
    }

    fun updateCache(context: Context) {
        if (cacheUpdating) return
        cacheUpdating = true

        // init runs before dataPath is read for the cache path.
        VersionManager.getInstance().init(context)
        val cacheFilePath =
            VersionManager.getInstance().dataPath + "game_res/3rd/config/cache_list.config"
        val cacheFile = File(cacheFilePath)
        // The reset runs before the exists check, so its first run deletes the file and forces a
        // rebuild.
        deleteStaleCache(context,cacheFile)
        // An existing cache file is reused as is; the list is rebuilt only when the file is
        // absent.
        if (cacheFile.exists()) {
            cacheUpdating = false
            return
        }
        // The coroutine keeps the application context rather than the caller's context.
        val applicationContext = context.applicationContext
        scope.launch(u0_2.b()) {
            val appsList =
                applicationContext.getSharedPreferences("appsConfig", Context.MODE_PRIVATE)
                    .getString("app_list", null)
            val map = HashMap<String, Boolean>()
            if (appsList != null) {
                // For example "a.b;c.d;" gives the keys a.b and c.d, and empty segments are
                // dropped; with no stored list the map stays empty, so non-system apps are listed.
                for (s in appsList.split(";")) if (s.length > 0) map[s] = true
            }
            cacheFile.parentFile?.mkdirs()
            val sb = StringBuilder()
            val appendApps = appendApps(applicationContext, map, sb)
            // Nothing is written when no entry was appended, so the file stays absent and the next
            // call tries again.
            if (appendApps) {
                // The list is written to a .tmp file first, so the final path only appears once
                // the write has finished.
                val tempFile = File("$cacheFilePath.tmp")
                try {
                    if (!tempFile.exists()) {
                        tempFile.parentFile?.mkdirs()
                    } else {
                        // Any leftover .tmp file from an earlier run is removed before a new one
                        // is created.
                        tempFile.delete()
                    }
                    if (!tempFile.createNewFile()) {
                        Log.w("AppsCacheManager", "create " + tempFile.path + " failed")
                    }
                    val writer = OutputStreamWriter(FileOutputStream(tempFile), "UTF-8")
                    BufferedWriter(writer).use { bw ->
                        val length = sb.length
                        var start = 0
                        var remaining = length
                        // Written in chunks of 4096 chars
                        while (start < length && remaining > 0) {
                            if (remaining > 4096) {
                                val str = sb.substring(start, start + 4096)
                                bw.write(str)
                                remaining -= 4096
                                start += 4096
                            } else {
                                val str = sb.substring(start)
                                bw.write(str)
                                start += str.length
                                remaining = 0
                            }
                        }
                    }
                    // The rename comes after use has closed the writer, so all buffered text is
                    // flushed before the file takes the final name.
                    tempFile.renameTo(File(cacheFilePath))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Cleared after the write attempt whatever its outcome, because the catch above does
            // not rethrow.
            cacheUpdating = false
        }
    }
    @SuppressLint("ApplySharedPref")
    private fun deleteStaleCache(context: Context,file: File){
        val deleted = PreferenceStore.getBoolean(context,"need_delete_cache_list")
        if (!deleted){
            if (file.exists()){
                file.delete()
            }
            context.getSharedPreferences("appsConfig", Context.MODE_PRIVATE)
                .edit()
                .remove("app_list")
                .commit()
            PreferenceStore.putBoolean(context,"need_delete_cache_list",true)
        }
    }
}
