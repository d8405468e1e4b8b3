/*
 * Privacy settings screen that binds its rows to one click handler and reports open and toggle
 * events. Most rows open a web page whose address depends on the flavor or the channel. The
 * permission row opens a native list instead. The review and download rows first pass through
 * checkUserInfoUsable, which needs a login and a bound phone number before it runs the action. The
 * recommendation switch stores its state in preferences, shows a custom toast, reports a stat
 * value and reloads the version manager on a background thread.
 */
package com.selrinor.da.nui.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.android.app.resource.R
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.ui.BaseActivity
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.ThreadUtil
import flavor.FeatureCheck
import stats.StatReporter

class PrivacySettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set to this activity in onCreate before initView runs, because the switch setup and the
     * click handlers read it.
     */
    @JvmField
    var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.ly_privacy_setting)
        initView()

        // Event 122000 with value 1 marks the screen opening; the switch reports the same event
        // with 2 for on and 3 for off.
        StatReporter.getInstance().newBuilder().setEventId(122000).setValue(1)
            .build().report(context)


        // The value is the screen title overridden below, so the BI record names this screen.
        BiReport.builder().putKey("da_activity", value)
            .putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event")

    }

    override fun onResume() {
        // The light status bar is applied only for flavors that ask for it; otherwise the base
        // activity's look stays.
        if (FeatureCheck.usesLightStatusBar()) {
            setLightStatusBar(true)
        }
        super.onResume()
    }

    /**
     * Screen name sent as the "da_activity" key of the BI event.
     */
    override val value: String
        get() = "隐私设置"

    /**
     * Runs the action only when the user is logged in and a non-empty phone number is stored in
     * the "USERINFO" preferences. Otherwise it drops the action and opens the profile editor or
     * the login screen with a matching toast. For example, a logged-in user with no phone number
     * lands in UserInfoEditActivity and the page is not opened.
     */
    fun checkUserInfoUsable(context: Context,  action:()->Unit) {
        val loginStatus = UserInfoStore.getInstance().isLoggedIn(context)
        LogUtil.debug(TAG, "checkUserInfoUsable: $loginStatus")
        if (loginStatus) {
            // Preferences are read from this activity, not from the context parameter.
            val originPhoneNumber = UserInfoStore.getInstance().readString(getSharedPreferences("USERINFO", Context.MODE_PRIVATE), CommonData.USER_PHONENUMBER)
            // 判断手机号是否绑定
            if (!TextUtils.isEmpty(originPhoneNumber)) {
                action()

            } else {
                startActivity(Intent(context, UserInfoEditActivity::class.java))
                ToastUtil.show(context, R.string.please_bound_phone_number)
            }
        } else { // 未登录
            startActivity(Intent(context, LoginActivity::class.java))
            ToastUtil.show(context, R.string.login_tip)
        }
    }


    /**
     * Binds views and listeners; it is called once from onCreate after setContentView, since
     * findViewById needs the inflated layout.
     */
    fun initView() {
        val backButton = findViewById<ImageView>(R.id.ib_back)
        val titleTextView = findViewById<TextView>(com.selrinor.diagnostics.R.id.title)

        // Any one of the three flavor flags switches the back icon and the title to dark colors.
        if (FeatureCheck.usesDarkBackIcon() || FeatureCheck.usesDarkTitle() || FeatureCheck.usesLightStatusBar()) {
            backButton.setImageResource(R.drawable.button_back_normal_black)
            titleTextView.setTextColor(resources.getColor(com.kwad.sdk.R.color.color_333333))
        }
        // 隐藏个性化推荐区域
        findViewById<RelativeLayout>(R.id.personal_recommend_layout).visibility = View.GONE

        val switch = findViewById<Switch>(R.id.personal_recommend_switch)
        // Defaults to true when nothing is stored; the !! throws if SpM returns null.
        switch.isChecked = SpM.getBoolean(
            context, "app_info",
            "privacy_setting_status", true
        )!!
        // Each toggle shows a toast, reports a stat and stores the value, in that order. The
        // version reload is queued only after the new value is written.
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            LogUtil.debug(TAG, "onCheckedChanged: isChecked=$isChecked")
            // The cast holds because context was set to this activity in onCreate.
            showGuideToast(context as PrivacySettingActivity, if (isChecked) R.string.has_open else R.string.has_closed)
            // 2 means on and 3 means off, under the same event id as the open report.
            val stateNum = if (isChecked) 2 else 3
            StatReporter.getInstance().newBuilder().setEventId(122000).setValue(stateNum)
                .build().report(context)
            SpM.putBoolean(
                context, "app_info",
                "privacy_setting_status", isChecked
            )
            ThreadUtil.runAsync {
                VersionManager.getInstance().reload(context)
                VersionManager.getInstance().setState(1)
            }
        }
        findViewById<View>(R.id.ib_back).setOnClickListener(this)
        findViewById<View>(R.id.close_personal_tips)
        findViewById<View>(R.id.privacy_item_layout).setOnClickListener(this)
        findViewById<View>(R.id.privacy_summary_layout).setOnClickListener(this)
        findViewById<View>(R.id.third_party_item_layout).setOnClickListener(this)

        // Inside run, this is the view, so the listener needs this@PrivacySettingActivity; the row
        // is also forced visible.
        findViewById<View>(R.id.permission_item_layout).run {
            setOnClickListener(this@PrivacySettingActivity)
            visibility = View.VISIBLE
        }

        findViewById<View>(R.id.rl_device_permission_list).setOnClickListener(this)
        findViewById<View>(R.id.rl_persional_info_list).setOnClickListener(this)
        LogUtil.debug(TAG, "initView: ")
        findViewById<View>(R.id.rl_persional_info_review).setOnClickListener(this)
        findViewById<View>(R.id.rl_persional_info_download).setOnClickListener(this)
    }

    /**
     * Routes clicks by view id; unknown ids fall to the empty else branch and are ignored.
     */
    override fun onClick(v: View) {
        LogUtil.debug(TAG, "onClick: $v")
        when (v.id) {
            R.id.ib_back -> finish()
            R.id.privacy_item_layout -> {
                val intent = Intent(context, WebViewActivity::class.java)
                val url = CommonData.PRIVACY_URL
                val mainChId = DualaidApkInfoUser.getMainChId(context)
                // && binds tighter than ||, so channel 17060, or 17022 with sub-channel 21, gets
                // the alternate privacy URL; 17022 with sub-channel 25 gets the default one.
                val isPlatform17 = mainChId == 17060 ||
                        mainChId == 17022 && DualaidApkInfoUser.getSubChId(context) == 21
                intent.putExtra("click_url", if (isPlatform17) CommonData.PRIVACY_17_URL else url)
                intent.putExtra("from", "privacy")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
            }
            R.id.privacy_summary_layout -> {
                val intent = Intent(context, WebViewActivity::class.java)
                // The main flavor gets the default summary page; other flavors get the alternate
                // one.
                val url = if (FeatureCheck.isMainFlavor())
                    CommonData.PRIVACY_SUMMARY_URL
                else
                    CommonData.PRIVACY_SUMMARY_MAJIA_URL
                intent.putExtra("click_url", url)
                intent.putExtra("from", "privacy_summary")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
            }
            R.id.third_party_item_layout -> openUrlByRegion(CommonData.SDK_DESCRIPTION_URL, CommonData.MJB_SDK_DESCRIPTION_URL)
            R.id.permission_item_layout -> {
                startActivity(Intent(context, PermissionListActivity::class.java))
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
            }

            R.id.rl_device_permission_list -> openUrlByRegion(CommonData.DEVICE_PERMISSION_URL, CommonData.MJB_DEVICE_PERMISSION_URL)

            R.id.rl_persional_info_list -> openUrlByRegion(CommonData.IN_COLLECTION_URL, CommonData.MJB_IN_COLLECTION_URL)

            R.id.rl_persional_info_review -> {
               // The null check guards the nullable field; this supplies the activity that runs
               // the slide transition.
               context?.let{ checkUserInfoUsable(it, PersonalInfoReviewAction(it, this))}
            }
            R.id.rl_persional_info_download -> {
                context?.let{ checkUserInfoUsable(it, PersonalInfoDownloadAction(it, this))}
            }
            else -> {}
        }
    }



    /**
     * Shared web opener: the main flavor gets the first URL and other flavors the second. Unlike
     * the two inline cases above, it adds no "from" extra.
     */
    fun openUrlByRegion(glUrl: String, mjbUrl: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        val url = if (FeatureCheck.isMainFlavor())
            glUrl
        else
            mjbUrl
        intent.putExtra("click_url", url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
    }


    /**
     * Toast with a custom layout: the toast is built on the application context, while the view is
     * inflated from the given context. The triangle is hidden and the text is set from contentId.
     */
    fun showGuideToast(context: Context, @StringRes contentId: Int) {
        // The string id passed here is shown again in the custom view that replaces the default
        // look.
        val toast = Toast.makeText(context.applicationContext, contentId, Toast.LENGTH_SHORT)
        // 自定义布局
        val customView = LayoutInflater.from(context).inflate(R.layout.text_guide_optimized_layout, null)
        val guideTextView = customView.findViewById<TextView>(R.id.guide_text)
        customView.findViewById<View>(R.id.guide_triangle_view).visibility = View.GONE
        guideTextView.setText(contentId)
        // 设置自定义布局
        toast.view = customView
        toast.show()
    }

    companion object {
        private const val TAG = "PrivacySettingActivity"
    }
}
