/*
 * Keeps app-wide login state as a PrefsHelper flag plus the CacheStore user record, and tells two
 * listener sets about changes. markLoggedIn and logout flip the flag and notify state listeners.
 * fetchAccountInfoThen sends an account request whose OpenAccountCallback passes the reply to
 * dealUserResult and then runAndRefresh. That path ends in refreshLoginState, which sends the
 * status and calls the user-info listeners.
 */
package com.selrinor.da.nui.module.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Messenger
import android.text.TextUtils

import com.android.app.resource.R
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.abi.LoginStatusSender
import com.selrinor.da.nui.abi.SpAesHelper
import com.selrinor.da.nui.privacy.LoginActivity
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.abi.model.ApiClient
import com.selrinor.da.nui.ad.model.AppVersionUtil
import com.selrinor.da.nui.ad.model.CacheKeys
import com.selrinor.da.nui.ad.model.CacheStore
import com.selrinor.da.nui.ad.model.CommUtils
import com.selrinor.da.nui.ad.model.PrefsHelper
import com.selrinor.da.nui.util.LogUtil
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean
import com.torsarix.nui.yhsuper.bean.UserBean
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.ThreadUtil

import retrofit2.Response

/**
 * 全局登录中心.
 */
@Suppress("TooManyFunctions")
object LoginController {

