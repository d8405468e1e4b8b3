package com.android.app.alone

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle

import applist.ActivityHooks

import com.selrinor.da.nui.gesture.lock.SandboxBridge
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.util.VMFU
import com.galtenor.kxqp.platforms.GaltenorAppInfo
import com.galtenor.kxqp.util.PrivacyUtil

import org.json.JSONObject

import network.NetworkUtil

object AloneManager {
    private const val TAG = "AloneManager"

    external fun i(context: Context, pkgName: String, flags: Int): Int

    /** The name a clone's install type is reported by: 1 is an independent copy, any other an app clone. */
    fun getTypeName(type: Int): String = if (type == 1) "独立分身" else "应用分身"

    /** The install type of a clone: this engine host makes only app clones (0), no independent copies (1). */
    fun getAppInstallType(context: Context?, pkgName: String?, uid: Int): Int = 0

    /**
     * The package info of the copy of pkgName that the app carries under name (for the producer
     * when the app itself is not installed): this engine host carries no such copy, so null.
     */
    fun getPackageInfo(context: Context, pkgName: String, name: String): PackageInfo? = null

    fun createBundle(appUid: Int, pkgName: String, context: Context, type: Int): Bundle {
        // attribute and attribute2 are read through the ActivityHooks context, while sandbox and
        // controlType below use the caller's context.
        val attr = VMFU.getInstance(ActivityHooks.getContext()).getAttribute(appUid, pkgName)
        val attr2 = VMFU.getInstance(ActivityHooks.getContext()).getAttribute2(appUid, pkgName)
        val sandbox = VMFU.getInstance(context).getSandbox(appUid, pkgName)
        val controlType = VMFU.getInstance(context).getControlType(appUid, pkgName)
        LogUtil.v(
            TAG, "createBundle: " +
                    sandbox + ", " + (if (attr == null) null else attr.toString(2)) + ", " +
                    (if (attr2 == null) null else attr2.toString(2)) + ", " + controlType
                    + ", uid=" + appUid + ", pkg=" + pkgName
        )
        val bundle = Bundle()
        // Null attributes leave their keys out, so a reader must treat a missing "attribute" or
        // "attribute2" as absent, not as zero.
        if (attr != null) {
            bundle.putLong("attribute", attr)
        }
        if (attr2 != null) {
            bundle.putLong("attribute2", attr2)
        }
        bundle.putInt("sandbox", sandbox)
        bundle.putInt("controlType", controlType)
        // "paths" is always present in the bundle but holds null.
        bundle.putStringArray("paths", null)
        // The binder callback forwards the same type, appUid and pkgName to the native
        // `lambda$made$0`.
        bundle.putBinder("binder", SandboxBridge().createBinder(type, appUid) {
            `lambda$made$0`(type, appUid, pkgName)
        })
        bundle.putBoolean("userAgree", PrivacyUtil.isAgreed(context))
        // Any exception while building biInfo is printed and swallowed; the bundle is then
        // returned without a "biInfo" key.
        val sInfo: JSONObject? = try {
            SandboxBridge().getBiInfo(context, NetworkUtil.getNetworkInfo(context))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        sInfo?.let { bundle.putString("biInfo", it.toString()) }
        return bundle
    }

    /**
     * Prepares the clone for its first start in the background (f).
     */
    fun prepareApp(context: Context, info: GaltenorAppInfo, flags: Int) {
        f(context, info, flags)
    }

    fun f(context: Context, info: GaltenorAppInfo, flags: Int) {
        LogUtil.v(TAG, "prepareApp: pkg=${info.appPackageName}, uid=${info.uid}, flags=$flags")
    }
    external fun h(info: GaltenorAppInfo): String

    external fun k(context: Context?, pkgName: String?, flags: Int): Boolean
    external fun e(context: Context, path: String, name: String): PackageInfo?

    external fun j(): Boolean

    /**
     * The result of a clone's start, handed back to the engine (g).
     */
    fun sendResult(context: Context, pkgName: String, uid: Int, code: Int) {
        g(context, pkgName, code, uid)
    }

    fun g(context: Context, pkgName: String, code: Int, uid: Int) {
        LogUtil.v(TAG, "sendResult: pkg=$pkgName, uid=$uid, code=$code")
    }

    @JvmStatic
    external fun c(state: Int, originId: Int, pkgName: String)

    // binder 回调的本地实现
    @JvmStatic
    external fun `lambda$made$0`(state: Int, originId: Int, pkgName: String)


    @JvmStatic
    external fun d(context: Context?, pkgName: String?, type: Int, id: Int, params: Intent): Intent
}
