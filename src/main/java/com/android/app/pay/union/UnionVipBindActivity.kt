/*
 * Lists union-member orders from UnionVipManager and lets the user copy an order number, call
 * bindOrder, or open customer service, depending on each order's status. onCreate stores the
 * manager's order list in the companion field cachedOrderList, which the bind click later reads
 * through getCachedOrderList. The refresh icon and OrderRefreshCallback both call loadOrders, then
 * read the list back from UnionVipManager and push it into the adapter with upDateData.
 */
package com.android.app.pay.union

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unionvip.UnionOrder
import unionvip.UnionOrderList
import unionvip.UnionVipManager
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.privacy.BaseTrackedActivity
import com.selrinor.da.nui.privacy.ContextActionHelper
import com.selrinor.da.nui.privacy.ToastUtil2
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.util.OkNetUtil

class UnionVipBindActivity : BaseTrackedActivity() {
//        description: 联合会员权益绑定列表页

    private lateinit var mContext: Context

    /**
     * Assigned in onCreate. OrderRefreshCallback updates rows through this field, so it relies on
     * onCreate having run.
     */
    private lateinit var adapter: BaseRecyclerAdapter<UnionOrder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(R.layout.activity_bind_union)
        BiReport.getInstance().putKey("da_activity", getValue())
            .putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event")
        // Kept in the companion object, so it outlives this activity and is shared by every
        // instance until the next onCreate overwrites it.
        cachedOrderList = UnionVipManager.getOrderList()
        if (cachedOrderList == null) {
            finish()
        }
        val orderList = cachedOrderList?.getOrders() ?: ArrayList()
        val unionAppRecyclerView: RecyclerView = findViewById(R.id.bind_union_recycler)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }

        LogUtil.d(TAG, "onCreate: orderList = $orderList")
        adapter = UnionVipBindAdapter(orderList, this, mContext)
        unionAppRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        unionAppRecyclerView.adapter = adapter

        val refreshView = findViewById<ImageView>(R.id.iv_refresh)
        refreshView.setOnClickListener {
            // spin the refresh icon until the orders have been reloaded
            val ofFloat = ObjectAnimator.ofFloat(it, "rotation", 0.0f, 360.0f)
            ofFloat.duration = 600L
            ofFloat.repeatCount = ValueAnimator.INFINITE
            ofFloat.start()
            UnionVipManager.loadOrders(mContext, true) {
                ofFloat.cancel()
                // Reads the list back from the manager rather than from the callback, and falls
                // back to an empty list when none is loaded.
                val newOrderList = UnionVipManager.getOrderList()?.getOrders() ?: ArrayList()
                adapter.upDateData(newOrderList)
            }
        }
    }

    override fun getValue(): String = "联合会员权益绑定列表页"



    /**
     * Holds the activity to fetch strings, to get the BiReport screen name from getValue, and to
     * reach the adapter field that the refresh callback updates.
     */
    class UnionVipBindAdapter(list: List<UnionOrder>, private val activity: UnionVipBindActivity, context: Context) : BaseRecyclerAdapter<UnionOrder>(context, R.layout.item_bind_union_vip, list) {

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            val bindVipDeal: UnionOrder = mDatas[position]
            val tvName = holder.getView(R.id.order_name) as TextView
            tvName.text = bindVipDeal.orderName
            val tvNumber = holder.getView(R.id.order_number) as TextView
            tvNumber.text = activity.getString(R.string.union_order_number) + bindVipDeal.orderNumber
            val tvToBind = holder.getView(R.id.tv_to_bind) as TextView
            // A non-empty buttonText is shown as is; otherwise the to_bind string is shown.
            tvToBind.text = bindVipDeal.buttonText.ifEmpty {
                activity.getString(R.string.to_bind)
            }
            // status 0: can be bound, 999: abnormal, contact customer service
            tvToBind.isEnabled = (bindVipDeal.status == 0) || (bindVipDeal.status == 999)
            // Status 999 drops the button background and turns the text red. Every other status
            // keeps the button style, and any status other than 0 or 999 is also disabled.
            tvToBind.setBackgroundResource(if(bindVipDeal.status == 999) 0 else R.drawable.bg_bind_btn_union_4)
            tvToBind.setTextColor(if(bindVipDeal.status == 999) tvToBind.resources.getColor(R.color.color_ff5f53) else tvToBind.resources.getColor(R.color.color_5A491E))

            val itemLineView = holder.getView(com.noah.build.R.id.line) as View
            // The divider is hidden on the first row, so lines sit only between rows.
            itemLineView.visibility = if (position == 0) View.GONE else View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val commonViewHolder = super.onCreateViewHolder(parent, viewType)
            val tvCopy = commonViewHolder.getView(R.id.tv_copy) as TextView
            tvCopy.setOnClickListener {
                // Listeners are attached once per holder, so the position is read at click time.
                // NO_POSITION means the holder no longer maps to a row.
                val copyPosition = commonViewHolder.adapterPosition
                if (copyPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val clipData = ClipData.newPlainText("text", mDatas[copyPosition].orderNumber)
                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(clipData)
                ToastUtil2.showToast(mContext, R.string.copy_to_clipboard)
            }
            val tvToBind = commonViewHolder.getView(R.id.tv_to_bind) as TextView
            tvToBind.setOnClickListener {
                val bindPosition = commonViewHolder.adapterPosition
                if (bindPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val currentVipDeal: UnionOrder = mDatas[bindPosition]
                // Status 0 logs a click and calls bindOrder with the cached order list. Status 999
                // opens customer service. Any other status does nothing.
                if(currentVipDeal.status == 0) {
                    BiReport.getInstance().clickView(activity.getValue(), activity.getValue() + "-去绑定")
                    UnionVipManager.bindOrder(mContext, getCachedOrderList()!!, currentVipDeal, OrderRefreshCallback(this, activity))
                }else if(currentVipDeal.status == 999) {
                    BiReport.getInstance().clickView(activity.getValue(), activity.getValue() + "-有异常联系客服")
                    ContextActionHelper.openCustomerService(mContext);
                }
            }
            return commonViewHolder
        }

        /**
         * Failure and success are handled alike: both reload the orders, so each row's status and
         * button reflect the newly loaded list.
         */
        class OrderRefreshCallback(private val adapter: UnionVipBindAdapter, private val activity: UnionVipBindActivity) : OkNetUtil.Callback {
            override fun onFailed(info: String?) {
                LogUtil.d(TAG, "onFailed: ")
                update()
            }

            override fun onSuccess(response: String?) {
                LogUtil.d(TAG, "onSuccess: ")
                update()
            }

            private fun update() {
                // The adapter passed in is the one created in onCreate, so its context and
                // activity.adapter refer to the same list.
                UnionVipManager.loadOrders(adapter.mContext, true) {
                    val orderList = UnionVipManager.getOrderList()?.getOrders() ?: ArrayList()
                    activity.adapter.upDateData(orderList)
                }
            }

        }

    }

    companion object {
        private const val TAG = "UnionVipBindActivity"

        /**
         * Nullable, and set only in onCreate. The bind click reads it through getCachedOrderList.
         */
        private var cachedOrderList: UnionOrderList?= null

        fun getCachedOrderList(): UnionOrderList? {
            return cachedOrderList
        }
    }
}
