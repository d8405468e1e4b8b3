/*
 * Drives the user-center tab: a RecyclerView whose added header shows the user name, VIP tag, VIP
 * and ad-free expiry lines and a discount tip, above a menu of setting rows. onAttach keeps the
 * context and onCreate asks NoticeManager for notices to set the message row's red dot.
 * onCreateView builds the list and header before refreshUserInfo fills the header from the stored
 * profile, and onResume sends an analytics event and refreshes again. Header taps and row taps
 * share one 300 ms debounce; then each sends a BiReport click tagged with getValue() and opens a
 * screen or router page.
 */
package ui.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.mirror.ui.InstallTypeSettingActivity;
import com.android.app.resource.R;
import com.android.app.ui.MessageSettingActivity;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.AboutActivity;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.CommonViewHolder;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.gesturelock.DateUtil;
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter;
import com.selrinor.da.nui.gesturelock.BaseFragment;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.CouponBean;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.DensityUtil;
import com.selrinor.da.nui.privacy.ProgressDialogHolder;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.activity.AppChangeExplainActivity;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.galtenor.kxqp.yhsuper.ui.activity.MessageActivity;
import com.torsarix.nui.yhsuper.ui.activity.PrivacySettingsActivity;
import com.torsarix.nui.yhsuper.ui.activity.SafeLockActivity;
import com.torsarix.nui.yhsuper.ui.activity.SignPwdActivity;
import com.galtenor.kxqp.customer.CustomerConsultActivity;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.pay.CouponHelper;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.ResUtil;

import app.tracking.ValueProvider;

import java.util.ArrayList;
import java.util.List;

import login.LoginController;

import notice.NoticeManager;

import noticemodel.NoticeBean;

import router.DualaidRouter;

