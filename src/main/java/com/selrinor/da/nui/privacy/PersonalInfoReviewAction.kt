/*
 * Click action, callable as a plain function, that opens the personal-info review page taken from
 * string resources and then applies a slide-left transition on the activity.
 */
package com.selrinor.da.nui.privacy

import android.content.Context
import com.android.app.resource.R

/**
 * 个人信息查阅
 */
class PersonalInfoReviewAction(val context: Context, val activity: PrivacySettingActivity) : (() -> Unit) {

    private fun openReviewPage() {
        val personalInfoReview = context.getString(R.string.persional_info_review)
        WebLauncher.startActivity(context, personalInfoReview)
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
    }

    override fun invoke() {
        openReviewPage()
    }
}
