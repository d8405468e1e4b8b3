/*
 * Keeps the login flag and cached user profile in step with the server, and tells registered
 * listeners when either changes. fetchUserInfo sends the cached access token to the account-info
 * endpoint, and dealUserResult turns a successful reply into a VIP time-left figure. For code
 * 1006, or for 1004/1005 when a token is stored, it logs out and broadcasts ACTION_LOGIN_LOSE.
 * finishLogin then runs the caller's callback and onUserInfoChanged, which maps the cached grade
 * to an ad-suppression VIP level. The companion holds the one shared instance and both listener
 * sets, and startLoginActivity relays the login screen's result through a Messenger.
 */
package login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import app.api.PayInfoManager
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.UrlConfig
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.selrinor.da.nui.gesturelock.UserInfoStore
import com.selrinor.da.nui.privacy.gesturelock.ApiClient
import com.selrinor.da.nui.privacy.gesturelock.PackageUtil
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.LoginActivity
import com.selrinor.da.nui.privacy.SpAesStore
import com.selrinor.da.nui.privacy.ToastUtil2
import com.selrinor.da.nui.privacy.DateUtil
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiManager
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean
import com.torsarix.nui.yhsuper.bean.UserBean
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.ThreadUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 登录控制器（单例）
 * 管理登录状态、用户信息、登录/登出事件
 */
class LoginController {

    /**
     * Process-wide state: one controller and two listener sets shared by every caller. The
     * companion functions only forward to that instance.
     */
    companion object {
        @JvmField
        val instance: LoginController = LoginController()

        /**
         * A LinkedHashSet stores a lambda once, so registering the same reference twice still
         * notifies it once.
         */
        @JvmField
        val loginStateListeners: MutableSet<(Context, Boolean) -> Unit> = LinkedHashSet()

        @JvmField
        val userInfoListeners: MutableSet<(Context, NativeUserInfoBean?) -> Unit> = LinkedHashSet()

        /** The same controller, under the name Java callers of an object use. */
        @JvmField
        val INSTANCE: LoginController = instance

        // Callers that reach the controller through its companion.
        fun isLoggedIn(ctx: Context): Boolean = instance.isLoggedIn(ctx)

        fun refreshUserInfo(ctx: Context) = instance.refreshUserInfo(ctx)

        fun startLoginActivity(
            activity: Activity,
            title: String = "手机号快捷登录",
            onSuccess: (() -> Unit)? = null,
            onFailure: (() -> Unit)? = null,
        ) = instance.startLoginActivity(activity, title, onSuccess, onFailure)

        /**
         * Gets the VersionManager singleton, then calls init and start on it.
         */
        private fun initVersionManager(ctx: Context) {
            val versionManager = VersionManager.getInstance()
            versionManager.init(ctx)
            versionManager.start()
        }
    }

    /**
     * The caller's callback runs before the user-info listeners are notified.
     */
    private fun finishLogin(context: Context, onFinish: () -> Unit) {
        onFinish()
        onUserInfoChanged(context)
    }

    /**
     * Removal works by equality, so the exact lambda reference passed here must be passed to
     * removeUserInfoListener.
     */
    fun addUserInfoListener(loginStateCallback: (Context, NativeUserInfoBean?) -> Unit) {
        userInfoListeners.add(loginStateCallback)
    }

    fun removeUserInfoListener(loginStateCallback: (Context, NativeUserInfoBean?) -> Unit) {
        userInfoListeners.remove(loginStateCallback)
    }

