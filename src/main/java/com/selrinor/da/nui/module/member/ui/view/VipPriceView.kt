/*
 * Shows membership products in one or two horizontal price lists and keeps their selection, order
 * descriptions and click reports in step. A styled attribute decides whether a second no-ad
 * product list and its tip line are built. updateData splits incoming coupons between the two
 * adapters by product type. A click in either list goes through selectInAdapters, which clears the
 * selection in both lists, then reports the click, notifies itemListener and shows that item's
 * description under its own list. checkTicket re-points the selection to the first product a
 * coupon can be used for, or restores the previous choice.
 */
package com.selrinor.da.nui.module.member.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bytedancebi.IUiInfo
import com.android.app.resource.R
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.privacy.CouponBean
import com.selrinor.da.nui.privacy.Coupon
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.privacy.ToastUtil2
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.pay.BasePay
import com.galtenor.kxqp.util.ResUtil
import config.DeviceConfig
import decoration.SpaceItemDecoration
import dimen.DimenUtil
import kotlin.math.abs

/**
 * 展示会员商品价格的视图
 */
class VipPriceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attributeSet, defStyleAttr) {

    companion object {
        const val TAG = "VipPriceView"
    }

    //上部价格列表adapter
    lateinit var mAdapter: VipPriceAdapter
    /**
     * Kept for callers to set; nothing in this view invokes it.
     */
    var listener: (() -> Unit)? = null
    /**
     * Called after a tap has moved the selection. It receives the chosen coupon and its position
     * inside the tapped list, not the combined position kept in selectedPosition.
     */
    var itemListener: ItemClickListener? = null
    /**
     * Combined index over both lists: main-list items use their own index, and no-ad items are
     * offset by the main list size. For example, with 3 main items, no-ad item 1 is stored as 4.
     * It stays -1 until checkTicket records a selection.
     */
    private var selectedPosition = -1

    //上部列表的订单描述
    private lateinit var orderDescView: TextView

    //是否开启免广告会员
    private var noAdEnabled = true

    //免广告会员提示
    private lateinit var noAdTipsView: TextView

    //免广告会员商品列表
    private lateinit var noAdRecyclerView: RecyclerView
    /**
     * Always created in init, whether or not the no-ad list is enabled, so the null-safe calls
     * only guard against later reassignment.
     */
    var mNoAdAdapter: VipPriceAdapter? = null

    //免广告商品的订单描述
    private lateinit var noAdOrderDescView: TextView

    //用于记录上报订单点击的时间，解决上报速度过快的问题
    var orderForBITimeMap: MutableMap<Coupon, Long>


