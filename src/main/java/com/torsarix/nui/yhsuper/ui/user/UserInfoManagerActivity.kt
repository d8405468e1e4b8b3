/*
 * Shows the stored user's name, phone number and registration time, and can save them to a text
 * file and open it in another app. The title extra passed to startActivity sets the header. When
 * that title equals the review string, a read-only mode hides the download views. initData calls
 * loadUserInfo, which reads the stored user and posts a Base64-encoded JSON request.
 * UserInfoCallback then decodes the reply into the activity's fields and views, or finishes the
 * activity on failure. The file path is built from the current phoneNumber, so saving and finding
 * the file depend on what the server has returned.
 */
package com.torsarix.nui.yhsuper.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.gesturelock.BaseActivity2
import com.selrinor.da.nui.privacy.gesturelock.ServerApi
import com.selrinor.da.nui.gesturelock.UrlConfig
import com.selrinor.da.nui.gesturelock.UserInfoStore
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.util.OkNetUtil
import org.json.JSONObject
import java.io.File

class UserInfoManagerActivity: BaseActivity2(), View.OnClickListener {

    companion object {
        /**
         * The title extra drives both the header text and the review-only check in initViews.
         */
        @JvmStatic
        fun startActivity(context: Context, title: String) {
            LogUtil.debug("UserInfoManagerActivity", "startActivity: $title")
            context.startActivity(Intent(context, UserInfoManagerActivity::class.java).apply {
                putExtra("title", title)
            })
        }
    }

    /**
     * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var downloadInfoView: TextView

    /**
     * Filled from the stored user first; the server's name is used only while this is still empty.
     */
    var userName: String = ""
    /**
     * Shown and used as the file name until the server returns a non-empty phone_num.
     */
    var phoneNumber = "未绑定"
    var regTime: String = ""
    /**
     * Set only when the title matches the review string. It stops the callback from showing the
     * download path.
     */
    var reviewOnly = false

    /**
     * The header text read here becomes the da_activity value of the report event.
     */
    override fun getValue(): String {
        return findViewById<TextView>(com.kwad.sdk.R.id.title).text.toString()
    }