    /**
     * 获取本地缓存的用户信息
     */
    fun getCachedUserInfo(): NativeUserInfoBean? =
        UserInfoStore.getInstance()
            .getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean::class.java)

    /**
     * 拉取用户信息
     * @param ctx Context
     * @param onFinish 请求完成回调
     */
    @SuppressLint("ApplySharedPref")
    fun fetchUserInfo(ctx: Context, onFinish: () -> Unit = {}) {
        // A non-empty access_token in the "userInfo" preferences file wipes that whole file and
        // resets the login flag. commit is synchronous, so the wipe is done before the request
        // below is built.
        val oldSharedPreferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        val oldToken = oldSharedPreferences.getString("access_token", "")
        if (!TextUtils.isEmpty(oldToken)) {
            oldSharedPreferences.edit().clear().commit()
            clearLoginFlag(ctx)
        }
        PayInfoManager.refresh(ctx, false, false)

        // Read after the wipe above. A null bean sends a null token, and it is later handed to
        // dealUserResult for its platformFrom and token checks.
        val localBean = getCachedUserInfo()
        val token = localBean?.accessToken
        val vc = PackageUtil.getVersionCode(ctx, ctx.packageName)

        ApiClient.getService().openappAccountInfo(token, vc.toString(), 1)
            .enqueue(object : Callback<UserBean?> {
                // A network failure still completes, so onFinish and the listeners run, using
                // whatever is cached.
                override fun onFailure(call: Call<UserBean?>, t: Throwable) {
                    finishLogin(ctx, onFinish)
                }

                // Non-2xx replies skip result handling but still finish the same way.
                override fun onResponse(call: Call<UserBean?>, response: Response<UserBean?>) {
                    if (response.isSuccessful()) {
                        dealUserResult(ctx, response, localBean)
                    }
                    finishLogin(ctx, onFinish)
                }
            })
    }

    fun clearLoginFlag(ctx: Context) {
        PreferenceStore.putBoolean(ctx, "SPKEY_ISLONGIN", false)
    }

    /**
     * Only codes 200, 1006, 1004 and 1005 are acted on. A null body or any other code changes
     * nothing here.
     */
    fun dealUserResult(context: Context, response: Response<UserBean?>, bean: NativeUserInfoBean?) {
        val newBean = response.body()
        LogUtil.verbose("LoginController", "dealUserResult: $newBean")

        val code = newBean?.code

        when {
            code == 200 -> {
                // Copies platformFrom from the cached bean onto the server data. It becomes null
                // when nothing was cached.
                newBean!!.data.platformFrom = bean?.platformFrom
                NativeUserInfoBean(newBean.data)
                val headers = response.headers()
                // The time from the reply's HTTP Date header is the reference point for the
                // time-left calculation below.
                val serverTimeSec = DateUtil.parseDate(headers["Date"])

                var expireTimeSec = 0L
                var adExpireSec = 0L
                // A non-numeric or out-of-Int-range value throws, and that expiry
                // stays 0. Long multiplication avoids Int overflow: "1700000000" gives
                // 1,700,000,000,000.
                try {
                    expireTimeSec = newBean.data.vip_expire_time.toInt() * 1000L
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    adExpireSec = newBean.data.ad_vip_expire.toInt() * 1000L
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The later of the two expiries wins. For example, vip 1,700,000,000,000 and ad 0
                // gives 1,700,000,000,000, so timeLeft is called. If both parses failed, the
                // result is 0 and the time left is set to 0.
                val maxExpire = Math.max(expireTimeSec, adExpireSec)

                if (maxExpire > 0) {
                    BiManager.setVipTimeLeft(DateUtil.timeLeft(maxExpire, serverTimeSec))
                } else {
                    BiManager.setVipTimeLeft(0)
                }
            }

            // Code 1006 always logs out and shows the expired-login toast, even when there is no
            // cached bean.
            code == 1006 -> {
                BiManager.setVipTimeLeft(0)
                bean?.cleanAll()
                logout(context)
                ToastUtil2.show(context, "登陆失效,请重新登录")
                context.sendBroadcast(Intent("ACTION_LOGIN_LOSE"))
            }

            code == 1004 || code == 1005 -> {
                BiManager.setVipTimeLeft(0)
                // Without a stored token (null bean or empty token) there is nothing to
                // invalidate, so only the VIP time is reset. There is no toast in this branch.
                if (!TextUtils.isEmpty(bean?.accessToken)) {
                    bean?.cleanAll()
                    logout(context)
                    context.sendBroadcast(Intent("ACTION_LOGIN_LOSE"))
                }
            }
        }
    }

    /**
     * Reads the same SPKEY_ISLONGIN flag that onLoginSuccess sets and clearLoginFlag clears.
     */
    fun isLoggedIn(ctx: Context): Boolean {
        return PreferenceStore.getBoolean(ctx, "SPKEY_ISLONGIN")
    }

    /**
     * 登出
     * @param ctx Context
     */
    fun logout(ctx: Context) {
        // Resets only the login flag and USER_STATUS. The UserInfoStore entry is not touched here.
        clearLoginFlag(ctx)
        val sp = ctx.getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
        SpAesStore.getInstance().putBoolean(sp, CommonData.USER_STATUS, false)
        // Iterates over a copy so that a listener can add or remove listeners without a
        // ConcurrentModificationException. The HashSet copy does not keep registration order.
        for (listener in HashSet(loginStateListeners)) {
            listener(ctx, false)
        }
    }

    /**
     * The flag is set first, so listeners that call isLoggedIn see true. onUserInfoChanged then
     * takes its logged-in branch and writes USER_STATUS true.
     */
    fun onLoginSuccess(ctx: Context) {
        PreferenceStore.putBoolean(ctx, "SPKEY_ISLONGIN", true)
        for (listener in HashSet(loginStateListeners)) {
            listener(ctx, true)
        }
        onUserInfoChanged(ctx)
        // VersionManager setup is handed to ThreadUtil.execute instead of being run inline.
        ThreadUtil.execute {
            initVersionManager(ctx)
        }
    }

    /**
     * 刷新用户信息（重新拉取）
     * @param ctx Context
     */
    fun refreshUserInfo(ctx: Context) {
        fetchUserInfo(ctx)
    }

    /**
     * 启动登录页面
     * @param activity 调用方 Activity
     * @param title 登录页标题，默认"手机号快捷登录"
     * @param onSuccess 登录成功回调
     * @param onFailure 登录取消/失败回调
     */
    fun startLoginActivity(
        activity: Activity,
        title: String = "手机号快捷登录",
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
    ) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("title", title)

        // Bound to the main looper, so onSuccess and onFailure run on the main thread whatever
        // thread sends the message.
        val callbackHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                LogUtil.verbose("LoginController", "login callback handle:${msg.what}")
                // what 0 means success and 1 means failure. Any other value is only logged.
                when (msg.what) {
                    0 -> onSuccess?.invoke()
                    1 -> onFailure?.invoke()
                }
            }
        }
        val messenger = Messenger(callbackHandler)
        val bundle = Bundle()
        // The Messenger's binder travels in the intent under "login_callback". Whoever holds it
        // can send the result back to callbackHandler.
        bundle.putBinder("login_callback", messenger.binder)
        intent.putExtras(bundle)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
    }

    /**
     * 根据缓存的用户信息同步会员等级和登录状态，并通知用户信息监听者
     *
     * @param context Context
     */
    fun onUserInfoChanged(context: Context) {
        val bean = getCachedUserInfo()

        // For example, grade "5" gives level 5 and "2" gives level 3, while null or "0" gives 0.
        // "05" parses to 5 but fails the string check, so it gives level 3.
        val gradeInt = if (bean?.grade != null) bean.grade.toInt() else 0
        if (TextUtils.equals(bean?.grade, "5")) {
            AdSuppressionChecker.setVipLevel(context, 5)
        } else if (gradeInt > 0) {
            AdSuppressionChecker.setVipLevel(context, 3)
        } else {
            AdSuppressionChecker.setVipLevel(context, 0)
        }

        // A saved phone number fills USER_NAME only when it is empty, so an existing name is never
        // overwritten; it is the account's phone number (USER_PHONENUMBER) too.
        if (isLoggedIn(context)) {
            val userDataSp = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
            SpAesStore.getInstance().putBoolean(userDataSp, CommonData.USER_STATUS, true)
            val userName = SpAesStore.getInstance().getString(userDataSp, "USER_NAME")
            val phone = PreferenceStore.getString(context, "SAVE_LOGIN_TEL")
            if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(userName)) {
                SpAesStore.getInstance().putString(userDataSp, "USER_NAME", phone)
            }
            if (!TextUtils.isEmpty(phone)) {
                SpAesStore.getInstance().putString(userDataSp, CommonData.USER_PHONENUMBER, phone)
            }
        }

        // Listeners get the bean as cached, which may be null, from a copy of the set, as in
        // logout.
        for (listener in HashSet(userInfoListeners)) {
            listener(context, bean)
        }
    }
}
