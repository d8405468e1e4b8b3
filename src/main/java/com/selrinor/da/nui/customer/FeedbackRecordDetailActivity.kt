/*
 * Shows one feedback record that the caller passes as a JSON string extra. onCreate sends a page
 * event, inflates the layout, stores every view in a lateinit field through bindViews, then
 * initData fills the screen. The record's status chooses the replied or the processing layout: the
 * two set different colors, texts and timeline groups. The vertical timeline lines are drawn as
 * thin bitmaps only after layout, through View.post, because their heights are unknown before
 * then. bindViews must run before initData, or the lateinit fields throw when read.
 */
package com.selrinor.da.nui.customer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.android.app.resource.R
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.model.FeedbackInfo
import com.galtenor.kxqp.ui.BaseActivity
import com.galtenor.kxqp.util.CommonUtil
import com.google.gson.Gson

import imageloader.ImageLoader

/**
 * 反馈记录详情页
 */
class FeedbackRecordDetailActivity : BaseActivity() {

    companion object

    private val tag = "FeedbackRecordDetail"

    /**
     * Set in onCreate and used by initData, showImages and openImage; reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    // 申诉信息部分
    lateinit var cl_section_complaint: ViewGroup
    lateinit var tvFeedbackType: TextView
    lateinit var tvFeedbackStatus: TextView
    lateinit var tvFeedbackTime: TextView
    lateinit var tvFeedbackContent: TextView
    lateinit var llImages: LinearLayout

    // 回复状态部分
    lateinit var dotCurrentStatus: View
    lateinit var tvReplyStatusLabel: TextView
    lateinit var tvReplySubText: TextView
    lateinit var tvReplyContent: TextView
    lateinit var tvReceivedLabel: TextView


    lateinit var tvProcessingLabel: TextView

    lateinit var viewTimelineMiddle: ImageView
    lateinit var llProcessingNode: Group

    lateinit var viewTimelineBottom: ImageView
    lateinit var llReceivedNode: Group

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initData, which reads mContext for the type map and image loading.
        mContext=this
        BiReport
            .builder()
            .putKey("da_activity", getPageName())
            .putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event")
        // The layout must be set before bindViews, since findViewById looks views up in this
        // content.
        setContentView(R.layout.activity_feedback_record_detail)
        bindViews()
        initData()
    }

    override fun getPageName(): String {
        return "反馈记录详情"
    }

    // ==================== 初始化 ====================

    fun bindViews() {
        // The back arrow closes the screen: onBackClick just calls finish.
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackClick(this,it) }

        cl_section_complaint = findViewById(R.id.cl_section_complaint)
        tvFeedbackType = findViewById(R.id.tv_feedback_type)
        tvFeedbackStatus = findViewById(R.id.tv_feedback_status)
        tvFeedbackTime = findViewById(R.id.tv_feedback_time)
        tvFeedbackContent = findViewById(R.id.tv_feedback_content)
        llImages = findViewById(R.id.ll_images)

        dotCurrentStatus = findViewById(R.id.dot_current_status)
        tvReplyStatusLabel = findViewById(R.id.tv_reply_status_label)
        tvReplySubText = findViewById(R.id.tv_reply_sub_text)
        tvReplyContent = findViewById(R.id.tv_reply_content)
        
        tvReceivedLabel = findViewById(R.id.tv_received_label)

        
        tvProcessingLabel = findViewById(R.id.tv_processing_label)
        
        viewTimelineMiddle = findViewById(R.id.view_timeline_middle)
        llProcessingNode = findViewById(R.id.ll_processing_node)
        
        viewTimelineBottom = findViewById(R.id.view_timeline_bottom)
        llReceivedNode = findViewById(R.id.ll_received_node)
    }

    fun initData() {
        // The caller must put the record under this key; without it the screen closes at once in
        // the else branch.
        val feedbackJson = intent.getStringExtra("key_feedback_info")
        if (feedbackJson != null) {
            // Gson fills only the fields present in the JSON, so string fields such as time or
            // content may be null; the isEmpty checks below treat null the same as empty.
            val feedbackInfo = Gson().fromJson(feedbackJson, FeedbackInfo::class.java)

            LogUtil.verbose(tag, "initData: $feedbackInfo")

            // A type with no entry in the map shows an empty label instead of failing.
            val feedbackTypeStr = CommonUtil.feedbackTypeMap(mContext)[feedbackInfo.type] ?: ""
            tvFeedbackType.text = feedbackTypeStr

            if (TextUtils.isEmpty(feedbackInfo.time).not()) {
                tvFeedbackTime.text = feedbackInfo.time
            } else {
                // When no time is given, the field is left blank.
                tvFeedbackTime.text = ""
            }

            // Empty content hides the view; nothing here makes it visible again.
            if (TextUtils.isEmpty(feedbackInfo.content).not()) {
                tvFeedbackContent.text = feedbackInfo.content
            } else {
                tvFeedbackContent.visibility = View.GONE
            }

            // Image URLs come as one pipe-separated string, e.g. "a.jpg|b.jpg" gives two entries;
            // a null string gives an empty list.
            val images = feedbackInfo?.images?.split("|") ?: emptyList()
            showImages(images)

            // Only status 1 counts as replied; every other value, including 0, shows the
            // processing layout.
            if (feedbackInfo.status == 1) {
                showRepliedStatus(feedbackInfo)
            } else {
                showProcessingStatus()
            }


            // post runs after the pending layout pass, so the views report their real heights when
            // the lines are drawn.
            viewTimelineMiddle.post { updateMiddleTimeline(this) }
            viewTimelineBottom.post { updateBottomTimeline(this) }
        } else {
            finish()
        }
    }

    // ==================== UI 数据更新 ====================

    /**
     * 展示图片列表
     */
    @SuppressLint("InflateParams")
    fun showImages(list: List<String>) {
        // Clears old thumbnails so a repeated call does not add images twice.
        llImages.removeAllViews()
        if (list.isEmpty()) return

        list.forEachIndexed { index, data->
            if (!TextUtils.isEmpty(data)) {
                val maxSize = 4
                // forEachIndexed is inline, so this return leaves showImages and no later entries
                // are handled. The index also counts blank entries: for ["a","","b","c","d"] the
                // loop stops at "d", showing only a, b and c.
                if (index >= maxSize) return
                val imageView = ImageView(mContext)
                // Each thumbnail is a 70dp square with an 8dp gap after it.
                val size = DensityUtil.dpToPx(mContext, 70f)
                val marginEnd = DensityUtil.dpToPx(mContext, 8f)

                imageView.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    this.marginEnd = marginEnd
                }
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.with(mContext).loadUrl(data).placeholder(R.drawable.default_icon).into(imageView)
                // Tapping a thumbnail opens a preview of that URL.
                imageView.setOnClickListener {
                    openImage(this,data,it)
                }
                llImages.addView(imageView)

            }
        }
    }

    /**
     * 展示处理中状态
     */
    @SuppressLint("SetTextI18n")
    fun showProcessingStatus() {
        // In the processing state the blue dot, blue status text and the received node show, while
        // the processing node stays hidden.
        dotCurrentStatus.setBackgroundResource(R.drawable.dot_feedback_blue)


        // 申诉信息背景
        cl_section_complaint.background = CommonUtil.createBackground("#FAFBFF", "#FAFBFF")

        tvFeedbackStatus.setTextColor(Color.parseColor("#3C5BD2"))
        // 状态
        tvReplyStatusLabel.text = "处理中"
        // 状态
        tvFeedbackStatus.text = "处理中"
        tvReplyStatusLabel.setTextColor(Color.parseColor("#666666"))
        // 副文案隐藏
        tvReplySubText.visibility = View.GONE
        // 主文案
        tvReplyContent.setText(R.string.your_problem_is_dealt)
        // 时间线
        llProcessingNode.visibility = View.GONE
        // Only the received node is shown; showRepliedStatus shows both nodes.
        llReceivedNode.visibility = View.VISIBLE
    }

    /**
     * 展示已回复状态
     */
    @SuppressLint("SetTextI18n")
    fun showRepliedStatus(feedbackInfo: FeedbackInfo) {

        dotCurrentStatus.setBackgroundResource(R.drawable.dot_feedback_blue)


        // 申诉信息背景
        cl_section_complaint.background = CommonUtil.createBackground("#FAFBFF", "#FAFBFF")

        // A replied record shows its status text in green, unlike the blue processing color.
        tvFeedbackStatus.setTextColor(Color.parseColor("#20902E"))

        // 状态
        tvReplyStatusLabel.text = "已回复"

        // 状态
        tvFeedbackStatus.text = "已回复"
        tvReplyStatusLabel.setTextColor(Color.parseColor("#000000"))
        tvReplyContent.setTextColor(Color.parseColor("#666666"))


        tvReceivedLabel.setTextColor(Color.parseColor("#666666"))


        tvProcessingLabel.setTextColor(Color.parseColor("#666666"))

        // The sub text is optional; it is shown only when the record has one.
        if (TextUtils.isEmpty(feedbackInfo.replySubText).not()) {
            tvReplySubText.visibility = View.VISIBLE
            tvReplySubText.text = feedbackInfo.replySubText
        } else {
            tvReplySubText.visibility = View.GONE
        }

        // Reply content is hidden when empty, so no blank line is left in its place.
        if (TextUtils.isEmpty(feedbackInfo.replyContent).not()) {
            tvReplyContent.visibility = View.VISIBLE
            tvReplyContent.text = feedbackInfo.replyContent
        }else{
            tvReplyContent.visibility = View.GONE
        }

        // The replied state shows both timeline nodes.
        llProcessingNode.visibility = View.VISIBLE
        llReceivedNode.visibility = View.VISIBLE
    }

    // ==================== 时间线绘制 ====================

    private fun updateMiddleTimeline(activity: FeedbackRecordDetailActivity) {
        val height = activity.viewTimelineMiddle.height
        // A view that is gone or not yet laid out has height 0, and Bitmap.createBitmap throws for
        // a zero height, so drawing is skipped.
        if (height > 0) {
            activity.viewTimelineMiddle.setImageBitmap(activity.createLineBitmap(height))
        }
    }

    private fun updateBottomTimeline(activity: FeedbackRecordDetailActivity) {
        val height = activity.viewTimelineBottom.height
        if (height > 0) {
            activity.viewTimelineBottom.setImageBitmap(activity.createLineBitmap(height))
        }
    }

    /**
     * 创建竖线 Bitmap
     */
    fun createLineBitmap(height: Int): Bitmap {
        // The line is drawn at x = 1 with a 2 px stroke, so it fills the whole 2 px bitmap width.
        // Its height matches the ImageView, e.g. 120 px tall gives a 2 x 120 bitmap.
        val width = 2
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#E6E6E6")
            strokeWidth = width.toFloat()
            style = Paint.Style.STROKE
        }
        val startX = width / 2f
        canvas.drawLine(startX, 0f, startX, height.toFloat(), paint)
        return bitmap
    }

    // ==================== 点击事件 ====================

    private fun onBackClick(activity: FeedbackRecordDetailActivity,view: View) {
        activity.finish()
    }
    private fun openImage(activity: FeedbackRecordDetailActivity, url: String, view: View) {
        // The URL goes to CommonUtil.previewImage with this activity's context.
        CommonUtil.previewImage(mContext, url)
    }
}