    override fun initData() {
        loadUserInfo(this)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_apply_download).setOnClickListener(this)
        downloadInfoView = findViewById<TextView>(R.id.tv_download_info)
        downloadInfoView.setOnClickListener(this)
        intent.getStringExtra("title")?.let { title ->
            findViewById<TextView>(com.kwad.sdk.R.id.title).text = title
            // Review mode hides both download controls, so neither the save nor the open action
            // can be reached.
            if (title == getString(R.string.persional_info_review)) {
                findViewById<TextView>(R.id.tv_apply_download).visibility = View.GONE
                downloadInfoView.visibility = View.GONE
                reviewOnly = true
            }

            // The report is sent only when a title extra was supplied, because it sits inside the
            // let.
            BiReport.create().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event")
        }
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(this)
        findViewById<TextView>(com.kwad.sdk.R.id.title)
    }

    override fun getContentView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_user_info_manager, null)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.ib_back -> {
                finish()
            }
            R.id.tv_apply_download -> {
                saveUserInfoToLocal(v.context)
            }
            // Opens the saved file as text/plain in another app, using the path for the current
            // phoneNumber.
            R.id.tv_download_info -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val filePath = buildUserInfoFilePath(v.context)
                val file = File(filePath)
                LogUtil.debug("UserInfoManagerActivity", "onClick: file exist = ${file.exists()}, ${file.absolutePath}")
                val url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    GameUtil.getUriForFile(v.context.applicationContext, file)
                } else {
                    Uri.fromFile(file)
                }
                intent.setDataAndType(url, "text/plain")
                LogUtil.debug("UserInfoManagerActivity", "onClick: url = $url, intent = $intent")
                // If no app handles the intent, the exception is only printed and the user sees
                // nothing.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun loadUserInfo(context: Context) {
        val userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean::class.java) as NativeUserInfoBean
        LogUtil.debug("UserInfoManagerActivity", "getUserInfo: $userInfo")
        // With no uid, no request is sent and the screen closes at once.
        if (TextUtils.isEmpty(userInfo.uid)) {
            finish()
            LogUtil.error("UserInfoManagerActivity", "getUserInfo: uid is empty")
            return
        }
        if (!TextUtils.isEmpty(userInfo.userName)) {
            userName = userInfo.userName
        }
        LogUtil.debug("UserInfoManagerActivity", "getUserInfo: userName = $userName")
        val requestJObject = JSONObject()
        requestJObject.put("uid",userInfo.uid)
        requestJObject.put("chid",DualaidApkInfoUser.getMainChId(context))
        requestJObject.put("subChid",DualaidApkInfoUser.getSubChId(context))
        requestJObject.put("pkgName",context.packageName)
        val requestString = requestJObject.toString()
        // The body is the JSON text encoded with Base64.DEFAULT, which breaks long output into
        // lines.
        val encodeRequest = Base64.encodeToString(requestString.toByteArray(), Base64.DEFAULT)
        LogUtil.debug("UserInfoManagerActivity", "getUserInfo: $encodeRequest")
        val userInfoUrl = ServerApi.userInfo
        LogUtil.debug("UserInfoManagerActivity", "getUserInfo: $userInfoUrl, $requestJObject")
        // The callback holds this activity and writes its fields and views when the reply comes.
        OkNetUtil.getInstance().post(userInfoUrl, encodeRequest, UserInfoCallback(context, this))
    }

    /**
     * Fills the activity from the server reply. Any failure path shows a toast and finishes the
     * activity.
     */
    private class UserInfoCallback(val context: Context, val activity: UserInfoManagerActivity): OkNetUtil.Callback {
        override fun onSuccess(response: String) {
            LogUtil.debug("UserInfoManagerActivity", "success $response")

            // An empty reply counts as a server error: a toast is shown and the screen closes.
            if (TextUtils.isEmpty(response)) {
                LogUtil.debug("UserInfoManagerActivity", "server return empty")
                ToastUtil.showToast(context, "server exception")
                activity.finish()
                return
            }
            val responseObject = JSONObject(response)
            // Only code 200 is accepted; a missing code reads as 0 and takes the error branch.
            if (responseObject.optInt("code") == 200) {
                // The data field is itself Base64 of a JSON object holding user_name, phone_num
                // and reg_time.
                val decodedResponse = String(Base64.decode(responseObject.optString("data"), Base64.DEFAULT))
                LogUtil.debug("UserInfoManagerActivity", "onSuccess: decryptResponse = $decodedResponse")
                try {
                    val userObject = JSONObject(decodedResponse)
                    // optString returns an empty string rather than null for a missing key, so
                    // each let block below always runs.
                    userObject.optString("user_name")?.let {
                        LogUtil.debug("UserInfoManagerActivity", "onSuccess: user_name = $it, ${activity.userName}")
                        if (TextUtils.isEmpty(activity.userName)) {
                            activity.userName = it
                        }
                        activity.findViewById<TextView>(R.id.tv_user_name_value).text = activity.userName
                    }
                    // A non-empty phone number replaces the default, and the file path built below
                    // uses the new value.
                    userObject.optString("phone_num")?.let {
                        if (!TextUtils.isEmpty(it)) {
                            activity.phoneNumber = it
                        }
                        activity.findViewById<TextView>(R.id.tv_user_phone_value).text = activity.phoneNumber
                        // The download path is shown only if a file for this phone number already
                        // exists from an earlier save.
                        if (!activity.reviewOnly) {
                            val file = File(activity.buildUserInfoFilePath(context))
                            if (file.exists()) {
                                activity.downloadInfoView.visibility = View.VISIBLE
                                activity.downloadInfoView.text = file.absolutePath
                            } else {
                                activity.downloadInfoView.visibility = View.GONE
                            }
                        }
                    }
                    // The registration time is taken as given, even when empty.
                    userObject.optString("reg_time")?.let {
                        activity.findViewById<TextView>(R.id.tv_user_register_time_value).text = it
                        activity.regTime = it
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.debug("UserInfoManagerActivity", "json exception")
                }
            } else {
                ToastUtil.showToastRes(context, R.string.server_exception)
                activity.finish()
            }
        }

        /**
         * The failure text is shown to the user as is before closing.
         */
        override fun onFailed(info: String) {
            LogUtil.debug("UserInfoManagerActivity", "failed = $info")
            ToastUtil.showToast(context, info)
            activity.finish()
        }

    }

    /**
     * With phoneNumber "123", the result is <cacheDir>/Download/123.txt. Before the reply arrives,
     * the default phoneNumber value names the file.
     */
    private fun buildUserInfoFilePath(context: Context): String {
        val fileDir = context.cacheDir.absolutePath + File.separator + "Download"
        return "$fileDir${File.separator}${phoneNumber}.txt".apply {
            LogUtil.debug("UserInfoManagerActivity", "getUserInfoFileName: $this")
        }
    }

    /**
     * Writes the three current values over any earlier file at the same path, then shows the path.
     * Values not yet loaded are saved as their defaults.
     */
    private fun saveUserInfoToLocal(context: Context) {
        val info = "用户名称：${userName}\n手机号：$phoneNumber\n注册时间：$regTime"
        val file = File(buildUserInfoFilePath(context))
        if (file.exists()) {
            file.delete()
        }
        // The Download folder may not exist on first save, so it is created before writing.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        file.writeText(info)
        // The file is read back only for the debug log.
        LogUtil.debug("UserInfoManagerActivity", "writeUserInfoToLocal: ${file.readText()}")
        ToastUtil.showToast(context, String.format(context.getString(R.string.download_done), file.absolutePath))
        val downloadInfoView = findViewById<TextView>(R.id.tv_download_info)
        downloadInfoView.text = file.absolutePath
        downloadInfoView.visibility = View.VISIBLE
    }
}
