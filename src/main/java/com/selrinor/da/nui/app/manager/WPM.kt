/*
 * Builds and sends a request for the package white list, and answers single-package status queries
 * against the same service. A refresh or requestWhitePkgListInBackground call sets
 * requestInProgress and moves the work to a background thread. There, requestWhitePkgList merges
 * ChannelUtil's app list with the caller's packages, createJsonRequest turns them into JSON
 * entries with signature and APK hashes, and postWhiteList enqueues the upload. The shared flag is
 * cleared either by requestWhitePkgList on its failure paths or by WhitePkgCallback once the
 * network call ends, so a second background request is refused until then. checkNeedAction runs
 * its own blocking query and does not touch the flag.
 */
package com.selrinor.da.nui.app.manager

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import app.api.ApiService
import app.api.PayInfoManager
import applist.InstalledAppHelper
import packages.PackageHelper
import com.android.app.sign.SVS
import com.selrinor.da.nui.privacy.ChannelUtil
import com.selrinor.da.nui.privacy.FileHasher
import com.selrinor.da.nui.util.LogUtil
import com.galtenor.kxqp.platforms.GaltenorAppInfo
import constants.PackageConstants
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.ThreadUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object WPM {
    @JvmField
    val TAG: String = "WhitePkgManager"
    @JvmField
    val statusCache = ConcurrentHashMap<String, Boolean>()
    @JvmField
    val resultCache = ConcurrentHashMap<String, Any>()
    @JvmField
    @Volatile
    var requestInProgress = false

    /**
     * Because the method is synchronized on the object, the check and set of requestInProgress
     * cannot interleave between two callers of it. A refused call reports false through the
     * callback at once and starts no thread.
     */
    @Synchronized
    @JvmStatic
    fun requestWhitePkgListInBackground(
        context: Context,
        pkgs: List<String>?,
        callback: ((Boolean, String?) -> Unit)?
    ) {
        // Only this method checks the flag, and it sets it before the background call.
        // requestWhitePkgList sets it too and clears it on its early-return and error paths.
        // WhitePkgCallback calls setRequestInProgress(false) on every network outcome.
        if (requestInProgress) {
            callback?.invoke(false, "Request already in progress")
            return
        }
        requestInProgress = true
        ThreadUtil.runInBackground {
            `lambda$made$0`(context, pkgs, callback)
        }
    }

    /**
     * A package yields an entry only if its signature MD5 is non-empty; other packages are dropped
     * without notice. The APK MD5 is read from SVS.sMd5Map by sourceDir, or else computed and
     * cached there. It is skipped when the package is among the first 20 of PACKAGE_ARR_FIRST or
     * when SVS.shouldComputeMd5 declines, and then the entry has no apkMd5. If no entry survives,
     * the method throws, and requestWhitePkgList turns that into a false callback.
     */
    @Throws(Exception::class)
    fun createJsonRequest(context: Context, pkgs: List<String>): JSONObject {
        val jsonArray = JSONArray()
        pkgs.forEach {
            val json = JSONObject()
            val sign = InstalledAppHelper.getSignatureMd5(context, it)
            if (!TextUtils.isEmpty(sign)) {
                json.put("signMd5", sign)
                val apk = PackageHelper.getApplicationInfo(context, it)
                apk?.let {
                    val result: String?
                    if (SVS.sMd5Map.containsKey(apk.sourceDir)) {
                        result = SVS.sMd5Map[apk.sourceDir]
                    } else {
                        // Only the first 20 entries count: with 30 entries, a package at index 25
                        // is still hashed.
                        val fromWhite = PackageConstants.PACKAGE_ARR_FIRST.toList()
                            .let { list ->
                                if (list.size > 20) list.subList(0, 20)
                                else list
                            }.contains(apk.packageName)
                        if (!fromWhite && SVS.shouldComputeMd5(apk.sourceDir)) {
                            val apkMd5 = FileHasher.getFileMd5(File(apk.sourceDir))
                            if (!TextUtils.isEmpty(apkMd5)) {
                                result = apkMd5
                                // Caching by sourceDir lets a later request for the same APK path
                                // reuse the hash instead of reading the file again.
                                SVS.sMd5Map[apk.sourceDir] = apkMd5
                            } else {
                                result = null
                            }
                        } else {
                            result = null
                        }
                    }
                    result?.let { json.put("apkMd5", it) }
                }
                json.put("pkg", it)
                jsonArray.put(json)
            }
        }
        if (jsonArray.length() > 0) {
            val json = JSONObject()
            json.put("list", jsonArray)
            json.put("swl", 1)
            LogUtil.debug(TAG, "createJsonRequest: $json")
            return json
        }

        throw Exception("Empty app list")
    }

    /**
     * The flag is set first. Every path that does not reach postWhiteList() clears the flag and
     * invokes the callback with false.
     */
    fun requestWhitePkgList(context: Context, pkgs: List<String>?, callback: ((Boolean, String?) -> Unit)?) {
        try {
            requestInProgress = true
            val vruPkgs = ChannelUtil.getAppList(context)

            // Merge with pkgs parameter if provided
            val mergedPkgs = mergePackageNames(vruPkgs, pkgs)
            LogUtil.debug(TAG, "requestWhitePkgList: ${mergedPkgs.size}")
            if (mergedPkgs.isEmpty()) {
                requestInProgress = false
                callback?.invoke(false, "App list is empty")
                return
            }

            // From here the flag stays set until WhitePkgCallback clears it; an exception from
            // createJsonRequest goes to the catch below instead.
            postWhiteList(createJsonRequest(context, mergedPkgs), context, callback)
        } catch (e: Exception) {
            LogUtil.warn(TAG, "Error in requestWhitePkgList: ${e.message}")
            requestInProgress = false
            callback?.invoke(false, "Error: ${e.message}")
        }
    }

    /**
     * Blocks the calling thread on execute(). Returns true when data.status parses to 1 and false
     * for any other integer. It returns null for a missing response, an HTTP error, an
     * unsuccessful body, a non-primitive or non-numeric status, or any exception. For example,
     * status "1" gives true, 2 gives false and "yes" gives null.
     */
    fun checkNeedAction(context: Context, pkg: String): Boolean? {
        try {
            val json = JSONObject().put("pkg", pkg)
            val api = PayInfoManager.getRetrofit(context, CommonData.API_SERVICE_DOMAIN_URL).create(ApiService::class.java)
            val b64 = Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            val response = api.queryPkgStatus(b64)?.execute() ?: return null
            if (!response.isSuccessful) {
                // Closing the unread error body releases its connection.
                response.errorBody()?.close()
                LogUtil.warn(TAG, "checkNeedAction: unsuccessful response = ${response.code()}")
                return null
            }

            val body = response.body()
            LogUtil.debug(TAG, "checkNeedAction: response = $body")
            if (body?.isSuccess() != true) return null

            val statusElement = body.data.get("status")
            val status = when {
                statusElement == null -> null
                statusElement.isJsonPrimitive -> statusElement.asString.toIntOrNull()
                else -> null
            }
            if (status == null) {
                LogUtil.warn(TAG, "checkNeedAction: missing or invalid status = $statusElement")
                return null
            }
            return status == 1
        } catch (e: Exception) {
            LogUtil.error(TAG, "checkNeedAction: request or parse failed", e)
            return null
        }
    }

    /**
     * Channel apps come first, then the caller's packages. distinct keeps the first occurrence, so
     * [a, b] merged with [b, c] gives [a, b, c]. A null pkgs adds nothing.
     */
    fun mergePackageNames(vruPkgs: List<GaltenorAppInfo>, pkgs: List<String>?): List<String> {
        val result = mutableListOf<String>()

        // Add package names of the app list
        vruPkgs.forEach { appInfo ->
            result.add(appInfo.appPackageName)
        }

        // Add pkgs parameter if provided
        pkgs?.let { result.addAll(it) }

        // Remove duplicates
        return result.distinct().toMutableList()
    }

    /** Asks the server for the white list of the clones' packages, in the background. */
    @JvmStatic
    fun refresh(context: Context) = requestWhitePkgListInBackground(context, null, null)

    @JvmStatic
    fun `lambda$made$0`(context: Context, pkgs: List<String>?, callback: ((Boolean, String?) -> Unit)?) =
        requestWhitePkgList(context, pkgs, callback)

    @JvmStatic
    fun getTag(): String = TAG

    /**
     * WhitePkgCallback calls this when the upload finishes, so later background requests are
     * accepted again.
     */
    @JvmStatic
    fun setRequestInProgress(value: Boolean) {
        requestInProgress = value
    }

    @JvmStatic
    external fun h(context: Context)

    @JvmStatic
    external fun i(context: Context, pkgs: List<String>?)

    @JvmStatic
    external fun k(context: Context, pkgs: List<String>?, callback: ((Boolean, String?) -> Unit)?)

    external fun d(context: Context, pkg: String): Boolean

    /** Posts the request (its JSON in Base64, as checkNeedAction sends) to apiservice/app/appWhiteList. */
    fun postWhiteList(json: JSONObject, context: Context, callback: ((Boolean, String?) -> Unit)?) {
        // Base64.DEFAULT inserts line breaks into long output, so a large request reaches the
        // server as multi-line Base64.
        val b64 = Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        PayInfoManager.getApiService().postAppWhiteList(b64).enqueue(WhitePkgCallback(context, callback))
    }
}
