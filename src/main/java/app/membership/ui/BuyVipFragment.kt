/*
 * Helpers for a VIP purchase screen: a coupon countdown that relabels a view each second and, on
 * expiry, clears the fragment's coupon state; an adapter that styles VIP right rows; and a
 * function that hands payment options to a PaymentView through a shared reference.
 */
package app.membership.ui

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.membership.PaymentInfo
import app.vip.VipRightBean
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.module.member.ui.view.PaymentView
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.privacy.TimeFormatter
import kotlin.jvm.internal.Ref

class BuyVipFragment {
    class CouponCountdownTimer(millis: Long, private val view: TextView, private val fragment:BuyVipFragment) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            fragment.apply {
                mQuavomexCouponLayout.visibility = View.GONE
                updateCouponItem(false)
                mViewModel.setTicket(null)
                setCoupon(null)
                setTicketId(null)
                // The discount reload runs only after the ticket, coupon and ticket id have all
                // been set to null.
                mViewModel.loadCouponDiscount()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            view.text = StringBuilder().apply {
                append(fragment.context.getString(R.string.valid_time_remaining))
                // Integer division drops the remainder, so 65,999 ms left passes 65 seconds to the
                // formatter.
                append(TimeFormatter.formatedTime(millisUntilFinished / 1000))
            }.toString()
        }
    }

    class VipRightsAdapter(private val context: Context, data: ArrayList<VipRightBean>) : BaseRecyclerAdapter<VipRightBean>(context, R.layout.item_new_vip_rights, data) {
        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            (holder.getView(R.id.item_describe) as TextView).apply {
                text = mDatas [position].vipRight
                setTextColor(Color.parseColor("#333333"))
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    topMargin = DensityUtil.dp2px(context, 8f)
                }
            }
            (holder.getView(R.id.item_img) as ImageView).apply {
                setImageResource(mDatas[position].drawableRes)
                // Width and height become 40 dp each on every bind, whatever the layout file sets.
                layoutParams.width = DensityUtil.dp2px(context, 40f)
                layoutParams.height = DensityUtil.dp2px(context, 40f)
            }
        }
    }

    class PaymentListUpdater(private val paymentViewRef:Ref.ObjectRef<PaymentView>) : (List<PaymentInfo>) -> Unit {
        override fun invoke(data: List<PaymentInfo>) {
            // element is read on each call, so the list reaches whatever PaymentView the ref holds
            // at that moment, not the one it held at construction.
            paymentViewRef.element.setPayTypes(data)
        }

    }
}
