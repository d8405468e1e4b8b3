/*
 * Assembles what the member center screen shows: a profile card built from login state and VIP
 * status, a fixed benefit list, purchasable goods paired with payment methods, and the menu
 * entries. The card and the payment options arrive through callbacks, because they may first wait
 * for an account refresh or a page load. Benefits and menu items are returned directly. Payment
 * options come from PageLoader's order data combined with PayConfigHelper's configured pay types.
 */
package com.selrinor.da.nui.module.member.vip

import android.content.Context
import android.text.TextUtils
import com.android.app.resource.R
import com.selrinor.da.nui.GUB
import com.selrinor.da.nui.abi.AbTestUtil
import com.selrinor.da.nui.abi.OrderBean
import com.selrinor.da.nui.ad.model.CommUtils
import com.selrinor.da.nui.ad.model.DateUtil
import com.selrinor.da.nui.channel.SubChannelUtil
import com.selrinor.da.nui.loader.PageLoader
import com.selrinor.da.nui.module.login.LoginController
import com.selrinor.da.nui.module.member.vip.bean.MemberCard
import com.selrinor.da.nui.module.member.vip.bean.MenuItemBean
import com.selrinor.da.nui.module.member.vip.bean.PaymentInfo
import com.selrinor.da.nui.module.member.vip.bean.PrivilegeInfo
import com.galtenor.kxqp.network.PayConfigHelper
import java.text.SimpleDateFormat

class MemberInfoProvider {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * When force is false, the card is built at once from the login state already held. When force
     * is true, account info is refreshed first and onFinish runs inside that refresh callback, so
     * it can fire later than this call returns.
     */
    fun loadMemberCard(ctx: Context, force: Boolean, onFinish: (MemberCard) -> Unit) {
        if (!force) {
            onFinish(buildMemberCard(ctx))
            return
        }
        LoginController.fetchAccountInfoThen(ctx) {
            onFinish(buildMemberCard(ctx))
        }
    }

    private fun buildMemberCard(context: Context): MemberCard {
        // vipType separates three outcomes: 0 for signed out or no usable token (both early
        // returns build the same login-prompt card), 1 for a logged-in non-VIP, and 2 for a VIP.
        if (!LoginController.isLoggedIn(context)) {
            return MemberCard(
                headUrl = "",
                nickName = "去登录",
                subtitle = "尚未开通会员",
                tag = "普通用户",
                avatarRes = R.drawable.member_avatar_no_vip_default,
                vipType = 0
            )
        }
        val userInfo = LoginController.getUserInfo()
        // The logged-in flag alone is not enough here: a null user or an empty access token also
        // gets the signed-out card.
        if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken)) {
            return MemberCard(
                headUrl = "",
                nickName = "去登录",
                subtitle = "尚未开通会员",
                tag = "普通用户",
                avatarRes = R.drawable.member_avatar_no_vip_default,
                vipType = 0
            )
        }
        // VIP status comes from CommUtils, not from userInfo, while the expiry shown in the
        // subtitle is userInfo.vipExpireTime formatted by DateUtil.
        val isVip = CommUtils.isVipUser()
        return if (isVip) {
            MemberCard(
                headUrl = userInfo.userIcon,
                nickName = userInfo.userName,
                subtitle = "有效期至: ${DateUtil.formatDate(userInfo.vipExpireTime)}",
                tag = "高级会员",
                avatarRes = R.drawable.member_avatar_vip_default,
                vipType = 2
            )
        } else {
            MemberCard(
                headUrl = userInfo.userIcon,
                nickName = userInfo.userName,
                subtitle = "会员尚未开通",
                tag = "普通用户",
                avatarRes = R.drawable.member_avatar_no_vip_default,
                vipType = 1
            )
        }
    }

    fun getBenefits(): List<PrivilegeInfo> = listOf(
        PrivilegeInfo("无限多开", R.drawable.member_multi_no_limit),
        PrivilegeInfo("免除广告", R.drawable.member_no_ad),
        PrivilegeInfo("应用变身", R.drawable.member_change_app),
        PrivilegeInfo("私密空间", R.drawable.member_prive_space)
    )

    /**
     * Wraps PageLoader's callback and forwards start, error and finish unchanged. Only onPages is
     * transformed, adding payment methods to the order data and passing fromCache through as the
     * third argument.
     */
    fun loadPayOptions(ctx: Context, force: Boolean, onStart: () -> Unit, onSuccess: (List<OrderBean>, List<PaymentInfo>, Boolean) -> Unit, onFail: (Int) -> Unit, onFinish: () -> Unit) {
        PageLoader.loadPages(ctx, force, object : PageLoader.LoadCallback {
            override fun onStart() {
                onStart.invoke()
            }

            override fun onPages(orderData: List<OrderBean>, fromCache: Boolean) {
                val intervalConfig = PayConfigHelper.getGoodsPayType(ctx)
                val paymentList = mutableListOf<PaymentInfo>()

                // 1 = Alipay, 2 = WeChat Pay; other types are skipped
                intervalConfig?.payTypes?.map {
                    when (it.payType) {
                        1 -> {
                            // selected == 1 marks the preselected method. The last argument
                            // matches the payPriority of 1 used in the fallback below.
                            paymentList.add(PaymentInfo(it.id, it.name, R.drawable.item_alipay, it.desc, it.selected == 1, it.payType, it.channel, 1))
                        }
                        2 -> {
                            paymentList.add(PaymentInfo(it.id, it.name, R.drawable.item_wechat_pay, it.desc, it.selected == 1, it.payType, it.channel, 1))
                        }
                        else -> {}
                    }
                }

                // Fall back to Alipay when no payment type is configured
                if (paymentList.isEmpty()) {
                    // This fallback means onSuccess never receives an empty payment list. For
                    // example, a null config or one with only unknown pay types yields a single
                    // preselected Alipay entry.
                    paymentList.add(PaymentInfo(1, "支付宝", R.drawable.item_alipay, "", true, 1, 1, payPriority = 1))
                }
                onSuccess(orderData, paymentList, fromCache)
            }

            override fun onError(orderId: Int) {
                onFail.invoke(orderId)
            }

            override fun onFinish() {
                onFinish.invoke()
            }

        })
    }


    /**
     * The base list holds ids 0 and 2. When the condition below holds, id 3 is inserted at index
     * 1, giving the order 0, 3, 2, so customer service sits between purchase records and FAQ.
     */
    fun getMenuItems(): List<MenuItemBean> {
        val list = arrayListOf(
            MenuItemBean(0, R.drawable.member_buy_record, R.string.purchase_records),
            MenuItemBean(2, R.drawable.member_problem, R.string.f_a_q),
        )

        // Dedicated customer service is offered to VIP users and certain channels
        val subChannel = GUB.getSubChId(AbTestUtil.getContext())
        // The checks are ORed and evaluated left to right, so the channel lookups run only for
        // non-VIP users.
        if (CommUtils.isVipUser() || subChannel == 52 || SubChannelUtil.isSubChannelMatched(subChannel) || SubChannelUtil.isChannelMatched(AbTestUtil.getApplication())) {
            list.add(1, MenuItemBean(3, R.drawable.img_customer_service, R.string.dedicated_customer_service))
        }
        return list
    }
}
