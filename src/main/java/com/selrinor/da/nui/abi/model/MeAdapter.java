/*
 * Feeds a RecyclerView with a profile screen: position 0 is a login and member header, and each
 * later position shows one entry of a fixed menu list built by loadItems. getItemViewType picks
 * the layout for each position, and onCreateViewHolder inflates it. onBindViewHolder reads the
 * cached user info on every bind, then either binds the header or hands the row to bindItem, which
 * reads items at position-1 to step past the header. Every click first sends a report tagged with
 * the page name and id from setTrackInfo, then opens the matching screen, so setTrackInfo should
 * run before rows can be tapped.
 */
package com.selrinor.da.nui.abi.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.mirror.ui.InstallTypeSettingActivity;
import com.android.app.resource.R;
import com.android.app.ui.MessageSettingActivity;
import com.selrinor.da.nui.abi.AboutActivity;
import com.selrinor.da.nui.abi.MainPkgInfo;
import com.selrinor.da.nui.abi.NewLoginActivity;
import com.selrinor.da.nui.abi.PrefHelper;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.report.ClickReport;
import com.selrinor.da.nui.module.login.LoginController;
import com.mibelor.glide.ImageLoader;
import com.mibelor.glide.transition.DrawableCrossFade;
import com.torsarix.nui.yhsuper.bean.MeItemListBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.activity.AppChangeExplainActivity;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.torsarix.nui.yhsuper.ui.activity.CommAppModuleConfigActivity;
import com.torsarix.nui.yhsuper.ui.activity.PrivSpacGuideActivity;
import com.torsarix.nui.yhsuper.ui.activity.PrivacySettingsActivity;
import com.torsarix.nui.yhsuper.ui.activity.QuestionAndFeedBackActivity;
import com.torsarix.nui.yhsuper.ui.activity.SafeLockActivity;
import com.torsarix.nui.yhsuper.ui.activity.SignPwdActivity;
import com.galtenor.kxqp.info.DualaidApkInfoUser;

import java.util.ArrayList;
import java.util.List;