    /**
     * Views are added in this order, which is also their top-to-bottom order: optional member
     * title, main list, main description, optional no-ad tip, no-ad list, no-ad description.
     */
    init {
        val arr = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.VipPriceView, 0, 0
        )
        // The field starts as true, but the attribute read here replaces it, and a missing
        // attribute gives false. Index 0 is the first attribute of the VipPriceView styleable.
        noAdEnabled = arr.getBoolean(0, false)
        if (noAdEnabled) {
            // The title has to be added before initPriceViews so that it sits above the main price
            // list.
            addMemberTitle()
        }
        // Recycled only after the single attribute has been read. The typed array must not be used
        // after this point.
        arr.recycle()
        orientation = VERTICAL
        initPriceViews()
        // noAdTipsView is lateinit and is only assigned inside this branch. Any later access must
        // be guarded by noAdEnabled, as updateData does.
        if (noAdEnabled) {
            //创建免广告提示文本(默认隐藏)
            noAdTipsView = TextView(context)
            noAdTipsView.setTextColor(context.resources.getColor(com.kwad.sdk.R.color.color_333333))
            noAdTipsView.textSize = 14f
            val noAdTipsStr = "免广告会员  仅免除广告 无多开权益"
            val spannableString = SpannableString(noAdTipsStr)
            // The span starts at index 7, just after the two spaces. Only the trailing explanation
            // becomes 12sp grey, and the leading label keeps the 14sp dark style.
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(context, 12F)),
                7, noAdTipsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    context.resources.getColor(R.color.color_666666)
                ),
                7, noAdTipsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            noAdTipsView.text = spannableString
            addView(
                noAdTipsView, LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).also { it.topMargin = DimenUtil.dp2px(context, 8) })
            noAdTipsView.visibility = GONE
        }


        noAdRecyclerView = RecyclerView(context)
        noAdRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        noAdRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        noAdRecyclerView.addItemDecoration(SpaceItemDecoration(DimenUtil.dp2px(context, 5)))
        mNoAdAdapter = VipPriceAdapter(context)
        // The no-ad adapter is passed first, so the tapped position indexes into the no-ad list
        // while the main list is only cleared. The main description is hidden because the
        // selection now belongs to this list.
        mNoAdAdapter?.setListener2(ItemClickListener { _, position ->
            val selectInAdapters = selectInAdapters(mNoAdAdapter, mAdapter, position)
            reportOrderBI(selectInAdapters)
            itemListener?.onItemClick(selectInAdapters, position)
            orderDescView.visibility = GONE
            showDesc(selectInAdapters, noAdOrderDescView)
        })
        noAdRecyclerView.adapter = mNoAdAdapter
        // Disabling the item animator stops every full notifyDataSetChanged from cross-fading all
        // price cards whenever the selection moves.
        noAdRecyclerView.itemAnimator = null

        addView(noAdRecyclerView, LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = DimenUtil.dp2px(context, 8) })

        noAdOrderDescView = TextView(context)
        noAdOrderDescView.textSize = 12f
        noAdOrderDescView.setTextColor(context.resources.getColor(R.color.color_666666))


        addView(noAdOrderDescView, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = DimenUtil.dp2px(context, 8) })

        //下部描述(默认隐藏)
        noAdOrderDescView.visibility = GONE

        // Assigned last in init. It must exist before any reportOrderBI call, and no call can
        // happen until a list has data.
        orderForBITimeMap = HashMap()
    }

    /**
     * 获取选择的商品
     */
    val selectedData: Coupon?
        get() {
            // Both lists are scanned, and the last selected item found wins, so a selected no-ad
            // item overrides a selected main item. An empty or null list contributes nothing.
            var selectedData: Coupon? = null
            mAdapter.datas?.forEach {
                if (it.isSelected) {
                    selectedData = it
                }
            }
            mNoAdAdapter?.datas?.forEach {
                if (it.isSelected) {
                    selectedData = it
                }
            }
            //统一显示订单描述
            selectedData?.let {
                val orderDesc = it.orderDesc()
                if (orderDesc.isNotEmpty()) {
                    orderDescView.text = orderDesc
                } else {
                    orderDescView.visibility = GONE
                }
            }
            return selectedData
        }

    /**
     * 显示描述信息
     */
    private fun showDesc(coupon: Coupon, orderDescView: TextView) {
        val orderDesc = coupon.orderDesc()
        if (orderDesc.isNotEmpty()) {
            orderDescView.visibility = VISIBLE
            orderDescView.text = orderDesc
        } else {
            orderDescView.visibility = GONE
        }
    }

    /**
     * A product supports the coupon when the key built as productType, then an underscore, then
     * productId appears in the coupon's supported keys. The main list is checked first and the
     * no-ad list only as a fallback. A null or unavailable coupon returns false straight away.
     */
    private fun hasSupportedOrder(checkedTicketBean: CouponBean?): Boolean {
        if (checkedTicketBean == null || !checkedTicketBean.isAvailable()) {
            return false
        }
        val supportedKeys = checkedTicketBean.supportedKeys()
        val supportOrder = mAdapter.datas?.takeIf { it.isNotEmpty() }?.any {
            // Unlike the search in checkTicket, cycle-pay products are not excluded here, so a
            // list holding only cycle-pay matches still passes this check.
            supportedKeys.contains("${it.productType()}_${it.productId()}")
        } ?: false
        return if (supportOrder) {
            true
        } else {
            mNoAdAdapter?.let {
                it.datas?.takeIf { it.isNotEmpty() }?.any {
                    supportedKeys.contains("${it.productType()}_${it.productId()}")
                } ?: false
            } ?: false
        }
    }

    /**
     * 优惠券是不是可用
     */
    fun checkTicket(checkedTicketBean: CouponBean?): Boolean {
        // Returns true when the coupon can stay applied, which includes the case where nothing is
        // selected. Returns false when the coupon is null, matches no product, or has no
        // non-cycle-pay match, and also when any exception occurs.
        try {
            //优惠券如果是空，不可用
            LogUtil.d(TAG, "checkedTicketBean = $checkedTicketBean")
            if (checkedTicketBean == null) {
                return false
            }
            // This toast-and-return path runs before the selection is touched, so the lists stay
            // exactly as they were.
            if (!hasSupportedOrder(checkedTicketBean)) {
                //没有支持该优惠券的商品
                ToastUtil2.showToast(context, ResUtil.getString(context, R.string.can_not_use_free_multi))
                return false
            }
            //当前选中项
            val selectedData = selectedData
            if (selectedData != null) {
                val datas = mAdapter.datas
                val isType107 = TextUtils.equals(
                    selectedData.productType(),
                    "107"
                )
                // If the current product type is 102 or 107, only the main list is cleared. Any
                // other type clears only the no-ad list. In either case selectedPosition records
                // the old combined position, so it can be restored if no match is found.
                if (TextUtils.equals(selectedData.productType(), "102")
                    || isType107
                ) {
                    datas.forEachIndexed { index, couponBean ->
                        if (couponBean.isSelected) {
                            selectedPosition = index
                        }
                        couponBean.isSelected = false
                    }
                } else {
                    mNoAdAdapter?.let {
                        it.datas?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, couponBean ->
                            if (couponBean.isSelected) {
                                // The offset keeps the no-ad positions after the main ones. For
                                // example, with 4 main items, no-ad index 0 is stored as 4.
                                selectedPosition = datas.size + index
                            }
                            couponBean.isSelected = false
                        }
                    }
                }
                //0-不支持,1-上部列表支持,2-免广告列表支持
                var support = 0
                // The first non-cycle-pay item with a supported key is selected. The no-ad search
                // below runs only when the main list has no match.
                if (checkedTicketBean.supportedKeys().isNotEmpty()) {
                    //查找上部列表中是否有支持项，定位至支持位置
                    datas.withIndex().any { (index, bean) ->
                        val s = "${bean.productType()}_${bean.productId()}"
                        // Cycle-pay products are skipped even when their key matches, so a coupon
                        // is never moved onto a recurring product.
                        if (!BasePay.isCyclePay(bean.productType())) {
                            if (checkedTicketBean.supportedKeys().contains(s)) {
                                LogUtil.d(TAG, "support order = $bean")
                                bean.isSelected = true
                                showDesc(bean, orderDescView)
                                selectedPosition = index
                                support = 1
                                // Returning true from any stops the scan at the first match, so
                                // only one item in the list becomes selected.
                                return@any true
                            }
                            return@any false
                        } else return@any false
                    }
                    //再查找免广告列表中是否有支持项
                    if (support == 0) mNoAdAdapter?.let {
                        it.datas?.takeIf { it.isNotEmpty() }?.withIndex()?.any { (index, bean) ->
                            val s = "${bean.productType()}_${bean.productId()}"
                            if (!BasePay.isCyclePay(bean.productType())) {
                                if (checkedTicketBean.supportedKeys().contains(s)) {
                                    LogUtil.d(TAG, "support order = $bean")
                                    bean.isSelected = true
                                    showDesc(bean, noAdOrderDescView)
                                    selectedPosition = datas.size + index
                                    support = 2
                                    return@any true
                                }
                                return@any false
                            } else return@any false
                        }
                    }
                }
                LogUtil.d(TAG, "checkedPosition = $selectedPosition,support=$support")
                //不可用，提示，并重置为之前选中项
                if (support == 0) {
                    ToastUtil2.showToast(context, ResUtil.getString(context, R.string.can_not_use_free_multi))
                    if (datas.size > selectedPosition) {
                        datas[selectedPosition].isSelected = true
                    } else {
                        val noAdPosition = selectedPosition - datas.size
                        mNoAdAdapter?.let {
                            it.datas?.get(noAdPosition)
                        }?.isSelected = true
                    }
                    return false
                } else {
                    if (support == 1) {
                        // A full refresh is needed because items were both deselected and selected
                        // outside the adapter. The scroll is posted so that it runs after the
                        // refresh has been laid out.
                        notifyAdapters()
                        noAdOrderDescView.visibility = GONE
                        priceContentView.post {
                            priceContentView.scrollToPosition(selectedPosition)
                        }
                    } else if (support == 2) {
                        notifyAdapters()
                        orderDescView.visibility = GONE
                        noAdRecyclerView.post {
                            // Converts the combined position back to a no-ad index. For example, 5
                            // with 3 main items becomes 2. The non-negative check protects the
                            // scroll call.
                            val position = selectedPosition - datas.size
                            if (position >= 0) {
                                noAdRecyclerView.scrollToPosition(position)
                            }
                        }
                    }
                    // This is reported through the getter rather than the local copy, so it
                    // reflects the newly selected item and refreshes the main description text.
                    reportOrderBI(this.selectedData)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private lateinit var priceContentView: RecyclerView
    /**
     * Builds the main list and its description view. It must run from init after the optional
     * title so the view order comes out right.
     */
    private fun initPriceViews() {
        //创建上部价格列表
        priceContentView = RecyclerView(context)
        priceContentView.overScrollMode = View.OVER_SCROLL_NEVER
        priceContentView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        priceContentView.addItemDecoration(SpaceItemDecoration(DimenUtil.dp2px(context, 5)))
        mAdapter = VipPriceAdapter(context)
        // Tapping the main list selects within it and clears the no-ad list, then hides the no-ad
        // description and shows this item's description.
        mAdapter.setListener2(ItemClickListener { _, position ->
            val selectInAdapters = selectInAdapters(mAdapter, mNoAdAdapter, position)
            reportOrderBI(selectInAdapters)
            itemListener?.onItemClick(selectInAdapters, position)
            noAdOrderDescView.visibility = GONE
            showDesc(selectInAdapters, orderDescView)
        })
        priceContentView.adapter = mAdapter
        priceContentView.itemAnimator = null
        addView(priceContentView, LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = DimenUtil.dp2px(context, 8) })

        //下部描述(默认隐藏)
        orderDescView = TextView(context)
        orderDescView.textSize = 12f
        orderDescView.setTextColor(context.resources.getColor(R.color.color_666666))


        addView(orderDescView, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = DimenUtil.dp2px(context, 8) })
        // Stays hidden until showDesc finds a non-empty description.
        orderDescView.visibility = GONE
    }


    //添加分身会员标题
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun addMemberTitle() {
        val titleView = TextView(context)
        titleView.setTextColor(context.resources.getColor(com.kwad.sdk.R.color.color_333333))
        titleView.textSize = 14f
        val memberTitleStr = "分身会员  开通立享全部权益"
        val spannableString = SpannableString(memberTitleStr)
        // The span starts at index 6, past the two spaces, so only the trailing text is styled
        // smaller and grey.
        spannableString.setSpan(
            AbsoluteSizeSpan(DensityUtil.sp2px(context, 12F)),
            6, memberTitleStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                context.resources.getColor(R.color.color_666666)
            ),
            6, memberTitleStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        titleView.text = spannableString
        addView(titleView)
    }

    /**
     * Sends one click event per selected coupon. Repeat reports for the same coupon key within
     * 1000 ms are dropped. abs keeps the check working even if the clock moves backward. The
     * timestamp is stored before sending, so a failed send still starts the throttle window.
     */
    private fun reportOrderBI(selectedData: Coupon?) {
        LogUtil.d(TAG, "orderForBI: $selectedData")
        selectedData ?: return
        if (orderForBITimeMap.containsKey(selectedData)) {
            val time = orderForBITimeMap[selectedData]!!
            if (abs(System.currentTimeMillis() - time) < 1000) {
                LogUtil.d(TAG, "orderForBI: too fast in 1000ms")
                return
            }
        }
        orderForBITimeMap[selectedData] = System.currentTimeMillis()
        // The UI name comes from the context only when it implements IUiInfo. Otherwise an empty
        // value is reported.
        val activityName = if (context is IUiInfo) {
            (context as IUiInfo).getUiName()
        } else {
            ""
        }
        try {
            BiReport.builder()
                .putKey("da_activity", activityName)
                .putKey("da_order_name", selectedData.name())
                .putKey("da_order_id", selectedData.orderId())
                .putKey("da_vip_type", PU.getVipType(selectedData.productType()))
                .putKey("da_order_price", selectedData.price().toFloat())
                .putKey("da_view", selectedData.name())
                .apply("da_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Selects item index of the first adapter's list and clears every item in both lists, so at
     * most one item is selected across the two lists. Both adapters are then fully refreshed.
     * index must be valid for the first adapter's data.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectInAdapters(
        adapter: VipPriceAdapter?,
        noAdAdapter: VipPriceAdapter?,
        index: Int
    ): Coupon {
        // A null or empty list is replaced by a fresh empty list, so the clearing loops never have
        // to deal with null.
        val mData = if (adapter?.datas?.isNotEmpty() == true) {
            adapter.datas
        } else {
            mutableListOf()
        }
        val mNoAdData = if (noAdAdapter?.datas?.isNotEmpty() == true) {
            noAdAdapter.datas
        } else {
            mutableListOf()
        }
        val selectData = mData[index]
        mData.forEach {
            it.isSelected = false
        }
        mNoAdData.forEach {
            it.isSelected = false
        }
        selectData.isSelected = true
        adapter?.notifyDataSetChanged()
        noAdAdapter?.notifyDataSetChanged()
        return selectData
    }

    /**
     * Full refresh of both lists. It is needed after selection flags are changed directly on the
     * data objects.
     */
    fun notifyAdapters() {
        mAdapter.notifyDataSetChanged()
        mNoAdAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新数据
     */
    fun updateData(dataList: List<Coupon>) {
        // No-ad products go to the second list and everything else goes to the main list, and the
        // input order is kept within each list.
        val mData = mutableListOf<Coupon>()
        val mNoAdData = mutableListOf<Coupon>()
        //确定是否有免广告商品
        dataList.forEach {
            if (PU.isNoAdProduct(
                    it.productType()
                )
            ) {
                mNoAdData.add(it)
            } else {
                mData.add(it)
            }
            if (it.isSelected) {
                if (PU.isNoAdProduct(
                        it.productType()
                    )
                ) {
                    // This return only skips the rest of the current item, after it has been added
                    // to its list. The description and report run only when that adapter held no
                    // data before, which in practice means the first load.
                    if (mNoAdAdapter?.datas?.isEmpty() == false) return@forEach
                    showDesc(it, noAdOrderDescView)
                    reportOrderBI(it)
                } else {
                    if (this.mAdapter.datas?.isEmpty() == false) return@forEach
                    showDesc(it, orderDescView)
                    reportOrderBI(it)
                }
            }
        }
        LogUtil.d(TAG, "updateData: mData = $mData, mNoAdData = $mNoAdData")
        // The no-ad adapter is left unchanged when there are no no-ad products, so any data it had
        // before remains. The tip view exists only when noAdEnabled.
        if (mNoAdData.isNotEmpty()) {
            if (noAdEnabled) noAdTipsView.visibility = VISIBLE
            mNoAdAdapter?.upDateData(mNoAdData)
        }
        // The main adapter always receives its list, even an empty one.
        mAdapter.upDateData(mData)
    }


    /**
     * Inner adapter shared by both lists. It reads noAdEnabled from the outer view to decide card
     * width, and forwards taps to the listener set through setListener2.
     */
    inner class VipPriceAdapter(context: Context) :
        BaseRecyclerAdapter<Coupon>(context, R.layout.item_member_vip_price_layout) {

        private var listener: ItemClickListener? = null

        fun setListener2(listener: ItemClickListener?) {
            this.listener = listener
        }

        /**
         * An empty value makes the view INVISIBLE, so it keeps its layout space. The old text is
         * left in place and only hidden.
         */
        private inline fun TextView.bindText(valueProvider: () -> CharSequence) {
            val textStr = valueProvider()
            val visibility = if (TextUtils.isEmpty(textStr)) {
                View.INVISIBLE
            } else {
                View.VISIBLE.also {
                    text = textStr
                }
            }
            this.visibility = visibility
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val viewHolder = super.onCreateViewHolder(parent, viewType)
            // Cards get a fixed width of 99 dp only in the single-list layout. Otherwise the
            // layout's own width is kept.
            if (!noAdEnabled) {
                viewHolder.itemView.layoutParams.width = DensityUtil.dip2px(context, 99f)
            }
            val content = viewHolder.getView<TextView>(R.id.vip_price_content)
            content.layoutParams.width = LayoutParams.WRAP_CONTENT
            content.layoutParams.height = LayoutParams.WRAP_CONTENT
            (content.layoutParams as ConstraintLayout.LayoutParams).goneTopMargin = DensityUtil.dip2px(context, 10f)
            content.setTextColor(Color.parseColor("#3B1A00"))
            content.paint.isFakeBoldText = true
            viewHolder.itemView.setOnClickListener {
                val adapterPosition = viewHolder.adapterPosition
                // A holder that has been removed or is still pending layout reports NO_POSITION.
                // Such taps are ignored so that datas is never indexed with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.let {
                    val couponBean: Coupon =
                        datas[adapterPosition]
                    it.onItemClick(couponBean, adapterPosition)
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            val cornerView: TextView = holder.getView(R.id.vip_price_corner)
            val priceTitleView: TextView = holder.getView(R.id.vip_price_title)
            val priceValueView: TextView = holder.getView(R.id.vip_price_value)
            val priceOriginView: TextView = holder.getView(R.id.vip_price_origin_value)
            val priceContentView: TextView = holder.getView(R.id.vip_price_content)
            val orderSUbTitleView: TextView = holder.getView(R.id.order_sub_title)

            val member = datas[position]
            val cycle = BasePay.isCyclePay(member.productType())
            // Cycle-pay products show the price computed by PU.getCyclePayFuturePrice, while other
            // products show their own price.
            val price = if (cycle) {
                PU.getCyclePayFuturePrice(mContext, member)
            } else {
                member.price()
            }
            // For the original price type, the text is the price followed by the yuan sign, for
            // example 30 becomes 30元. Everything before the last yuan sign is made bold and 24 sp
            // or 20 sp, and the original-price line is removed.
            if (TextUtils.equals("original", member.priceType())) {
                priceValueView.bindText {
                    String.format("%1s元", price).let {
                        SpannableString(it).also {
                            val indexOf = it.lastIndexOf("元")
                            if (indexOf != -1) {
                                it.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                it.setSpan(
                                    AbsoluteSizeSpan(
                                        DensityUtil.sp2px(
                                            context, if (DeviceConfig.isLargePriceStyle()) 24F else 20F
                                        )
                                    ),
                                    0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                }
                priceOriginView.visibility = GONE
            } else {
                // For other price types, the text is the currency prefix followed by the unit
                // price. The span runs from index 1 to just before the last slash, so it assumes a
                // one-character prefix. Without a slash, no styling is applied. A separate line
                // then shows the total price.
                priceValueView.bindText {
                    SpannableString(
                        mContext.getString(com.kwad.sdk.R.string.monetary_unit_yuan) + member.unitPrice()
                    ).also { spannableString ->
                        val indexOf = spannableString.lastIndexOf("/")
                        if (indexOf != -1) {
                            spannableString.setSpan(
                                StyleSpan(Typeface.BOLD),
                                1, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                AbsoluteSizeSpan(
                                    DensityUtil.sp2px(
                                        context, if (DeviceConfig.isLargePriceStyle()) 24F else 20F
                                    )
                                ),
                                1, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                priceOriginView.bindText {
                    "合计￥$price"
                }
            }
            priceContentView.bindText {
                member.name()
            }

            priceTitleView.bindText {
                member.title()
            }

            // Set directly rather than through bindText, so the text is always written, even when
            // it is empty.
            orderSUbTitleView.text = member.subTitle()
            orderSUbTitleView.visibility = if (TextUtils.isEmpty(member.subTitle())) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            // In the large price style the corner view becomes a badge that shows only on the
            // selected card, and the price colour marks the selection. Otherwise the corner view
            // shows the coupon's corner text.
            if (DeviceConfig.isLargePriceStyle()) {
                cornerView.setBackgroundResource(R.drawable.bg_buy_member_price_corner)
                cornerView.visibility = if (member.isSelected) VISIBLE else GONE
                priceValueView.setTextColor(resources.getColor(if (member.isSelected) R.color.color_F45944 else com.kwad.sdk.R.color.color_333333))
            } else {
                cornerView.bindText {
                    member.cornerText()
                }
            }
            holder.itemView.setBackgroundResource(
                if (DeviceConfig.isLnStyle()) {
                    R.drawable.member_buy_vip_price_bg_ln
                } else {
                    R.drawable.member_buy_vip_price_bg
                }
            )
            // The selected state drives the background drawable's state list, so it has to be set
            // on every bind because views are recycled.
            holder.itemView.isSelected =
                member.isSelected
        }

    }

    /**
     * A fun interface lets both adapters accept the lambda listeners that are created in init and
     * initPriceViews.
     */
    fun interface ItemClickListener {
        fun onItemClick(data: Coupon, position: Int)
    }


}
