/*
 * Supplies data for a membership screen: a fixed list of service menu entries, the coupon and
 * payment options, and a UserStateInfo for the current user's login and membership state.
 * loadPayOptions hands AdCacheLoader an OrderCallback, which forwards start, fail and finish
 * unchanged. On success, that callback joins the loaded coupons with a payment list built from
 * PayInfoManager. fetchMemberInfo runs buildMemberInfo either right away or after LoginController
 * refreshes user info, so the result reflects what LoginController, AdSuppressionChecker and
 * stored values hold at that moment.
 */
package app.vip.member

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.adcache.AdCacheLoader
import app.api.PayInfoManager
import app.membership.MenuItemBean
import app.membership.PaymentInfo
import app.membership.UserStateInfo
import com.android.app.resource.R
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.Coupon
import com.selrinor.da.nui.gesturelock.DateUtil
import login.LoginController
import java.text.SimpleDateFormat

class MemberInfoProvider {
    @SuppressLint("SimpleDateFormat")
    val dateFormat =
        SimpleDateFormat("yyyy-MM-dd")

    /**
     * Builds a fresh list on each call, with ids 0, 2 and 3 marking the purchase-records, FAQ and
     * customer-service entries.
     */
    fun getServiceEntries(): List<MenuItemBean> {
        val entries: ArrayList<MenuItemBean> = ArrayList<MenuItemBean>()
        entries.add(MenuItemBean(0, R.drawable.member_buy_record, R.string.purchase_records))
        entries.add(MenuItemBean(2, R.drawable.member_problem, R.string.f_a_q))
        entries.add(
            MenuItemBean(
                3,
                R.drawable.img_customer_service,
                R.string.consult_customer_service
            )
        )
        return entries
    }

    /**
     * force is passed unchanged to AdCacheLoader, and the loader's callbacks are forwarded through
     * OrderCallback.
     */
    fun loadPayOptions(
        ctx: Context,
        force: Boolean,
        onStart: () -> Unit,
        onSuccess: (List<Coupon>, List<PaymentInfo>, Boolean) -> Unit,
        onFail: (Int) -> Unit,
        onFinish: () -> Unit
    ) {
        val adCallback =
            OrderCallback(onStart,ctx,onSuccess,onFail,onFinish)
        AdCacheLoader.loadAds(
            ctx,
            force,
            adCallback
        )
    }

    /**
     * When refresh is true, user info is refreshed remotely before the state is built. Otherwise the
     * state is built from cached data and onFinish runs before this method returns.
     */
    fun fetchMemberInfo(ctx: Context, refresh: Boolean, onFinish: (UserStateInfo) -> Unit) {
        if (refresh) {
            // The fetchUserInfo callback runs buildMemberInfo, so the state is built after the
            // refresh. The return keeps onFinish from also running a second time with the data as
            // it was before the refresh.
            LoginController.instance.fetchUserInfo(ctx) { onFinish(buildMemberInfo(ctx)) }
            return
        }
        onFinish(buildMemberInfo(ctx))
    }

    class OrderCallback(
        private val onStart: () -> Unit,
        private val ctx: Context,
        private val onSuccess: (List<Coupon>, List<PaymentInfo>, Boolean) -> Unit,
        private val onFail: (Int) -> Unit,
        private val onFinish: () -> Unit
    ) :
        AdCacheLoader.AdCallback {
        override fun onStart() {
            onStart.invoke()
        }

        /**
         * Payment types with typeId 1 or 2 become PaymentInfo entries that differ only in icon,
         * and any other typeId is dropped; defaultValue 1 marks an entry as the default. For
         * example, a server list with typeIds 1, 3 and 2 yields two entries, in that order.
         */
        override fun onAdsLoaded(
            orderData: List<Coupon>,
            fromLocal: Boolean
        ) {
            val payUrlBean =
                PayInfoManager.instance.getPayInfo(ctx)
            val payList: MutableList<PaymentInfo> = ArrayList<PaymentInfo>()
            if (payUrlBean != null) {
                val infos = payUrlBean.list
                if (infos != null) {
                    for (payTypeInfo in infos) {
                        if (payTypeInfo.typeId == 1) {
                            payList.add(
                                PaymentInfo(
                                    payTypeInfo.payTypeId,
                                    payTypeInfo.payShowName,
                                    R.drawable.item_alipay,
                                    payTypeInfo.cornerMark,
                                    payTypeInfo.defaultValue == 1,
                                    payTypeInfo.typeId,
                                    payTypeInfo.paySceneId,
                                    1
                                )
                            )
                        }
                        if (payTypeInfo.typeId == 2) {
                            payList.add(
                                PaymentInfo(
                                    payTypeInfo.payTypeId,
                                    payTypeInfo.payShowName,
                                    R.drawable.item_mm_pay,
                                    payTypeInfo.cornerMark,
                                    payTypeInfo.defaultValue == 1,
                                    payTypeInfo.typeId,
                                    payTypeInfo.paySceneId,
                                    1
                                )
                            )
                        }
                    }
                }
            }
            // An empty result, from missing pay info, a null list or only unknown typeIds, is
            // replaced by one hard-coded default entry with id 1, typeId 1 and scene 1. As a
            // result, onSuccess never receives an empty payment list.
            if (payList.isEmpty()) {
                payList.add(
                    PaymentInfo(1, "支付宝", R.drawable.item_alipay, "", true, 1, 1, 1)
                )
            }
            onSuccess(orderData, payList, fromLocal)

        }

        override fun onFail(error: Int) {
            this.onFail.invoke(error)
        }

        override fun onFinish() {
            this.onFinish.invoke()
        }
    }

