/*
 * Shows the customer-contact screen and routes each card tap to a dialog, another activity or a
 * web page. onCreate sets mContext, reports a BI event, inflates the layout and then calls
 * initViews, which registers this activity as the click listener for the back button and five
 * cards and fills in the reception hours. onClick dispatches on the tapped view's id. Two of the
 * cards open a dialog first, and each dialog button dismisses the dialog after starting its own
 * action. ContextActionHelper.prepare runs last in onCreate, after the views exist.
 */
package com.galtenor.kxqp.customer

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.da.nui.customer.FeedbackActivity2
import com.selrinor.da.nui.customer.FeedbackRecordActivity
import com.selrinor.da.nui.customer.GetCustomerPhoneActivity
import com.selrinor.da.nui.privacy.ConfigStore
import com.selrinor.da.nui.privacy.ContextActionHelper
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory
import com.selrinor.da.nui.privacy.WebViewActivity
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.ui.BaseActivity
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.CommonUtil
import com.galtenor.kxqp.util.DialogUtil

/**
 * 联系客服主界面。
 * 投诉有专用联系客服服务电话通道，可查看常见问题、投诉或反馈
 */
class CustomerConsultActivity : BaseActivity(), View.OnClickListener {

    override fun getPageName(): String = "联系客服"

    /**
     * Assigned to this in onCreate before initViews runs, because initViews reads ConfigStore
     * through it; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * Every card and the back button share this activity's onClick, so a new card needs both a
     * listener here and a branch there.
     */
    fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.card_problem_1).setOnClickListener(this)
        findViewById<View>(R.id.card_problem_2).setOnClickListener(this)
        findViewById<View>(R.id.card_problem_3).setOnClickListener(this)
        findViewById<View>(R.id.card_feedback_1).setOnClickListener(this)
        findViewById<View>(R.id.card_feedback_2).setOnClickListener(this)
        //客服的工作时间
        findViewById<TextView>(R.id.tv_reception_time).text =
            ConfigStore.getInstance(mContext).getString(
                "customer_reception",
                getString(R.string.customer_workday_time)
            )!!.replace("\\\\n".toRegex(), "\n")
    }

    /**
     * Order matters: mContext must be set before initViews, and setContentView must run before
     * initViews so that findViewById can resolve the ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // Reports the page name with an "onCreate" UI event name under the da_ui_activity_event
        // event.
        BiReport.newEvent().putKey("da_activity", getPageName())
            .putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event")
        setContentView(R.layout.activity_customer_center)
        initViews()
        ContextActionHelper.prepare(mContext)
    }

    override fun onClick(v: View?) {
        // A null view is ignored, so no branch runs.
        v ?: return
        when (v.id) {
            R.id.back -> finish()
            R.id.card_problem_1 -> {
                // Payment-complaint dialog offers two routes: online service (left button) or the
                // phone-number page (right button).
                val dialog = DialogFactory.createDialog(mContext, R.layout.dialog_payment_complaint)
                // Background fades top to bottom from #E6EBFF to #00E6EBFF, whose leading 00 is
                // zero alpha in Android's #AARRGGBB notation, so the content area fades to
                // transparent.
                dialog.findViewById<View>(R.id.cl_content).background =
                    CommonUtil.createGradientDrawable(
                        "#E6EBFF", "#00E6EBFF", 8f, 1,
                        GradientDrawable.Orientation.TOP_BOTTOM
                    )
                // Starts customer service first, then dismisses, so the action is not lost if the
                // dialog closes.
                dialog.findViewById<View>(R.id.tv_left_btn).setOnClickListener {
                    ContextActionHelper.openCustomerService(mContext)
                    DialogUtil.dismiss(dialog)
                }
                dialog.findViewById<View>(R.id.tv_right_btn).setOnClickListener {
                    startActivity(Intent(mContext, GetCustomerPhoneActivity::class.java))
                    DialogUtil.dismiss(dialog)
                }
                // The close icon only dismisses; it starts nothing.
                dialog.findViewById<View>(com.hihonor.adsdk.base.R.id.iv_close).setOnClickListener {
                    DialogUtil.dismiss(dialog)
                }
                DialogUtil.show(dialog)
            }
            // Goes straight to the same customer-service action as the complaint dialog's left
            // button, with no dialog.
            R.id.card_problem_2 -> {
                ContextActionHelper.openCustomerService(mContext)
            }
            R.id.card_problem_3 -> {
                // Service-promise dialog has one button, which leads to FeedbackActivity2.
                val dialog = DialogFactory.createDialog(mContext, R.layout.dialog_service_promise)
                dialog.findViewById<View>(R.id.layout_service_promise).background =
                    CommonUtil.createGradientDrawable(
                        "#E6EBFF", "#00E6EBFF", 8f, 1,
                        GradientDrawable.Orientation.TOP_BOTTOM
                    )
                dialog.findViewById<View>(R.id.tv_btn).setOnClickListener {
                    startActivity(Intent(mContext, FeedbackActivity2::class.java))
                    DialogUtil.dismiss(dialog)
                }
                dialog.findViewById<View>(com.hihonor.adsdk.base.R.id.iv_close).setOnClickListener {
                    DialogUtil.dismiss(dialog)
                }
                DialogUtil.show(dialog)
            }
            R.id.card_feedback_1 -> {
                startActivity(Intent(mContext, FeedbackRecordActivity::class.java))
            }
            R.id.card_feedback_2 -> {
                // WebViewActivity receives the comment URL under "click_url" and is tagged with
                // "from" = "app_comment".
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("click_url", CommonData.APP_COMMENT_URL)
                intent.putExtra("from", "app_comment")
                startActivity(intent)
            }
        }
    }
}
