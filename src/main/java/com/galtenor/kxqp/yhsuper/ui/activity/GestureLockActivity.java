/*
 * Draws, verifies and turns off a gesture pattern lock, then routes to the destination the caller
 * asked for. In initViews, intent extras pick the mode (close, set, or verify otherwise), and
 * EXTRA_START_TARGET picks where to go next. GestureLockView2 reports progress through a
 * GestureLockListener. Its callbacks update the prompt text and, on success, either call
 * handleTarget or write the password state into SpUtils2 keys. A new pattern is staged under
 * SPKEY_DRAW_PWD_CONTENT and copied to SPKEY_PWD_CONTENT when SignPwdSafeQuestion returns OK. The
 * safety-number dialog is the forgot-password path: for the shortcut target it relaunches this
 * activity in set mode with a one-shot static flag, and that instance's onDestroy then opens the
 * shortcut.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.util.GlideUtils;
import com.galtenor.kxqp.yhsuper.ad.AdDisplayHelper;
import com.galtenor.kxqp.yhsuper.bean.ADBean;
import com.galtenor.kxqp.yhsuper.listener.GestureLockListener;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AdReporter;
import com.galtenor.kxqp.yhsuper.util.AppDownloader;
import com.galtenor.kxqp.yhsuper.util.DialogUtils;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.yhsuper.widget.GestureLockView2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GestureLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The default of -1 matches no TARGET_ value, so handleTarget then only finishes the activity.
     */
    public static final String EXTRA_START_TARGET = "START_TARGET";
    public static final int TARGET_MAIN = 1;
    public static final int TARGET_SHORTCUT = 2;
    public static final int TARGET_CLOSE = 3;
    private ImageView backView;
    private TextView handleView;
    private TextView titleView;
    private View contentView;
    private GestureLockView2 gestureLockView;
    private TextView notificationView;
    private LinearLayout buttonLayout;
    private TextView redrawView;
    private TextView saveView;
    private TextView hintView;
    private LinearLayout contentLayout;
    /**
     * Used only to delay the confirm prompt by 500 ms after the first pattern is recorded.
     */
    private Handler handler = new Handler();
    private boolean setPwdMode;
    private boolean forgetPwd;
    private TextView forgetView;
    private boolean closeMode;
    private ImageView adView;
    private AppDownloader adHelper;
    /**
     * 本界面最终的操作目标：
     * 1.主界面
     * 2.快捷方式
     * 3.关闭密码
     */

    private int startTarget = -1;
    /**
     * Cleared when verification or the safety-number check succeeds, and set back to true after a
     * new pattern is saved. onDestroy reads it together with forgetPwd.
     */
    private boolean pwdPending = true;
    /**
     * Static, so the value passes from the instance that starts a forgot-password reset to the
     * instance it launches.
     */
    private static boolean forgetPwdVerified;

    @Override
    protected View createContentView() {
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_gesture_lock, null);
        return contentView;
    }

    @Override
    protected void initViews() {
        contentLayout = contentView.findViewById(R.id.ll_content);
        notificationView = contentView.findViewById(R.id.tv_notification01);
        backView = contentView.findViewById(R.id.iv_back);
        handleView = contentView.findViewById(R.id.tv_handle);
        titleView = contentView.findViewById(cn.smssdk.gui.R.id.tv_title);
        buttonLayout = contentView.findViewById(R.id.ll_redrawAndok);
        redrawView = contentView.findViewById(R.id.tv_signpwd_redraw);
        saveView = contentView.findViewById(R.id.tv_signpwd_save);
        hintView = contentView.findViewById(R.id.tv_signpwd_hint);
        forgetView = contentView.findViewById(R.id.tv_forget_sign_pwd);
        adView = contentView.findViewById(R.id.iv_sign_pwd_ad);
        handleView.setOnClickListener(this);
        backView.setOnClickListener(this);
        redrawView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        forgetView.setOnClickListener(this);

        // Close mode is checked first, so an intent carrying both isClose and isSetPwd gets the
        // close-mode layout, yet the lock view still receives setPwdMode.
        setPwdMode = getIntent().getBooleanExtra("isSetPwd", false);
        closeMode = getIntent().getBooleanExtra("isClose", false);
        // forgetPwd needs both the extra and the static flag. Resetting the flag right after means
        // each handleTarget hand-off is honoured by exactly one launch.
        forgetPwd = getIntent().getBooleanExtra("isForgetPwd", false) && forgetPwdVerified;
        forgetPwdVerified = false;
        //操作目的地：快捷方式/主页
        startTarget = getIntent().getIntExtra(EXTRA_START_TARGET, -1);
        // 关闭密码模式 / 验证密码模式
        if (closeMode) {
            hintView.setVisibility(View.INVISIBLE);
            notificationView.setText("请绘制您的手势密码");
            backView.setVisibility(View.VISIBLE);
            handleView.setVisibility(View.GONE);
            titleView.setText("关闭密码");
            startTarget = TARGET_CLOSE;
            // The forgot link appears only when a safety number has been stored.
            if (AccountUtils.isNotEmpty(SpUtils2.getString(context, "SIGN_PWD_SAFE_NUM"))) {
                forgetView.setVisibility(View.VISIBLE);
            }
        } else if (!setPwdMode) {
            // Verify mode shows neither the back arrow nor the handle button. Its ad slot "19" is
            // requested with its own show-type, position and count keys.
            contentLayout.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.GONE);
            handleView.setVisibility(View.GONE);
            titleView.setText("验证密码");
            if (AccountUtils.isNotEmpty(SpUtils2.getString(context, "SIGN_PWD_SAFE_NUM"))) {
                forgetView.setVisibility(View.VISIBLE);
            }
            new AdDisplayHelper(context, this).loadAd("19", "SPKEY_AD_SHOWTYPE19",
                    "SPKEY_ADLIST_POSITION19", "SPKEY_AD_SHOW_COUNT19");
        }
        gestureLockView = contentView.findViewById(R.id.gustureLock);
        if (gestureLockView != null) {
            gestureLockView.setIsSetPwd(setPwdMode);
            gestureLockView.setGuestureLockListener(new GestureLockListener() {
                @Override
                public void onSetPwdReady() {
                    // Enables the save button and turns it blue once the view reports that the new
                    // pattern is ready.
                    if (notificationView != null) {
                        notificationView.setText("您的新手势密码");
                        saveView.setEnabled(true);
                        saveView.setTextColor(Color.parseColor("#2196f3"));
                    }
                }

                @Override
                public void onSaveFailed() {
                    ToastUtil.show(context, "保存失败，请重试!!!");
                }

                @Override
                public void onDrawing() {
                    if (notificationView != null) {
                        notificationView.setText("完成后松开手指");
                    }
                }

                @Override
                public void onFirstPatternRecorded() {
                    if (notificationView != null) {
                        notificationView.setText("已记录图案");
                        // The confirm prompt and the redraw/save buttons replace "已记录图案" after 500
                        // ms, so that message stays visible briefly.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notificationView.setText("再次绘制图案进行确认");
                                buttonLayout.setVisibility(View.VISIBLE);
                            }
                        }, 500);

                    }
                }

                @Override
                public void onTooFewPoints() {
                    if (notificationView != null) {
                        notificationView.setText("至少需要连接四个点，请重试");
                    }
                }

                @Override
                public void onSetSafeQuestion() {
                    // Request code 100 is matched in onActivityResult, which commits the pattern
                    // only for RESULT_OK.
                    startActivityForResult(new Intent(context, SignPwdSafeQuestion.class), 100);
                }

                @Override
                public void onPatternMismatch() {
                    if (notificationView != null) {
                        notificationView.setText("两次绘制的密码不一样");
                    }
                }

                @Override
                public void onVerifySuccess() {
                    /*验证通过*/
                    pwdPending = false;
                    // In close mode the three password keys are cleared here and click_back true
                    // goes back to the caller. handleTarget's TARGET_CLOSE branch does the same
                    // work for the safety-number path.
                    if (closeMode) {
                        ToastUtil.show(context, "您的手势密码已关闭");
                        SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", false);
                        SpUtils2.putBoolean(context, "SPKEY_PWD", false);
                        SpUtils2.putString(context, "SPKEY_PWD_CONTENT", "");
                        MobclickAgent.onEvent(context, "usercenter_click_close_password");
                        Intent intent = new Intent();
                        intent.putExtra("click_back", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        handleTarget(false);
                    }
                }

                @Override
                public void onVerifyFailed() {
                    ToastUtil.show(context, "验证失败");
                }
            });
        }
    }

    /**
     * Routes after an unlock. needSetPwd is true only when called from the safety-number dialog,
     * after the old password has been wiped. Every branch, including an unknown target, ends in
     * finish().
     */
    private void handleTarget(boolean needSetPwd) {
        /*按操作目标跳转*/
        if (startTarget == TARGET_MAIN) {
            startActivity(new Intent(context, MainActivitySuperYh.class));
            // The set-mode screen is started after the main screen, so it opens on top of it.
            if (needSetPwd) {
                Intent intent = new Intent(this, GestureLockActivity.class);
                intent.putExtra("isSetPwd", true);
                startActivity(intent);
            }
        } else if (startTarget == TARGET_SHORTCUT) {
            // Instead of opening the shortcut, this relaunches the activity in set mode with
            // isForgetPwd and the game extras. forgetPwdVerified is set before startActivity so
            // the new instance accepts isForgetPwd, and that instance's onDestroy later opens the
            // shortcut.
            if (needSetPwd) {
                Intent intent = new Intent(context, GestureLockActivity.class);
                intent.putExtra(EXTRA_START_TARGET, TARGET_SHORTCUT);
                intent.putExtra("isSetPwd", true);
                intent.putExtra("isForgetPwd", true);
                intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
                intent.putExtra("gamelib", getIntent().getStringExtra("gamelib"));
                intent.putExtra("user", getIntent().getIntExtra("user", 0));
                forgetPwdVerified = true;
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ShortCutActivity.class);
                intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
                intent.putExtra("gamelib", getIntent().getStringExtra("gamelib"));
                intent.putExtra("user", getIntent().getIntExtra("user", 0));
                // Forwards the gameid, gamelib and user (0 when absent) this activity received,
                // with isNeedPwd set to 1.
                intent.putExtra("isNeedPwd", 1);
                startActivity(intent);
            }
        } else if (startTarget == TARGET_CLOSE) {
            ToastUtil.show(context, "您的手势密码已关闭");
            SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", false);
            SpUtils2.putBoolean(context, "SPKEY_PWD", false);
            SpUtils2.putString(context, "SPKEY_PWD_CONTENT", "");
            MobclickAgent.onEvent(context, "usercenter_click_close_password");
            Intent intent = new Intent();
            intent.putExtra("click_back", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Commits the staged pattern: the draft is copied to SPKEY_PWD_CONTENT, both flags are
        // set, the draft is cleared, and the caller gets click_back false. pwdPending is set to
        // true, so a forgot-password session still opens its shortcut from onDestroy.
        if (resultCode == RESULT_OK && requestCode == 100) {
            pwdPending = true;
            String drawPwd = SpUtils2.getString(context, "SPKEY_DRAW_PWD_CONTENT");
            SpUtils2.putString(context, "SPKEY_PWD_CONTENT", drawPwd);
            SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", true);
            SpUtils2.putString(context, "SPKEY_DRAW_PWD_CONTENT", "");
            SpUtils2.putBoolean(context, "SPKEY_PWD", true);
            ToastUtil.show(context, "保存成功");
            Intent intent = new Intent();
            intent.putExtra("click_back", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The handle button and the save button both finish the pattern through onPatternDone.
            case R.id.tv_handle:
                if (gestureLockView != null) {
                    gestureLockView.onPatternDone();
                }
                break;
            case R.id.iv_back:
                // Outside close mode, backing out discards the password and reports click_back
                // true. In close mode the password stays and no result is set.
                if (!closeMode) {
                    SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", false);
                    SpUtils2.putString(context, "SPKEY_PWD_CONTENT", "");
                    Intent intent = new Intent();
                    intent.putExtra("click_back", true);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_signpwd_redraw:
                // Redraw wipes the saved flag, the draft and the stored pattern, not only the
                // drawing, so no password is kept while the user starts over.
                if (notificationView != null) {
                    notificationView.setText("绘制解锁图案，请至少连接4个点");
                    gestureLockView.resetDisplay();
                    buttonLayout.setVisibility(View.GONE);
                    SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", false);
                    SpUtils2.putString(context, "SPKEY_DRAW_PWD_CONTENT", "");
                    SpUtils2.putString(context, "SPKEY_PWD_CONTENT", "");
                }
                break;
            case R.id.tv_signpwd_save:
                if (gestureLockView != null) {
                    gestureLockView.onPatternDone();
                }
                break;
            case R.id.tv_forget_sign_pwd:
                showSafeNumDialog();
                break;
            default:
                break;
        }
    }

    private void showSafeNumDialog() {
        final AlertDialog dialog = DialogUtils.createDialog(context, R.layout.dialog_input_sign_safepwd_layout);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard show for the EditText in the
        // custom dialog layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText editText = dialog.findViewById(R.id.et_safe_num);
        TextView cancelView = dialog.findViewById(R.id.tv_dialog_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView okView = dialog.findViewById(R.id.tv_dialog_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = editText.getText().toString().trim();
                // Input that AccountUtils.isNotEmpty rejects is ignored with no message. Only an
                // exact match with SIGN_PWD_SAFE_NUM resets the password.
                if (AccountUtils.isNotEmpty(num)) {
                    if (TextUtils.equals(num, SpUtils2.getString(context, "SIGN_PWD_SAFE_NUM"))) {
                        // On a match the stored password is cleared and handleTarget runs with
                        // needSetPwd true, which leads the user to draw a new pattern.
                        pwdPending = false;
                        SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", false);
                        SpUtils2.putBoolean(context, "SPKEY_PWD", false);
                        SpUtils2.putString(context, "SPKEY_PWD_CONTENT", "");
                        dialog.dismiss();
                        handleTarget(true);
                    } else {
                        showToast("密码不匹配");
                    }
                }
            }
        });
    }

    /**
     * Shows the ad at position in list using its picture, and a tap goes to onAdClick for slot
     * "19". The type argument is not read.
     */
    public void showAd(List<ADBean.DataBean.ListBean> list, int type, int position) {
        final ADBean.DataBean.ListBean ad = list.get(position);
        adView.setVisibility(View.VISIBLE);
        GlideUtils.withLoadAdImgUrl(context, ad.getPic(), adView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(ad, "", "19");
            }
        });
    }

    public void onAdClick(ADBean.DataBean.ListBean item, String page, String slot) {
        if (AccountUtils.isNotEmpty(item.getUmeng_event())) {
            MobclickAgent.onEvent(context, item.getUmeng_event());
        }
        AdReporter.report(false, context, page, slot, item.getId(), "0", "2", -1);
        // The ad's type string picks the action. A non-numeric type makes Integer.parseInt throw
        // NumberFormatException, and unlisted numbers fall through to the upgrade toast.
        switch (Integer.parseInt(item.getType())) {
            case 2:
                ArticleActivity.startArticleWithBackUrl(context, item.getLink(), item.getPic(),
                        item.getDescribe(), item.getBack_url(), true);
                break;
            case 3:
                //应用外跳转
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(item.getLink()));
                context.startActivity(viewIntent);
                break;
            case 4:
                // 纯下载
                if (adHelper == null) {
                    adHelper = new AppDownloader(context);
                }
                adHelper.download(item.getTitle(), item.getLink());
                break;
            case 5:
                // 纯下载，下载后启动应用
                if (adHelper == null) {
                    adHelper = new AppDownloader(context);
                }
                adHelper.downloadAndLaunch(item.getTitle(), item.getLink(), item.getPkg_name());
                break;
            case 10:
                startActivity(new Intent(context, AppChangeExplainActivity.class));
                break;
            case 11:
                // Type 11 shows the privacy-space guide until SPKEY_ISLOOK_PRIV_SPAC_GUIDE is set.
                // After that it requires a login before opening SafeLockActivity.
                if (SpUtils2.getBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE")) {
                    if(!AccountUtils.isLogin()){
                        AccountUtils.toLogin(context);
                    }else {
                        context.startActivity(new Intent(context, SafeLockActivity.class));
                    }
                } else {
                    context.startActivity(new Intent(context, PrivSpacGuideActivity.class));
                }
                break;
            default:
                showToast("请先升级最新版本哦~");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out of set mode discards the password and reports click_back true, as the back
        // arrow does outside close mode. Other modes use the default back behaviour.
        if (setPwdMode) {
            SpUtils2.putBoolean(context, "SPKEY_HAVE_PWD", false);
            SpUtils2.putString(context, "SPKEY_PWD_CONTENT", "");
            Intent intent = new Intent();
            intent.putExtra("click_back", true);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*清空缓存的绘制图案内容*/
        SpUtils2.putString(context, "SPKEY_DRAW_PWD_CONTENT", "");
        /*忘记密码&未进入设置密码界面*/
        if (pwdPending && forgetPwd) {
            // In a forgot-password set session for the shortcut target, closing the screen opens
            // the shortcut whether or not a new pattern was saved. Clearing pwdPending afterwards
            // stops this from running twice.
            if (startTarget == TARGET_SHORTCUT) {
                handleTarget(false);
            }
            pwdPending = false;
        }
    }
}