import app.view.callback.ViewClickCallback;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener, ValueProvider, ViewClickCallback {

    /**
     * Set in onAttach and used for every launch, resource and preference call.
     * overrideSlideAnimation casts it to Activity, so it must be one when that method runs.
     */
    public Context context;
    public View rootView;
    /**
     * Created in initRecyclerView. updateRedPoint, onCheckMessageClick and openMessageList change
     * row flags and then call notifyDataSetChanged on it to redraw.
     */
    public BaseRecyclerAdapter<UserSettingBean> adapter;
    /**
     * initRecyclerView looks up these header views, and refreshUserInfo and the VIP text methods
     * write to them, so initRecyclerView has to run first.
     */
    public TextView userNameView;
    public ImageView vipTagView;
    public TextView vipTimeView;
    public TextView noAdVipTimeView;
    public TextView discountTipView;
    public ProgressDialogHolder progressDialogHolder;
    /**
     * buildMenuItems assigns this twice, so it ends up holding the "my message" row, not the
     * ticket row. The notice count and openMessageList toggle its red dot.
     */
    public UserSettingBean messageItem;
    /**
     * The "check message" row. Tapping it clears its red dot and stores a flag that keeps the dot
     * off on later builds.
     */
    public UserSettingBean checkMessageItem;

    /**
     * The coupon that CouponHelper.showDiscountTip returned in the last refreshUserInfo, possibly
     * null. The member tap reads its name, id and code.
     */
    public CouponBean currentTicket;
    /**
     * Index 1 holds the latest tap time and index 0 the one before it, in milliseconds. The header
     * onClick and every row listener shift and compare this same pair.
     */
    public final long[] lastClickTimes = new long[2];

    @Override
    @NonNull
    public String getValue() {
        // The page name sent as da_activity in every BiReport from this fragment.
        return "主界面-我的Tab";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback may arrive before onCreateView builds the menu. If it does, updateRedPoint
        // finds messageItem null and changes nothing.
        NoticeManager.getInstance().requestNotices(this.context, list -> updateRedPoint(list));
        progressDialogHolder = ProgressDialogHolder.getInstance();
        progressDialogHolder.init(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ResUtil.inflateView can return null, and then neither the list nor the header is built.
        rootView = ResUtil.inflateView(context, R.layout.fragment_me);
        if (rootView != null) {
            initRecyclerView();
            refreshUserInfo();
        }
        LogUtil.debug("UserCenterFragment", "onCreateView: ");
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("UserCenterFragment", "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("UserCenterFragment", "onResume: ");
        // Sent on every resume, with the event name "onCreate".
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        // Runs on each resume so that a login or VIP change made in a launched screen shows on
        // return.
        refreshUserInfo();
    }

    /**
     * Counts notices with status 0 as unread and shows the dot when there is at least one. For
     * example, statuses 0, 1, 0 give 2 and the dot appears, while all 1s hide it. Each element is
     * cast to NoticeBean.
     */
    private void updateRedPoint(List notices) {
        if (notices != null) {
            int unreadCount = 0;
            for (int i = 0; i < notices.size(); i++) {
                if (((NoticeBean) notices.get(i)).getStatus() == 0) {
                    unreadCount++;
                }
            }

            if (messageItem != null) {
                messageItem.showRedPoint = unreadCount > 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The times shift before the comparison, so an ignored tap still becomes the new
        // reference. Taps at 1000, 1200 and 1450 ms give gaps of 200 and 250, so only the first
        // tap acts.
        lastClickTimes[0] = lastClickTimes[1];
        lastClickTimes[1] = System.currentTimeMillis();
        if (lastClickTimes[1] - lastClickTimes[0] < 300) {
            return;
        }
        // This listener is set only on the header's member card, user info area and customer
        // service button.
        int vId = v.getId();
        if (vId == R.id.rl_me_member) {
            BiReport clickReport = BiReport.builder().putKey("da_activity", getValue())
                    .putKey("da_view", "我的-我的会员");
            // With no current coupon, the report carries no ticket keys and the router gets no
            // ticketId extra.
            if (currentTicket != null) {
                clickReport.putKey("da_ticket_name", currentTicket.getTicketName())
                        .putKey("da_ticket_id", currentTicket.getTicketId());
            }
            clickReport.apply("da_click");
            DualaidRouter router = DualaidRouter.with(this.context);
            if (currentTicket != null) {
                router.putExtra("ticketId", currentTicket.getTicketCode());
            }
            router.navigate("vipMember3");
            CouponHelper.INSTANCE.openVipPage(context);
        } else if (vId == R.id.ll_customer_service) {
            BiReport.builder().clickView(getValue(), "我的-顶部客服");
            context.startActivity(new Intent(context, CustomerConsultActivity.class));
        } else if (vId == R.id.user_info_layout) {
            LoginController loginController = LoginController.instance;
            // Tapping the info area does nothing for a logged-in user.
            if (!loginController.isLoggedIn(context)) {
                BiReport.builder().clickView(getValue(), "我的-登录");
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("title", "手机号快捷登录");
                context.startActivity(intent);
                overrideSlideAnimation();
            }
        }
    }

    @Override
    public void onItemClick(@NonNull View view) {
        // Paints the passed view with color_3c5bd2 when the callback reports an item click.
        view.setBackgroundColor(view.getResources().getColor(R.color.color_3c5bd2));
    }

    /**
     * One menu row: icon and title resource ids, the handler a row tap calls, a red-dot flag and
     * optional tip text. The binder hides the tip when it is null or empty.
     */
    public static class UserSettingBean {
        public int iconRes;
        public int titleRes;
        public View.OnClickListener listener;

        public boolean showRedPoint;

        public String tip;

        public UserSettingBean(int drawableId, int textId, View.OnClickListener listener) {
            this.iconRes = drawableId;
            this.titleRes = textId;
            this.listener = listener;
        }

        @Override
        public String toString() {
            // Appears in the debug logs written while rows are bound and decorated.
            return "UserSettingBean{" +
                    "drawableId=" + iconRes +
                    ", itemTextId=" + titleRes +
                    ", mListener=" + listener +
                    ", showRedPoint=" + showRedPoint +
                    ", itemTip='" + tip + '\'' +
                    '}';
        }
    }

    /**
     * Returns early until onAttach has set the context. With no stored profile, only the defaults
     * below and the discount tip change; the name and tag keep what they showed.
     */
    public void refreshUserInfo() {
        if (context == null) {
            return;
        }
        NativeUserInfoBean userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        LoginController loginController = LoginController.instance;
        boolean isLoggedIn = loginController.isLoggedIn(context);
        // Reset on every call so that an earlier state's expiry text does not stay on screen.
        vipTimeView.setText(R.string.pay_adv);
        noAdVipTimeView.setVisibility(View.GONE);
        if (userInfo != null) {
            // A stored profile without the login flag, or with an empty access token, counts as
            // logged out. The profile is wiped and the login flag cleared so the two stores agree.
            if (!isLoggedIn || TextUtils.isEmpty(userInfo.getAccessToken())) {
                userNameView.setText(R.string.no_login);
                userInfo.cleanAll();
                loginController.clearLoginFlag(context);
                updateVipStatusText();
            } else {
                userNameView.setText(userInfo.getUserName());

                String expiresTime = userInfo.getVipExpireTime();
                // The value is Unix seconds as a string, and the ad-free line shows only while it
                // is later than now. Both sides are compared as floats, so at present-day
                // magnitudes they compare in steps of 128 seconds. A non-numeric value throws
                // NumberFormatException out of this method.
                String adExpiresTime = userInfo.getAdVipExpireTime();
                LogUtil.debug("UserCenterFragment", "statusChange: " + expiresTime + ", " + adExpiresTime);
                // 判断是否为纯净会员时间
                if (!TextUtils.isEmpty(adExpiresTime) && !TextUtils.equals(adExpiresTime, "0")
                        && Float.parseFloat(adExpiresTime) > System.currentTimeMillis() / 1000F) {
                    String adExpiresTimeFormat = DateUtil.formatUnixDate(adExpiresTime);
                    String noAdTimeStr = String.format(context.getString(R.string.no_ad_end_time), adExpiresTimeFormat);
                    noAdVipTimeView.setVisibility(View.VISIBLE);
                    noAdVipTimeView.setText(noAdTimeStr);
                }

                // 判断是否为会员时间
                boolean isVip = updateVipExpireText(expiresTime);
                // updateVipExpireText returns true only for a present, valid VIP. Otherwise
                // updateVipStatusText runs and may replace the expired text it wrote with the
                // trial or local VIP line.
                if (!isVip) {
                    updateVipStatusText();
                }
            }

            // The tag follows CommUtils.isVip, not the expiry strings read above, and is set only
            // when a profile exists.
            if (CommUtils.isVip()) {
                vipTagView.setImageResource(R.drawable.ic_vip_tag);
            } else {
                vipTagView.setImageResource(R.drawable.ic_vip_tag_grey);
            }
        }

        discountTipView.setText("");
        // showDiscountTip fills the emptied tip view and returns the coupon it shows, which later
        // member taps report.
        currentTicket = CouponHelper.INSTANCE.showDiscountTip(context, discountTipView);
    }

    private void onTicketClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-我的优惠券");
        DualaidRouter.with(context).navigate("myTicket");
    }

    private void onMyMessageClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-我的消息");
        openMessageList();
    }

    /**
     * Storing 1 stops buildMenuItems from setting this dot on later builds. The flag is also
     * cleared now so the open list redraws without it.
     */
    private void onCheckMessageClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-检查消息提醒");
        startActivity(new Intent(context, MessageSettingActivity.class));
        overrideSlideAnimation();
        // 已经点击了一次，就不要显示小红点了
        SpM.putInt(context, "user_phone_info", "guide_message_red_point_user_center", 1);
        checkMessageItem.showRedPoint = false;
        adapter.notifyDataSetChanged();
    }

    private void onCloudSettingClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-云分身设置");
        context.startActivity(new Intent(context, InstallTypeSettingActivity.class));
    }

    private void onPrivacyClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-隐私设置");
        context.startActivity(new Intent(context, PrivacySettingsActivity.class));
    }

    private void onAppChangeClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-应用变身");
        context.startActivity(new Intent(context, AppChangeExplainActivity.class));
    }

    /**
     * A non-VIP user gets CommUtils.showPrivacyVipDialog instead of the lock screen.
     */
    private void onPrivateSpaceClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-私密空间");
        if (!CommUtils.isVip()) {
            CommUtils.showPrivacyVipDialog(context);
        } else {
            context.startActivity(new Intent(context, SafeLockActivity.class));
        }
    }

    private void onGesturePwdClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-手势密码");
        context.startActivity(new Intent(context, SignPwdActivity.class));
    }

    private void onClearCacheClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-缓存清理");
        // Started through the implicit action "show_taskmanager", limited to this app's package.
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an Activity.
        Intent intent = new Intent("show_taskmanager");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * While the free trial runs, this shows the trial title text. Otherwise it shows the local VIP
     * end time if there is one, and otherwise leaves the text unchanged.
     */
    public final void updateVipStatusText() {
        // PU.isNetworkAvailable chooses the branch. When it returns true, the text is the trial
        // title plus PU.getMd5 of the stored trial end time as a decimal string, which is "0" when
        // none is stored. When it returns false, the local VIP end time is shown if
        // AdSuppressionChecker has one; otherwise the text stays as it was.
        if (PU.isNetworkAvailable(context)) {
            String s = String.valueOf(SpM.getLong(context, "alipay", "free_one_trial_endTime", 0L));
            String md5 = PU.getMd5(s);
            vipTimeView.setText(context.getString(R.string.try_use_endtime_title) + md5);
        } else if (AdSuppressionChecker.hasVipTime(context)) {
            String due = String.format(context.getString(R.string.vip_end_time), AdSuppressionChecker.getVipEndTime(context));
            vipTimeView.setText(due);
        }
    }

    /**
     * An empty or "0" expiry returns false and leaves the text alone. Otherwise the formatted time
     * is shown: plain and returning true when AdSuppressionChecker.isVipValid(context, false)
     * holds, or with the has_due_time suffix and returning false. Validity comes from that check,
     * not from comparing expireTime with the clock.
     */
    public final boolean updateVipExpireText(String expireTime) {
        if (TextUtils.isEmpty(expireTime) || TextUtils.equals(expireTime, "0")) return false;
        String expireTimeFormat = DateUtil.formatUnixDate(expireTime);
        String due = String.format(context.getString(R.string.vip_end_time), expireTimeFormat);
        if (AdSuppressionChecker.isVipValid(context, false)) {
            vipTimeView.setText(due);
            return true;
        } else {
            vipTimeView.setText(due + context.getString(R.string.has_due_time));
            return false;
        }
    }

    /**
     * Builds 11 rows, or 12 with the cloud row, in display order. The decoration and the binder
     * both index into this list.
     */
    @NonNull
    public final ArrayList<UserSettingBean> buildMenuItems() {
        ArrayList<UserSettingBean> items = new ArrayList<>();
        messageItem = new UserSettingBean(R.drawable.ic_my_ticket, R.string.my_ticket_center, this::onTicketClick);
        items.add(messageItem);
        messageItem = new UserSettingBean(R.drawable.ic_my_message, R.string.my_message, this::onMyMessageClick);
        items.add(messageItem);
        checkMessageItem = new UserSettingBean(R.drawable.ic_check_message, R.string.check_message, this::onCheckMessageClick);
        items.add(checkMessageItem);
        // The check-message dot shows only after DualaidApkInfoUser reports a successful launch
        // and while the stored guide flag is still 0.
        int hasGuideUserCenter = SpM.getInt(context, "user_phone_info", "guide_message_red_point_user_center", 0);
        if (DualaidApkInfoUser.isLaunchAppSuccess(context) && hasGuideUserCenter == 0) {
            checkMessageItem.showRedPoint = true;
        }
        boolean isPhoneLogin = SpM.getBoolean(context, "app_info", "wechat_dialog_for_cloud_", false);
        boolean firstEnterCloudPhone = SpM.getBoolean(context, "cloud_phone", "first_enter_cloud_tab", true);
        // The cloud settings row is added when wechat_dialog_for_cloud_ is true or
        // first_enter_cloud_tab is stored as false; the latter defaults to true.
        if (isPhoneLogin || !firstEnterCloudPhone) {
            items.add(new UserSettingBean(R.drawable.ic_cloud_setting_new, R.string.cloud_setting, this::onCloudSettingClick));
        }
        items.add(new UserSettingBean(R.drawable.ic_privacy_setting, R.string.privacy_setting, this::onPrivacyClick));
        DualaidApkInfoUser.getFirstApkVersion(context);
        items.add(new UserSettingBean(R.drawable.ic_app_change, R.string.member_change_app, this::onAppChangeClick));
        items.add(new UserSettingBean(R.drawable.ic_private_space, R.string.member_private_space, this::onPrivateSpaceClick));
        items.add(new UserSettingBean(R.drawable.ic_gesture_pwd, R.string.gesture_pwd, this::onGesturePwdClick));
        items.add(new UserSettingBean(R.drawable.ic_clean_cache, R.string.clear_cache, this::onClearCacheClick));
        items.add(new UserSettingBean(R.drawable.ic_feedback_new, R.string.f_a_q, this::onFaqClick));
        items.add(new UserSettingBean(R.drawable.ic_customer_service, R.string.consult_customer_service, this::onCustomerServiceClick));
        items.add(new UserSettingBean(R.drawable.ic_about_new, R.string.about, this::onAboutClick));
        return items;
    }

    /**
     * Adds an 8 dp top gap above the privacy and clear-cache rows. Position 0 is treated as the
     * header, and a negative position is also skipped by the > 0 test. Other positions subtract
     * one to index the data, so with no cloud row the privacy row at data index 3 sits at position
     * 4.
     */
    public class CommonItemDecoration extends RecyclerView.ItemDecoration {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childPosition = parent.getChildAdapterPosition(view);
            if (childPosition > 0) {
                int dataPosition = childPosition - 1;
                UserSettingBean item = adapter.getDatas().get(dataPosition);
                LogUtil.debug("UserCenterFragment", "getItemOffsets: " + item + ", pos=" + dataPosition);
                int itemRes = item.iconRes;
                // 隐私设置/清理缓存 上方留出间距
                if (itemRes == R.drawable.ic_clean_cache
                        || itemRes == R.drawable.ic_privacy_setting) {
                    outRect.top = DensityUtil.dp2px(UserCenterFragment.this.context, 8.0F);
                }
            }
        }
    }

    /**
     * Must run before refreshUserInfo, because it creates the adapter and captures the header
     * views that method writes to.
     */
    public final void initRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ArrayList<UserSettingBean> items = buildMenuItems();

        adapter = new BaseRecyclerAdapter<UserSettingBean>(context, R.layout.item_user_setting, items) {

            @Override
            @SuppressLint("NonConstantResourceId")
            public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
                ImageView itemIcon = holder.getView(R.id.setting_icon);
                ImageView itemNotifyImg = holder.getView(R.id.notification_img);
                TextView itemText = holder.getView(R.id.setting_title);
                TextView itemTip = holder.getView(R.id.tv_expiration_time);
                // A negative position means the holder is not bound to a row, so nothing is set.
                int adapterPosition = getAdapterPosition(holder);
                if (adapterPosition >= 0) {
                    UserSettingBean bean = getDatas().get(adapterPosition);
                    LogUtil.debug("UserCenterFragment", "onBindViewHolder: " + adapterPosition + ", " + bean);
                    if (bean != null) {
                        itemIcon.setImageResource(bean.iconRes);
                        itemText.setText(bean.titleRes);
                        // Dot and tip visibility are set on every bind because holders are reused.
                        // Leaving out either branch would let another row's state stay visible.
                        itemNotifyImg.setVisibility(bean.showRedPoint ? View.VISIBLE : View.GONE);
                        if (TextUtils.isEmpty(bean.tip)) {
                            itemTip.setVisibility(View.GONE);
                        } else {
                            itemTip.setVisibility(View.VISIBLE);
                            itemTip.setText(bean.tip);
                        }
                    }
                }
            }

            @NonNull
            @Override
            public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);
                BaseRecyclerAdapter adapter = this;
                // The listener is attached once per holder and looks the row up at tap time, so it
                // runs the handler of whichever bean the holder shows now.
                holder.itemView.setOnClickListener(v -> {
                    // 与顶部点击共用同一组防抖时间戳
                    lastClickTimes[0] = lastClickTimes[1];
                    lastClickTimes[1] = System.currentTimeMillis();
                    if (lastClickTimes[1] - lastClickTimes[0] < 300) {
                        return;
                    }
                    int adapterPosition = getAdapterPosition(holder);
                    if (adapterPosition >= 0) {
                        UserSettingBean bean = (UserSettingBean) adapter.getDatas().get(adapterPosition);
                        bean.listener.onClick(v);
                    }
                });
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CommonItemDecoration());
        // Inflated with no parent, so the root's XML layout params are dropped and the full-width
        // params are set here instead.
        View header = LayoutInflater.from(context).inflate(R.layout.item_layout_user_center_header, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(header);
        userNameView = header.findViewById(R.id.tv_user_name);
        vipTagView = header.findViewById(R.id.iv_vip_tag);
        vipTimeView = header.findViewById(R.id.tv_vip_time);
        noAdVipTimeView = header.findViewById(R.id.tv_no_ad_vip_time);
        header.findViewById(R.id.rl_me_member).setOnClickListener(this);
        header.findViewById(R.id.user_info_layout).setOnClickListener(this);
        header.findViewById(R.id.ll_customer_service).setOnClickListener(this);
        discountTipView = header.findViewById(R.id.tv_discount_tip);
    }

    private void onFaqClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-常见问题");
        ArticleActivity.start(context, CommonData.multiOpenServerHostUrlSsl + "vip/faq");
    }

    private void onCustomerServiceClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-联系客服");
        context.startActivity(new Intent(context, CustomerConsultActivity.class));
    }

    private void onAboutClick(View view) {
        BiReport.builder().clickView(getValue(), "我的-关于");
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    /**
     * The cast throws ClassCastException if the attached context is not an Activity. Each caller
     * invokes this right after starting a screen, to apply the slide-left animation pair.
     */
    public final void overrideSlideAnimation(){
        ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Clears the message dot locally after the message screen starts; the notices are not
     * requested again here.
     */
    public final void openMessageList(){
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
        overrideSlideAnimation();
        if(messageItem != null){
            messageItem.showRedPoint = false;
            adapter.notifyDataSetChanged();
        }
    }
}
