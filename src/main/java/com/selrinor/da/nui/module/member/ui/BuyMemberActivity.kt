/*
 * Hosts the membership purchase screen. initViews logs a creation event and an exposure report
 * (app version code and A/B group), then attaches one BuyVipFragment into fl_member_container. The
 * activity forwards activity results and the back key to whatever BuyVipFragment sits in that
 * container.
 */
package com.selrinor.da.nui.module.member.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.analytics.UiExposureReport
import com.selrinor.da.nui.module.member.ui.BuyVipFragment
import applist.ActivityHooks
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseActivity2
import com.selrinor.da.nui.privacy.gesturelock.VersionUtil
import com.example.bytedancebi.BiReport

class BuyMemberActivity : BaseActivity2() {
    /**
     * Created along with the activity but added only when the container is empty.
     */
    val memberFragment = BuyVipFragment()

    override fun initData() {}
    override fun setupStatusBar(context: Context?, statusBarHeight: Int) {
    }

    override fun initViews() {
        BiReport.getInstance()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event")

        UiExposureReport().setActivity(getValue())
                .setAppVersionCode(VersionUtil.versionCode(this, packageName))
                .setAbTestGroup(ActivityHooks.abTestGroupOf(this))
                .send()
        attachMemberFragment()
    }

    override fun getValue(): String {
        return "开通会员界面"
    }

    @SuppressLint("InflateParams")
    override fun getContentView(): View {
        return LayoutInflater.from(this).inflate(R.layout.layout_buy_member_vip, null)
    }

    /**
     * Passes results on by hand so the fragment can react to flows it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_member_container)
        if (fragment is BuyVipFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_member_container)
        if (fragment is BuyVipFragment) {
            // If the fragment shows its free-trial dialog, the back press is consumed and the
            // activity stays open.
            if (fragment.showFreeTrialDialog(this)) return
        }
        super.onBackPressed()
    }

    fun attachMemberFragment() {
        val findFragmentById = supportFragmentManager.findFragmentById(R.id.fl_member_container)
        // Skips the add when a fragment is already in the container, so the screen does not get a
        // second copy.
        if (findFragmentById != null) {
            return
        }
        // commitAllowingStateLoss lets the add go ahead even after the state has been saved.
        supportFragmentManager.beginTransaction().add(R.id.fl_member_container, memberFragment, "test").commitAllowingStateLoss()
    }
}
