/*
 * Resolves the current process name and reads values from the application's manifest meta-data.
 * getProcessName tries four lookups in a fixed order: the Android P API, reflection on
 * ActivityThread, the ActivityManager process list, and then /proc cmdline. It stops at the first
 * non-empty result, and isMainProcess compares that result with the package name.
 * getMetaDataString falls back to getMetaDataInt, so values stored as strings and as integers are
 * both returned as text. Nothing is cached, so every call repeats its lookups.
 */
package app.push

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {

    // 从清单文件中获取 Application 的元数据
    @JvmStatic
    fun getMetaDataInt(context: Context, name: String): String? {
        return try {
            val applicationInfo: ApplicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Bundle.getInt returns 0 both when the key is missing and when its value is not an
            // int.
            val appKey = applicationInfo.metaData.getInt(name)
            // A stored 0 cannot be told apart from a missing key, so both give null; a value of
            // 12345 gives "12345".
            if (appKey == 0) null else appKey.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    // 从清单文件中获取 Application 的元数据
    @JvmStatic
    @JvmOverloads
    fun getMetaDataString(
        context: Context,
        name: String,
        prefix: String = "PUSH-"
    ): String? {
        return try {
            val applicationInfo: ApplicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // replace removes every occurrence of the prefix, not only a leading one, so
            // "PUSH-abc" becomes "abc". Numeric manifest values are stored as ints, so getString
            // yields null for them and the integer reader supplies the text instead.
            applicationInfo.metaData.getString(name)?.replace(prefix, "") ?: getMetaDataInt(context, name)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    private const val TAG = "Ant"

    /** 返回当前进程名  */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        // Each later lookup runs only when all earlier ones gave null or an empty string.
        var processName = getProcessNameOnP()
        if (processName.isNullOrEmpty()) {
            processName = getProcessNameReflect()
        }
        // 上面方法无法获取进程名时，换种方式获取
        if (processName.isNullOrEmpty()) {
            processName = getProcessNameFromActivityManager(context)
        }
        // 上面方法无法获取进程名时，换种方式获取
        if (processName.isNullOrEmpty()) {
            processName = getProcessNameFromProc()
        }
        // Still null if all four lookups fail.
        return processName
    }

    /** 是否是主进程  */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // Returns false when the name cannot be resolved, and also for secondary processes such as
        // "package:remote".
        return context.packageName == getProcessName(context)
    }

    /**
     * 从 /proc/${pid}/cmdline 读取进程名
     */
    fun getProcessNameFromProc(): String? {
        var processName: String? = null
        var reader: BufferedReader? = null
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the name
            // followed by NUL padding.
            reader = BufferedReader(FileReader("/proc/${android.os.Process.myPid()}/cmdline"))
            processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // The predicate it <= ' ' also matches NUL (code 0), so the trailing padding is
                // stripped along with spaces.
                processName = processName.trim { it <= ' ' }
            }
        } catch (throwable: Exception) {
            // Any read failure is logged and leaves the result null.
            Log.e(TAG, "getProcessName read is fail. exception=$throwable")
        } finally {
            try {
                // Closing in finally releases the file even when reading threw.
                reader?.close()
            } catch (e: IOException) {
                Log.e(TAG, "getProcessName close is fail. exception=$e")
            }
        }
        return processName
    }

    /**
     * 通过反射获取
     */
    @SuppressLint("PrivateApi")
    fun getProcessNameReflect(): String? {
        var processName: String? = null
        try {
            val declaredMethod =
                Class.forName(
                    "android.app.ActivityThread", false, Application::class.java.classLoader
                )
                    .getDeclaredMethod("currentProcessName", *arrayOfNulls<Class<*>>(0))
            declaredMethod.isAccessible = true
            // Invoked with a null receiver because the method is static.
            val invoke = declaredMethod.invoke(null, *arrayOfNulls(0))
            // A null or non-String result leaves processName null, so the next fallback runs.
            if (invoke is String) {
                processName = invoke
            }
        } catch (throwable: Exception) {
            Log.d(TAG, "getProcessNameByReflect: " + throwable.message)
        }
        return processName
    }

    /**
     * 通过ActivityManager 获取进程名
     */
    fun getProcessNameFromActivityManager(context: Context): String? {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
        if (activityManager is ActivityManager) {
            // This may be null, and then the method falls through to return null.
            val runningAppProcesses = activityManager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (processInfo in runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName
                    }
                }
            }
        }
        return null
    }

    /** Android P以上可使用该方法  */
    fun getProcessNameOnP(): String? {
        // Application.getProcessName exists only from API 28; on older versions this returns null
        // so the chain moves on.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Application.getProcessName()
            } catch (e: Exception) {
                Log.e(TAG, "getProcessNameOnP: $e")
                null
            }
        } else {
            null
        }
    }

}