public class MeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Tracking labels attached to every click report; they stay empty strings until setTrackInfo
     * is called.
     */
    private String pageName = "";
    private String pageId = "";

    /**
     * Only stores the values, but the click handlers read these fields when the click happens, so
     * a later call still changes reports from rows already bound.
     */
    public void setTrackInfo(String pageName, String pageId) {
        this.pageName = pageName;
        this.pageId = pageId;
    }

    /**
     * Menu rows in display order; adapter position p shows items.get(p - 1) because position 0 is
     * the header. loadItems clears and refills this list in place.
     */
    private final List<MeItemListBean.DataBean> items = new ArrayList<>();;

    /**
     * Used for inflating, preference reads, image loading and starting activities; when it is not
     * an Activity, the slide transition in onClick is skipped.
     */
    private final Context context;



    /**
     * Views for the header row; the logged-in and logged-out layouts both live in one view and are
     * switched by visibility.
     */
    private static class LoginHeadHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatarView;
        public TextView otherLoginText;
        public TextView usernameText;
        public TextView intoLoginText;
        public TextView memberText;
        public ImageView loginPhoneIcon;
        public RelativeLayout noLoginLayout;
        public RelativeLayout vipNameLayout;
        public RelativeLayout loginLayout;
        public RelativeLayout memberLayout;
        public ImageView vipIcon;

        public LoginHeadHolder(View itemView) {
            super(itemView);
            noLoginLayout = itemView.findViewById(R.id.rl_no_login_layout);
            loginPhoneIcon = itemView.findViewById(R.id.iv_me_login_phone);
            otherLoginText = itemView.findViewById(R.id.tv_other_login);
            loginLayout = itemView.findViewById(R.id.rl_me_login);
            vipIcon = itemView.findViewById(R.id.iv_me_headimage_vipicon);
            avatarView = itemView.findViewById(R.id.rIv_me_login_icon);
            usernameText = itemView.findViewById(R.id.tv_me_username);
            vipNameLayout = itemView.findViewById(R.id.rl_vip_name);
            intoLoginText = itemView.findViewById(R.id.tv_me_intoLogin);
            memberLayout = itemView.findViewById(R.id.rl_me_member);
            memberText = itemView.findViewById(R.id.tv_me_member);
        }
    }

    /**
     * Views for one menu row; bigSpaceImage and lineImage are shown one at a time, chosen by the
     * item's margin flag.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView iconImage;
        public ImageView descRedDot;
        public TextView redDotText;
        public TextView descText;
        public TextView titleText;
        public ImageView lineImage;
        public ImageView bigSpaceImage;
        public LinearLayout itemContainer;

        public ItemHolder(View itemView) {
            super(itemView);
            bigSpaceImage = itemView.findViewById(R.id.iv_big_space);
            itemLayout = itemView.findViewById(R.id.rl_me_item);
            iconImage = itemView.findViewById(R.id.iv_me_icon);
            titleText = itemView.findViewById(R.id.tv_me_title);
            redDotText = itemView.findViewById(R.id.tv_red_dot);
            descText = itemView.findViewById(R.id.tv_item_desc);
            descRedDot = itemView.findViewById(R.id.iv_desc_red_dot);
            lineImage = itemView.findViewById(R.id.iv_me_line);
            itemContainer = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Rebuilds the fixed menu; the leading numbers match the cases in onItemClick. It does not
     * notify the adapter, so a caller that reloads after construction must call a notify method
     * itself.
     */
    public void loadItems(Context mContext){
        if (!items.isEmpty()){
            items.clear();
        }
        DualaidApkInfoUser.getFirstApkVersion(mContext);

        items.add(new MeItemListBean.DataBean(2, "私密空间", R.drawable.icon_me_priv_spac, 0));
        items.add(new MeItemListBean.DataBean(3, "应用变身", R.drawable.icon_me_app_change, 0));
        items.add(new MeItemListBean.DataBean(11, "隐私设置", R.drawable.me_privacy_settings, 0));
        items.add(new MeItemListBean.DataBean(13, mContext.getString(R.string.message_setting), R.drawable.icon_install_setting, 0));

        // 云机设置
        Boolean firstClick2MyTab = SpM.getBoolean(context,"app_info","wechat_dialog_for_cloud_", false);
        // Both flags are read from the context field, so the constructor must assign that field
        // before calling loadItems.
        boolean firstEnterCloudTab = SpM.getBoolean(context,"cloud_phone","first_enter_cloud_tab", true);
        // The cloud row is added when the dialog flag is true or the first-enter flag has been set
        // to false; with both defaults (false, true) the row is left out.
        if (firstClick2MyTab || firstEnterCloudTab == false) {
            items.add(new MeItemListBean.DataBean(12, mContext.getString(R.string.cloud_app), R.drawable.ic_cloud_setting, 0));
        }

        items.add(new MeItemListBean.DataBean(5, "手势密码", R.drawable.me_sign_pwd, 1));
        items.add(new MeItemListBean.DataBean(6, "缓存清理", R.drawable.me_clear_cache, 0));
        items.add(new MeItemListBean.DataBean(7, "问题与反馈", R.drawable.me_comm_issue, 0));
        items.add(new MeItemListBean.DataBean(8, "关于", R.drawable.me_about_our, 0));
    }

    public MeAdapter(@NonNull Context mContext) {
        // Must come before loadItems, which reads the context field for its preference lookups.
        context = mContext;
        loadItems(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 only comes from position 0 in getItemViewType; every other position gets the
        // item layout.
        if (viewType == 1) {
            //头部布局 viewType=1
            View headView = LayoutInflater.from(context).inflate(R.layout.item_layout_me_headview_fragment, null);
            return new LoginHeadHolder(headView);
        } else {
            // item布局 viewType=2
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_layou_me_fragment, null);
            return new ItemHolder(itemView);
        }
    }

    /**
     * 会员显示文字动态设置
     */
    private void bindMemberInfo(@NonNull NativeUserInfoBean nativeUserInfoBean,TextView memberText,
                               ImageView vipIcon, RelativeLayout vipNameLayout) {
        // A positive integer grade counts as member, e.g. "3" gives the member text and shows the
        // VIP icon and name row. "0" or "-1" gives the join text. A null or non-numeric grade
        // makes parseInt throw NumberFormatException, and the catch handles it the same way as a
        // non-member.
        String grade = nativeUserInfoBean.getGrade();
        SpannableStringBuilder ssb;
        try {
            int i = Integer.parseInt(grade);
            if (i > 0) {
                ssb = new SpannableStringBuilder("我的会员");
                // Span indices are start-inclusive and end-exclusive, so 2..4 colours the third
                // and fourth characters; both texts use the same range.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb700")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                memberText.setText(ssb);
                //会员的头像显示
                vipIcon.setVisibility(View.VISIBLE);
                vipNameLayout.setVisibility(View.VISIBLE);
            } else {
                ssb = new SpannableStringBuilder("成为会员·畅享尊贵权益");
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb700")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                memberText.setText(ssb);
                vipIcon.setVisibility(View.GONE);
                vipNameLayout.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
            ssb = new SpannableStringBuilder("成为会员·畅享尊贵权益");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb700")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            memberText.setText(ssb);
            vipIcon.setVisibility(View.GONE);
            vipNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Looked up again on every bind; it may be null, and then the header keeps its inflated
        // state and item rows skip the balance text.
        NativeUserInfoBean bean = CacheStore.getInstance().get(CacheKeys.USER_INFO, NativeUserInfoBean.class);
        if (holder instanceof LoginHeadHolder) {
            LoginHeadHolder head_holder = (LoginHeadHolder) holder;
            //其他方式登录
            head_holder.otherLoginText.setOnClickListener(this);
            //手机号快捷登录图表
            head_holder.loginPhoneIcon.setOnClickListener(this);
            //头部布局点击事件
            head_holder.memberLayout.setOnClickListener(view -> onHeadClick(holder, view));

            boolean isLogin = LoginController.isLoggedIn(context);
            String str = "其他方式登录 》";
            //加下划线
            head_holder.otherLoginText.setText(Html.fromHtml(
                    "<u>"+str+"</u>"));
            // With no cached user info, neither the logged-in nor the logged-out layout has its
            // visibility changed here.
            if (bean != null){
                //登录状态
                if (!isLogin || TextUtils.isEmpty(bean.getAccessToken())) {
                    bean.cleanAll();
                    bindMemberInfo(new NativeUserInfoBean(), head_holder.memberText,head_holder.vipIcon,head_holder.vipNameLayout);
                    // 未登录，清空
                    LoginController.clearLoginFlag(context);
                    head_holder.loginLayout.setVisibility(View.GONE);
                    head_holder.noLoginLayout.setVisibility(View.VISIBLE);
                }else {
                    head_holder.usernameText.setText(bean.getUserName());
                    head_holder.intoLoginText.setText(" ID："+bean.getUid());
                    bindMemberInfo(bean, head_holder.memberText,head_holder.vipIcon,head_holder.vipNameLayout);
                    String userIcon = bean.getUserIcon();
                    // Shows the placeholder drawable until the avatar at userIcon loads, then
                    // cross-fades into the rounded image.
                    ImageLoader.with(context)
                            .load(userIcon)
                            .placeholder(R.drawable.icon_headimg_placeholder)
                            .transition(DrawableCrossFade.getDefault())
                            .roundCorners(4)
                            .into(head_holder.avatarView);
                    head_holder.noLoginLayout.setVisibility(View.GONE);
                    head_holder.loginLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof ItemHolder){
            // Item rows also receive the user bean, because the type 1 row shows the balance from
            // it.
            ItemHolder itemHolder = (ItemHolder) holder;
            //Item数据布局
            bindItem(itemHolder,position,bean);
        }
    }

    /**
     * The button label in the report is the member text shown at click time, so members and
     * non-members produce different labels; the VIP page opens after the report is sent.
     */
    private void onHeadClick(@NonNull RecyclerView.ViewHolder holder, View view) {
        ClickReport.Companion.newReport()
                .withActivity(pageName)
                .withFragment(pageId)
                .withAbi(MainPkgInfo.getMainPkgABI())
                .withBoughtVip(AppUtil.getVipStatusText())
                .withVipType(AppUtil.getVipLabel())
                .withButton(((LoginHeadHolder) holder).memberText.getText().toString()).send();
        //点击头部布局进入会员中心
        AppUtil.openVipPage(context);
    }

    /**
     * Holders are reused, so each view this method touches is set in both branches of its
     * condition, except where it returns early.
     */
    private void bindItem(@NonNull ItemHolder holder, int position, NativeUserInfoBean bean) {
        try {
            // Adapter position 1 maps to items[0]; position 0 never gets here, because it is the
            // header.
            MeItemListBean.DataBean item = items.get(position-1);
            // Rows with the ad flag are collapsed for VIP users, and the method returns before a
            // click listener is attached.
            if (item.getIs_ad() == 1 && AppUtil.isVipUser()) {
                holder.itemContainer.setVisibility(View.GONE);
                return;
            }
            // A flag of 0 shows a thin divider line; any other value shows a larger gap above the
            // row instead.
            if (item.getMargin_top_flag() == 0) {
                holder.bigSpaceImage.setVisibility(View.GONE);
                holder.lineImage.setVisibility(View.VISIBLE);
            } else {
                holder.bigSpaceImage.setVisibility(View.VISIBLE);
                holder.lineImage.setVisibility(View.GONE);
            }

            holder.titleText.setText(item.getName());

            // A remote icon URL takes priority; when it is empty, the local drawable resource id
            // is loaded.
            if (AppUtil.isNotEmpty(item.getIcon())) {
                ImageLoader.with(context).load(item.getIcon()).into(holder.iconImage); // 网络图
            } else {
                ImageLoader.with(context).load(item.getIconId()).into(holder.iconImage); // 本地图
            }

            // Types 8 and 1 are left out here because their description text is set further down,
            // from the version preference and from the balance.
            if (AppUtil.isNotEmpty(item.getBrief_intro()) && item.getType()!=8 && item.getType()!=1) {
                holder.descText.setText(item.getBrief_intro());
                // Only the seven-character form is accepted, e.g. "#ff8800" is parsed, while
                // "#f80" or "#80ff8800" fall back to the toolbar colour.
                if (item.getBrief_intro_color().startsWith("#")
                        && item.getBrief_intro_color().length() == 7) {
                    holder.descText.setTextColor(Color.parseColor(item.getBrief_intro_color()));
                } else {
                    holder.descText.setTextColor(context.getResources().getColor(R.color.app_toolbar));
                }
            } else {
                holder.descText.setText("");
            }


            // A non-empty tag is shown as the badge text; otherwise the badge is hidden so a
            // reused holder does not keep an old tag.
            if (AppUtil.isNotEmpty(item.getTag())) {
                holder.redDotText.setText(item.getTag());
                holder.redDotText.setVisibility(View.VISIBLE);
            } else {
                holder.redDotText.setVisibility(View.GONE);
            }

            // 关于：根据isNewVersion判断是否有新版本
            if (item.getType() == 8) {
                // The preference is read on every bind, so the About row shows the new-version
                // notice whenever the adapter rebinds after the flag changes.
                boolean isNewVersion = PrefHelper.getInstance(context).getBoolean("isNewVersion", false);
                if (isNewVersion) {
                    holder.descText.setText("有新版本啦");
                    holder.descText.setTextColor(context.getResources().getColor(R.color.app_toolbar));
                    holder.descRedDot.setVisibility(View.VISIBLE);
                } else{
                    holder.descText.setText("");
                    //隐藏小红点
                    holder.descRedDot.setVisibility(View.GONE);
                }
            } else {
                // Every row that is not About hides the dot, clearing it from holders that last
                // showed the About row.
                holder.descRedDot.setVisibility(View.GONE);
            }

            if (item.getType() == 1 && bean != null) {
                // The balance is shown with a currency suffix unless it is empty, "0.00" or "0",
                // e.g. "12.50" becomes "12.50元".
                if (AppUtil.isNotEmpty(bean.getBalance())
                        && !TextUtils.equals("0.00", bean.getBalance())
                        && !TextUtils.equals("0", bean.getBalance())
                        && !TextUtils.isEmpty("0")) {
                    holder.descText.setText(bean.getBalance() + "元");
                    holder.descText.setTextColor(context.getResources().getColor(R.color.app_toolbar));
                    holder.descText.setVisibility(View.VISIBLE);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }
            }
            // The listener is set again on every bind, so it always carries the item now at this
            // position.
            holder.itemLayout.setOnClickListener(view -> onItemClick(item, view));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the click report with the item's name as the button label, then starts the screen
     * chosen by the item's type.
     */
    private void onItemClick(@NonNull MeItemListBean.DataBean itemData, View v) {
        ClickReport.Companion.newReport()
                .withActivity(pageName)
                .withFragment(pageId)
                .withAbi(MainPkgInfo.getMainPkgABI())
                .withBoughtVip(AppUtil.getVipStatusText())
                .withVipType(AppUtil.getVipLabel())
                .withButton(itemData.getName()).send();
        switch (itemData.getType()) {
            case 0:
                // Type 0 opens an article page with the item's link.
                ArticleActivity.start(context, itemData.getLink());
                break;
            case 2: //私密空间
                //看过引导的会员进入安全锁定页面，否则打开私密空间引导页
                boolean isLookedPrivSpacGuide = PrefsHelper.getBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE");
                // The lock screen opens only for VIP users who have already seen the guide;
                // everyone else is sent to the guide page.
                if (isLookedPrivSpacGuide && AppUtil.isVipUser()) {
                    //VIP才能进隐私空间
                    if(AppUtil.isVipUser()){
                        Intent safelockIntent = new Intent(context, SafeLockActivity.class);
                        context.startActivity(safelockIntent);
                    }else {
                        AppUtil.showVipDialog(context);
                    }
                } else {
                    context.startActivity(new Intent(context, PrivSpacGuideActivity.class));
                }
                break;
            case 3: // 应用变身
                context.startActivity(new Intent(context, AppChangeExplainActivity.class));
                break;
            case 4:
                context.startActivity(new Intent(context, CommAppModuleConfigActivity.class));
                break;
            case 5: // 手势密码
                context.startActivity(new Intent(context, SignPwdActivity.class));
                break;
            case 6: // 缓存清理
                // Launched by action name, limited to this app's package by setPackage, with the
                // new-task flag added.
                Intent intent = new Intent("show_taskmanager");
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 7: // 问题与反馈
                context.startActivity(new Intent(context, QuestionAndFeedBackActivity.class));
                break;
            case 8: //关于
                Intent aboutIntent = new Intent(context, AboutActivity.class);
                context.startActivity(aboutIntent);
                break;
            case 11:
                context.startActivity(new Intent(context, PrivacySettingsActivity.class));
                break;
            case 12://云机设置
                context.startActivity(new Intent(context, InstallTypeSettingActivity.class));
                break;
            case 13://消息设置
                context.startActivity(new Intent(context, MessageSettingActivity.class));
                break;
            default:
                // Any type without a case shows a toast.
                ToastUtil.show(context, "请升级到最新版本~");
                break;
        }
    }


    @Override
    public int getItemCount() {
        // One extra position for the header row at index 0.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a menu row.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.iv_me_login_phone) {//登录按钮
            ClickReport.Companion.newReport()
                    .withActivity(pageName)
                    .withFragment(pageId)
                    .withAbi(MainPkgInfo.getMainPkgABI())
                    .withBoughtVip(AppUtil.getVipStatusText())
                    .withVipType(AppUtil.getVipLabel())
                    .withButton("顶部图标请登录").send();
            // Both login entries open the same login screen with the same title; the other-login
            // entry also passes isFoldOtherLogin.
            intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("title", "手机号快捷登录");
            context.startActivity(intent);
            // overridePendingTransition is an Activity method, so the slide animation is applied
            // only when the adapter was built with an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        } else if (id == R.id.tv_other_login) {
            ClickReport.Companion.newReport()
                    .withActivity(pageName)
                    .withFragment(pageId)
                    .withAbi(MainPkgInfo.getMainPkgABI())
                    .withBoughtVip(AppUtil.getVipStatusText())
                    .withVipType(AppUtil.getVipLabel())
                    .withButton("顶部其他方式登录").send();
            intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("title", "手机号快捷登录");
            intent.putExtra("isFoldOtherLogin", true);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        }
    }

}
