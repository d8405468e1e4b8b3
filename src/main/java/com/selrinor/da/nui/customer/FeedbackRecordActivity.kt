/*
 * Shows the user's feedback records and opens a detail screen for one. onCreate builds the list
 * from the locally cached records first, then fetches the server list in the background, sometimes
 * after a delay. A non-empty server answer replaces the shown rows and the cache. The empty-state
 * view and the content container are always toggled as a pair. The nested adapter binds each
 * record's type title, text, reply and status, and turns a row tap into a detail screen that
 * receives the record as JSON.
 */
package com.selrinor.da.nui.customer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.api.PayInfoManager
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.model.BaseResponse
import com.galtenor.kxqp.model.FeedbackInfo
import com.galtenor.kxqp.ui.BaseActivity
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.CommonUtil
import com.galtenor.kxqp.util.ThreadUtil
import com.google.gson.Gson
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class FeedbackRecordActivity : BaseActivity() {

    private val tag = "FeedbackRecordActivity"
    private lateinit var mContext: Context

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var flContent: View
    private lateinit var contentEmpty: View
    private lateinit var mAdapter: BaseRecyclerAdapter<FeedbackInfo?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        BiReport.instance().putKey("da_activity", getPageName()).putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event")
        setContentView(R.layout.activity_feedback_record)
        initViews()

        // 来自反馈页时 延迟拉取反馈数据
        val isFeedbackSource = TextUtils.equals(intent.getStringExtra("from"), "feedback")
        // TextUtils.equals returns false when the "from" extra is missing, so any other entry
        // point fetches with no delay.
        val delay: Long = if (isFeedbackSource) 1500L else 0L
        ThreadUtil.runDelayed({ loadFeedbackListAsync() }, delay)
    }

    /**
     * The work runs off the main thread. Retrofit on Android delivers enqueue callbacks on the
     * main thread, so onResponse may touch views directly.
     */
    fun loadFeedbackListAsync() {
        ThreadUtil.runAsync { this.fetchFeedbackList() }
    }

    override fun getPageName(): String {
        return "反馈记录"
    }

    fun initViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener { this.onBackClick(it) }
        mRecyclerView = findViewById(R.id.rv_feedback_record)
        flContent = findViewById(R.id.fl_content)
        contentEmpty = findViewById(R.id.layout_content_empty)

        val layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.setLayoutManager(layoutManager)
        val feedbackTypeMap = CommonUtil.getFeedbackTypeMap(mContext)
        // The cache decides the first empty or content state, and a later server response can
        // switch it.
        val feedbackList = CommonUtil.getFeedbackList(mContext)
        if (feedbackList.isEmpty()) {
            contentEmpty.visibility = View.VISIBLE
            flContent.visibility = View.GONE
        } else {
            contentEmpty.visibility = View.GONE
            flContent.visibility = View.VISIBLE
        }
        // mAdapter is assigned here, before the delayed fetch is scheduled in onCreate, so the
        // lateinit field is set by the time onResponse uses it.
        mAdapter = FeedbackRecordAdapter(mContext, feedbackList, feedbackTypeMap)
        mRecyclerView.setAdapter(mAdapter)
    }

    private fun fetchFeedbackList() {
        PayInfoManager.getRetrofit(mContext, CommonData.API_SERVICE_DOMAIN_URL).create(
            ApiService::class.java
        ).postReductionFeedbackList()
            ?.enqueue(object : Callback<BaseResponse<List<FeedbackInfo>>> {

                override fun onFailure(call: Call<BaseResponse<List<FeedbackInfo>>>, t: Throwable) {
                    LogUtil.verbose(tag, "getFeedbackList onFailure: ${t.message}")
                }

                override fun onResponse(
                    call: Call<BaseResponse<List<FeedbackInfo>>>, response: Response<BaseResponse<List<FeedbackInfo>>>
                ) {
                    // A null body, such as from a non-2xx reply, or null data leaves the screen
                    // showing the cached state; onFailure only logs.
                    val feedbackInfoList = response.body()?.data
                    LogUtil.verbose(tag, "getFeedbackList onResponse: $feedbackInfoList")
                    if (feedbackInfoList != null) {
                        if (feedbackInfoList.isNotEmpty()) {
                            contentEmpty.visibility = View.GONE
                            flContent.visibility = View.VISIBLE
                            mAdapter.upDateData(feedbackInfoList)//只更新展示
                            // The cache is written only for a non-empty list. An empty answer
                            // shows the empty view but keeps the old cache, so the next launch
                            // first shows the earlier records.
                            CommonUtil.saveFeedbackList(
                                mContext, feedbackInfoList
                            )//缓存数据
                        } else {
                            contentEmpty.visibility = View.VISIBLE
                            flContent.visibility = View.GONE
                        }

                    }
                }
            })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Binds FeedbackInfo rows to item_feedback_record. feedbackTypeMap turns a record's numeric
     * type into the title shown.
     */
    internal class FeedbackRecordAdapter(
        context: Context, data: List<FeedbackInfo?>, private val feedbackTypeMap: HashMap<Int, String>
    ) : BaseRecyclerAdapter<FeedbackInfo?>(context, R.layout.item_feedback_record, data) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val holder: CommonViewHolder = super.onCreateViewHolder(parent, viewType)
            // The listener is attached once, when the holder is created, and the position is
            // looked up at click time, so a recycled holder opens the record it currently shows.
            holder.itemView.setOnClickListener { view -> this@FeedbackRecordAdapter.onItemClick(holder, view) }
            return holder
        }

        private fun onItemClick(holder: CommonViewHolder, view: View) {
            val itemViewPos = getAdapterPosition(holder)
            // A position of -1 means the holder has no valid row, and the tap is ignored.
            if (itemViewPos != -1) {
                //跳转详情
                val intent = Intent(mContext, FeedbackRecordDetailActivity::class.java)
                // The detail screen reads this "key_feedback_info" extra and must parse it back
                // into the same FeedbackInfo shape.
                intent.putExtra("key_feedback_info", Gson().toJson(mDatas[itemViewPos]))
                mContext.startActivity(intent)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            // A null entry returns before any view is touched.
            val data = mDatas[position] ?: return

            val tvTitle = holder.getView<TextView>(com.selrinor.da.nui.R.id.tv_title)
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            val tvReplyContent = holder.getView<TextView>(R.id.tv_reply_content)
            val tvReplyStatus = holder.getView<TextView>(R.id.tv_reply_status)
            val tvTime = holder.getView<TextView>(R.id.tv_time)
            val viewLine = holder.getView<View>(R.id.view_line)

            // A type with no entry in the map gives null, and the title shows as empty.
            tvTitle.text = feedbackTypeMap[data.type]
            tvContent.text = "反馈内容：" + data.content
            // Only status 1 counts as replied; any other value is shown as in progress. Each
            // branch sets the colors, the reply visibility, the divider and the background, so a
            // recycled holder bound for the other status is fully overwritten.
            if (data.status == 1) {//1已回复
                tvReplyStatus.setTextColor(Color.parseColor("#20902E"))
                tvContent.setTextColor(Color.parseColor("#999999"))
                tvReplyContent.text = "回复内容：" + data.replyContent
                tvReplyContent.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                holder.itemView.background = CommonUtil.createBackground("#FAFBFF", "#FAFBFF", 6.0f)
            } else {
                tvReplyStatus.setTextColor(Color.parseColor("#3C5BD2"))
                tvContent.setTextColor(Color.parseColor("#333333"))
                tvReplyContent.visibility = View.GONE
                viewLine.visibility = View.GONE
                holder.itemView.background = CommonUtil.createBackground("#FAFBFF", "#FAFBFF", 6.0f)
            }
            tvReplyStatus.text = if (data.status == 1) "已回复 >" else "处理中 >"
            // An empty time clears the view's text.
            if (!TextUtils.isEmpty(data.time)) {
                tvTime.text = data.time
            } else {
                tvTime.text = ""
            }
        }
    }
}