    /**
     * Returns one of five shapes: not logged in, logged in without a usable token, VIP, grade-5
     * ad-free member, or ordinary logged-in user. The last UserStateInfo argument is 0 for the
     * first two, 2 for VIP and ad-free, and 1 otherwise.
     */
    fun buildMemberInfo(context: Context): UserStateInfo {
        // isFree holds whatever PU.isNetworkAvailable returns. It chooses between the trial expiry
        // text and the fixed not-a-member text, and later decides whether hasVip is consulted.
        val isFree: Boolean = PU.isNetworkAvailable(context)
        var typeText: String
        var expiryText: String
        if (isFree) {
            // The stored trial end time is read with a default of 0L, turned into its decimal
            // string and passed through PU.getMd5. The result follows the try-use title.
            val timeString: String = PU.getMd5(
                SpM.getLong(
                    context,
                    "alipay",
                    "free_one_trial_endTime",
                    0L
                ).toString()
            )
            expiryText = context.getString(R.string.try_use_endtime_title) + timeString
        } else {
            expiryText = "尚未开通会员"
        }
        // When logged out and isFree is false, the label depends on hasVip, and a VIP also has
        // expiryText replaced by the local expire date. When isFree is true, the premium label is
        // used without checking hasVip.
        if (!LoginController.instance.isLoggedIn(context)) {
            typeText =
                if (!isFree) {
                    if (!AdSuppressionChecker.hasVip(context)) {
                        "普通用户"
                    } else {
                        expiryText =
                            "会员有效期至: " + AdSuppressionChecker.getVipExpireDate(context)
                        "高级会员"
                    }
                } else {
                    "高级会员"
                }
            return UserStateInfo(
                "",
                "去登录",
                expiryText,
                typeText,
                R.drawable.member_avatar_no_vip_default,
                0
            )
        }
        val userInfo =
            LoginController.instance.getCachedUserInfo()
        // A login with no cached user or an empty access token is shown like a logged-out one, but
        // always with the ordinary-user label and without a hasVip check.
        if (userInfo == null || TextUtils.isEmpty(userInfo.accessToken)) {
            return UserStateInfo(
                "",
                "去登录",
                expiryText,
                "普通用户",
                R.drawable.member_avatar_no_vip_default,
                0
            )
        }
        val adVipExpireTime = userInfo.adVipExpireTime
        // The ad-free expiry is compared in seconds with the current time. A blank value, "0", or
        // a non-numeric value (toLongOrNull gives 0) makes isAdVip false. The !! throws if
        // adVipExpireTime is null.
        val isAdVip =
            !adVipExpireTime!!.isBlank() && adVipExpireTime != "0" && (userInfo.adVipExpireTime.toLongOrNull()
                ?: 0) > System.currentTimeMillis() / 1000
        // isVip is checked first, so a user who is both VIP and ad-free VIP takes this branch and
        // only gets the ad-free date appended.
        return if (AdSuppressionChecker.isVip(context, false)) {
            var vipInfo = expiryText
            val vipExpireTime = userInfo.vipExpireTime
            // The server vipExpireTime is used when present. If it is blank or "0", the local
            // expire date is used only when isFree is false; otherwise the trial text stays. The
            // !! throws on a null value.
            if (!vipExpireTime!!.isBlank() && vipExpireTime != "0") {
                vipInfo = "会员有效期至: " + DateUtil.formatUnixDate(
                    userInfo.vipExpireTime
                )
            } else if (!isFree) {
                vipInfo = "会员有效期至: " + AdSuppressionChecker.getVipExpireDate(
                    context
                )
            }
            if (isAdVip) {
                vipInfo = vipInfo + "\n去广告有效期至: " + DateUtil.formatUnixDate(
                    userInfo.adVipExpireTime
                )
            }
            UserStateInfo(
                userInfo.userIcon,
                userInfo.userName,
                vipInfo,
                "高级会员",
                R.drawable.member_avatar_vip_default,
                2
            )
        } else if (userInfo.grade == "5" && isAdVip) {
            UserStateInfo(
                userInfo.userIcon,
                userInfo.userName,
                if (isFree) (expiryText + "\n去广告有效期至: " + DateUtil.formatUnixDate(userInfo.adVipExpireTime)) else ("去广告有效期至: " + DateUtil.formatUnixDate(
                    userInfo.adVipExpireTime
                )),
                "去广告会员",
                R.drawable.member_avatar_vip_default,
                2
            )
        } else {
            // The label rules match the logged-out case, but the user's own name and icon are
            // returned.
            val vipTitle: String?
            if (!isFree) {
                if (!AdSuppressionChecker.hasVip(context)) {
                    vipTitle = "普通用户"
                } else {
                    expiryText =
                        "会员有效期至: " + AdSuppressionChecker.getVipExpireDate(context)
                    vipTitle = "高级会员"
                }
            } else {
                vipTitle = "高级会员"
            }
            UserStateInfo(
                userInfo.userIcon,
                userInfo.userName,
                expiryText,
                vipTitle,
                R.drawable.member_avatar_no_vip_default,
                1
            )
        }
    }
}