    fun startLoginActivity(
        activity: Activity,
        title: String = "手机号快捷登录",
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null,
    ) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("title", title)
        // The handler is bound to the main looper, so onSuccess and onFail run on the main thread
        // whichever thread sends the message.
        val callback = LoginCallbackHandler(onSuccess, onFail, Looper.getMainLooper())
        val messenger = Messenger(callback)
        val bundle = Bundle()
        // Only the binder travels in the Intent; anything holding it can send Messages to the
        // handler above, with what 0 for success and 1 for failure.
        bundle.putBinder("login_callback", messenger.binder)
        intent.putExtras(bundle)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
    }

    private val loginStateListeners: MutableSet<(Context, Boolean) -> Unit> = mutableSetOf()
    private val userInfoListeners: MutableSet<(Context, NativeUserInfoBean?) -> Unit> =
        mutableSetOf()

    fun addLoginStateListener(callback: (Context, Boolean) -> Unit) {
        loginStateListeners.add(callback)
    }

    fun removeLoginStateListener(callback: (Context, Boolean) -> Unit) {
        loginStateListeners.remove(callback)
    }

    /**
     * 持久化登录标记, 通知监听者并刷新状态.
     */
    fun markLoggedIn(ctx: Context) {
        PrefsHelper.putBoolean(ctx, "SPKEY_ISLONGIN", true)

        // Iterating a copy lets a listener add or remove listeners during the callback without a
        // ConcurrentModificationException.
        HashSet(loginStateListeners).forEach { it.invoke(ctx, true) }
        // The flag is written first so that isLoggedIn inside refreshLoginState already returns
        // true.
        refreshLoginState(ctx)
        ThreadUtil.execute { refreshVersion(ctx) }
    }

    private fun refreshVersion(ctx: Context) {
        val versionManage = VersionManager.getInstance()
        versionManage.setContext(ctx)
        versionManage.refresh()
    }

    fun logout(ctx: Context) {
        clearLoginFlag(ctx)
        val pre = ctx.getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
        SpAesHelper.getInstance().putBoolean(pre, CommonData.USER_STATUS, false)

        // Only state listeners hear about logout; refreshLoginState is not called, so user-info
        // listeners get no update here.
        HashSet(loginStateListeners).forEach { it.invoke(ctx, false) }
    }

    fun isLoggedIn(ctx: Context): Boolean = PrefsHelper.getBoolean(ctx, "SPKEY_ISLONGIN")

    fun clearLoginFlag(ctx: Context) {
        PrefsHelper.putBoolean(ctx, "SPKEY_ISLONGIN", false)
    }

    fun getUserInfo(): NativeUserInfoBean? =
        CacheStore.getInstance().get(CacheKeys.USER_INFO, NativeUserInfoBean::class.java)

    fun fetchAccountInfo(ctx: Context) {
        fetchAccountInfoThen(ctx)
    }

    /**
     * 存在旧的本地登录信息时先清除, 然后向服务器同步账号信息.
     */
    fun fetchAccountInfoThen(ctx: Context, onFinish: () -> Unit = {}) {
        val preferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        // An empty or missing token in this "userInfo" file leaves it untouched; a stored one
        // wipes the whole file and the login flag before the request.
        if (!TextUtils.isEmpty(preferences.getString("access_token", ""))) {
            preferences.edit().clear().commit()
            clearLoginFlag(ctx)
        }
        val bean = getUserInfo()
        val accessToken = bean?.accessToken
        val version = AppVersionUtil.getVersionCode(ctx, ctx.packageName)
        ApiClient.getService().openappAccountInfo(accessToken, "$version")
            .enqueue(OpenAccountCallback(ctx, bean, onFinish))
    }

    internal fun dealUserResult(
        context: Context,
        userBeanResponse: Response<UserBean>,
        bean: NativeUserInfoBean?,
    ) {
        val userBean = userBeanResponse.body()
        LogUtil.debug("LoginController", "dealUserResult: $userBean")
        // A null body or any other code matches no branch and changes nothing.
        when (userBean?.code) {
            200 -> {
                val userInfoBean = userBean.data.apply { platformFrom = bean?.platformFrom }
                NativeUserInfoBean(userInfoBean)
            }

            // This code always logs out, clears the cached user if there is one, shows a toast and
            // broadcasts ACTION_LOGIN_LOSE.
            1006 -> {
                bean?.cleanAll()
                logout(context)
                ToastUtil.show(context, "登陆失效,请重新登录")
                context.sendBroadcast(Intent("ACTION_LOGIN_LOSE"))
            }

            1004, 1005 -> {
                // Here logout happens only when the cached user has a non-empty token; a null bean
                // counts as empty, so nothing is done.
                if (!TextUtils.isEmpty(bean?.accessToken)) {
                    bean?.cleanAll()
                    logout(context)
                    context.sendBroadcast(Intent("ACTION_LOGIN_LOSE"))
                }
            }
        }
    }

    internal fun runAndRefresh(ctx: Context, onFinish: () -> Unit) {
        // The caller's onFinish runs first, so listeners are told of the new state only after it
        // returns.
        onFinish()
        refreshLoginState(ctx)
    }

    /**
     * 刷新系统登录状态并把用户信息通知给监听者.
     * @param context         上下文
     */
    private fun refreshLoginState(context: Context) {
        val userInfo = getUserInfo()
        // Status is 3 for a VIP user and 0 otherwise, and it is sent whether or not the user is
        // logged in.
        val userStatus: Int = if (!CommUtils.isVipUser()) {
            0
        } else {
            3
        }
        LoginStatusSender.send(context, userStatus)
        // 已登录时用保存的登录手机号补全本地用户名
        if (isLoggedIn(context)) {
            val pre = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
            SpAesHelper.getInstance().putBoolean(pre, CommonData.USER_STATUS, true)
            val userName = SpAesHelper.getInstance().getString(pre, "USER_NAME")
            val phone = PrefsHelper.getString(context, "SAVE_LOGIN_TEL")
            // Example: an empty USER_NAME and a non-empty SAVE_LOGIN_TEL copies the number in; an
            // existing USER_NAME or an empty phone leaves it alone.
            if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(userName)) {
                SpAesHelper.getInstance().putString(pre, "USER_NAME", phone)
            }
        }
        // Listeners get the user info read at the top of this method, which may be null.
        HashSet(userInfoListeners).forEach { it.invoke(context, userInfo) }
    }

    fun addUserInfoListener(callback: (Context, NativeUserInfoBean?) -> Unit) {
        userInfoListeners.add(callback)
    }

    fun removeUserInfoListener(callback: (Context, NativeUserInfoBean?) -> Unit) {
        userInfoListeners.remove(callback)
    }
}
