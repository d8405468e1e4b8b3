/*
 * Lists customer-service channel cards and, after the user opens a channel's guide page and comes
 * back, asks whether the problem was solved, offering to call customer service. onCreate logs an
 * analytics event, inflates the layout and calls initViews, which builds the card data through
 * createChannelList and createChannelBackground and hands it to ChannelAdapter. A tap on a card
 * opens WebViewActivity with a tab-specific URL, then runs the adapter's callback, which sets
 * refreshPending. onResume checks and clears that flag, then posts showCheckProblemDialog. Every
 * dialog button dismisses the dialog, and the confirm button first starts the customer-service
 * call.
 */
package com.selrinor.da.nui.customer

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.privacy.ContextActionHelper
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory
import com.selrinor.da.nui.privacy.WebViewActivity
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.ui.BaseActivity
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.DialogUtil
import com.galtenor.kxqp.util.ThreadUtil

/**
 * 获取客服电话页面
 */
open class GetCustomerPhoneActivity : BaseActivity() {

    companion object

    /**
     * Holds the activity itself, assigned in onCreate; createChannelBackground converts dp with
     * it, so the list must not be built before onCreate runs.
     */
    private lateinit var mContext: Context

    private lateinit var mRecyclerView: RecyclerView

    /**
     * 标记：用户从渠道页面返回当前页面时，需要弹出问题是否解决的确认弹窗
     */
    private var refreshPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mContext = this
        // The page title from getPageTitle is the analytics key, so changing that string changes
        // the reported activity name.
        BiReport.getInstance()
            .putKey("da_activity", getPageTitle())
            .putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event")
        setContentView(R.layout.activity_get_customer_phone)
        // Must follow setContentView, because initViews looks up views by id in the inflated
        // layout.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // 如果用户此前点击了某个渠道卡片跳转到其他页面，返回到当前页面时弹出弹窗
        if (refreshPending) {
            // The flag is cleared before the dialog is posted, so the dialog appears once per card
            // click rather than on every later resume.
            refreshPending = false
            ThreadUtil.runOnMainThread {
                showCheckProblemDialog()
            }
        }
    }

    /**
     * 返回
     */
    fun onBackClicked(v: View) {
        finish()
    }

    /**
     * The list holds one item, at adapter position 0, which ChannelAdapter maps to the "?tab=bank"
     * query.
     */
    fun createChannelList(): List<ChannelItem> {
        val list = ArrayList<ChannelItem>()
        val leftColor = "#3C5BD2"
        val rightColor = "#F7F8FF"
        list.add(
            ChannelItem(
            R.drawable.ic_channel_bankcard, R.drawable.ic_arrow_bankcard,
            createChannelBackground(true, leftColor),
            createChannelBackground(false, rightColor),
            getString(R.string.customer_bank_card)
        ))
        return list
    }

    /**
     * cornerRadii is four x/y pairs: top-left, top-right, bottom-right, bottom-left. top=true
     * rounds only the upper two corners and false only the lower two, so the title strip and the
     * content area meet as one card. The radius is 6dp in pixels, for example 18px at density 3.
     */
    fun createChannelBackground(top: Boolean, startColor: String): GradientDrawable {
        return GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            val radius: Float = DensityUtil.dpToPx(mContext, 6f).toFloat()
            if (top) {
                it.cornerRadii = floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    0f,
                    0f,
                    0f,
                    0f
                )
            } else {
                it.cornerRadii = floatArrayOf(
                    0f, 0f,
                    0f, 0f,
                    radius, radius,
                    radius, radius
                )
            }
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color,
            // which would crash list creation.
            it.setColor(Color.parseColor(startColor))
            it.gradientType = GradientDrawable.LINEAR_GRADIENT
            it.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    fun initViews() {
        // 返回
        findViewById<View>(R.id.back).setOnClickListener(this::onBackClicked)

        mRecyclerView = findViewById(R.id.recycler_channel)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        // The callback only sets the flag. Navigation happens inside the adapter's click listener.
        val adapter = ChannelAdapter(mContext, createChannelList()) {
            // 用户点击某个渠道卡片后跳转到其他页面，标记返回时弹出确认弹窗
            refreshPending = true
        }

        mRecyclerView.adapter = adapter
    }

    /**
     * 弹出问题是否解决的确认弹窗
     */
    private fun showCheckProblemDialog() {
        // A new dialog is built and its three buttons are wired on every call, so no dialog state
        // carries over between returns.
        val dialog = DialogFactory.createDialog(mContext, R.layout.dialog_check_problem_is_ok)
        dialog.findViewById<View>(R.id.tv_left_btn).setOnClickListener { v: View ->
            onCancelClicked(dialog, v)
        }
        dialog.findViewById<View>(com.hihonor.adsdk.base.R.id.iv_close).setOnClickListener { v: View ->
            onCloseClicked(dialog, v)
        }
        dialog.findViewById<View>(R.id.tv_right_btn).setOnClickListener { v: View ->
            onConfirmClicked(dialog, v)
        }
        DialogUtil.show(dialog)
    }

    /**
     * 取消
     */
    private fun onCancelClicked(dialog: Dialog, v: View) {
        DialogUtil.dismiss(dialog)
    }

    /**
     * 关闭
     */
    private fun onCloseClicked(dialog: Dialog, v: View) {
        DialogUtil.dismiss(dialog)
    }

    /**
     * 确认拨打客服电话
     */
    private fun onConfirmClicked(dialog: Dialog, v: View) {
        // The call action is started before the dialog is dismissed.
        ContextActionHelper.callCustomerService(mContext)
        DialogUtil.dismiss(dialog)
    }

    /**
     * Each item holds its own drawable instances. Every bind of that position reuses them as view
     * backgrounds.
     */
    class ChannelItem(
        val iconRes: Int,
        val arrowRes: Int,
        val channelDrawable: Drawable,
        val bottomDrawable: Drawable,
        val channelName: String
    )

    class ChannelAdapter(
        context: Context,
        data: List<ChannelItem>,
        private val onItemClicked: () -> Unit
    ) : BaseRecyclerAdapter<ChannelItem>(context, R.layout.item_customer_channel, data) {

        companion object {}

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            // mDatas is the list passed to the constructor, so position indexes straight into
            // createChannelList's order.
            val item = mDatas[position]
            val tvTitle = holder.getView<TextView>(R.id.tv_channel_title)
            val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)
            val layoutContent = holder.getView<View>(R.id.layout_channel_content)
            tvTitle.background = item.channelDrawable
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
            ivArrow.setImageResource(item.arrowRes)
            tvTitle.text = item.channelName
            layoutContent.background = item.bottomDrawable
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CommonViewHolder {
            val holder: CommonViewHolder = super.onCreateViewHolder(viewGroup, i)
            holder.itemView.setOnClickListener { v: View ->
                // 获取点击位置
                val position = getAdapterPosition(holder)
                // The holder may have no adapter position, for example while it is being removed.
                // The click is then dropped without navigating or flagging.
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }

                // 跳转到WebView页面，加载 DEDUCTION_GUIDE_URL
                val intent = Intent(mContext, WebViewActivity::class.java)

                // The query is chosen by list position, not by the item's data. Position 0 gives
                // DEDUCTION_GUIDE_URL + "?tab=bank", and any position above 2 appends nothing.
                val clickUrl = CommonData.DEDUCTION_GUIDE_URL + when(position) {
                    // 微信
                    1 -> "?tab=wechat"

                    // 支付宝
                    2 -> "?tab=alipay"

                    // 银行卡
                    0 -> "?tab=bank"

                    else -> "" // 默认不加参数
                }

                intent.putExtra("click_url", clickUrl)
                intent.putExtra("from", "deduction_guide")

                // The callback runs right after startActivity, so refreshPending is already true
                // when this activity resumes.
                mContext.startActivity(intent)

                // 触发点击回调（从跳转页面返回后在 onResume 中弹窗）
                onItemClicked()
            }
            return holder
        }

    }

    /**
     * Also used as the analytics activity name in onCreate.
     */
    override fun getPageTitle(): String {
        return "获取客服电话"
    }
}
