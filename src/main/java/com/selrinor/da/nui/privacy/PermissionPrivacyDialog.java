/*
 * Builds and shows consent dialogs for permissions and privacy terms, whose text marks the linked
 * documents with 《》 and （） brackets. One lazily created shared instance holds at most one main
 * dialog in its dialog field. showPermissionPrivacyDialog builds that dialog from a layout through
 * createDialog, highlights key phrases with setTextBold, attaches the three static link spans and
 * then calls showDialog. The agree and disagree buttons call the listener and then dismissDialog,
 * which clears the field so that the next request builds afresh. showQuitDialog builds a separate
 * dialog on each call with the same link spans and never stores it in the field.
 */
package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.app.util.resource.ResourceUtil;
import com.selrinor.da.nui.privacy.gesturelock.PrivacyUrls;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.KxqpUtil;

import feature.FeatureCheck;

/**
 * 权限和隐私声明对话框
 */
public class PermissionPrivacyDialog {
    /**
     * Set by getInstance on its first call, so every caller that goes through it shares one dialog
     * field.
     */
    public static PermissionPrivacyDialog instance;
    /**
     * Persists between calls; null means the next showPermissionPrivacyDialog inflates and wires a
     * new dialog.
     */
    public Dialog dialog;

    // 需要加粗显示的文本的资源key
    public String[] permissionKeys = {
            "permission_1", "permission_2", "permission_3",
            "permission_4", "permission_5", "permission_6",
            "permission_7", "permission_8", "permission_9", "permission_10",
            "my_icon_again", "my_privacy_again",
            "check_privacy_again", "main_privacy_path"
    };

    /**
     * Forwards the arguments unchanged to KxqpUtil.report; only the policy and agreement span
     * clicks call it here.
     */
    public static void reportClick(Context context, String key, int code, int ss) {
        KxqpUtil.report(context, key, code, ss);
    }

    /**
     * Creates the object on the first call and returns that same object afterwards.
     */
    public static PermissionPrivacyDialog getInstance() {
        if (instance == null) {
            instance = new PermissionPrivacyDialog();
        }
        return instance;
    }

    /**
     * Privacy policy span
     */
    public static ClickableSpan privacyPolicySpan(Context context) {
        // Uses the color resource named color_4b74c8 with reporting turned on; createPrivacySpan
        // lets a caller choose both.
        return createPrivacySpan(context, true, ResourceUtil.getcolor(context, "color_4b74c8"));
    }

    /**
     * Privacy policy span
     */
    public static ClickableSpan createPrivacySpan(Context context, final boolean report, final int color) {
        // On a tap it optionally reports the click, then asks the app's own web screen to open the
        // policy URL, passing the URL and a "from" tag as extras.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (report) {
                    reportClick(context, "隐私政策的点击次数", 84000, 2);
                }
                String path = PrivacyUrls.privacyPolicyUrl;
                // The action name is built from the package name, and setPackage limits resolution
                // to this same app.
                Intent intent = new Intent(context.getPackageName() + ".act.action.aliweb");
                intent.setPackage(context.getPackageName());
                intent.putExtra("click_url", path);
                intent.putExtra("from", "privacy");
                // The context may not be an Activity, and Android requires this flag to start an
                // activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Clears the tap highlight so the tapped link is not left tinted after returning
                // to the dialog.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; an underline appears only when
                // showPermissionPrivacyDialog adds an UnderlineSpan in the new style.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * User agreement span
     */
    public static ClickableSpan userAgreementSpan(Context context) {
        return createAgreementSpan(context, true, ResourceUtil.getcolor(context, "color_4b74c8"));
    }

    /**
     * User agreement span
     */
    public static ClickableSpan createAgreementSpan(Context context, final boolean report, final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (report) {
                    reportClick(context, "服务协议的点击次数", 84000, 5);
                }
                // Same flow as the policy span, but it sends the agreement URL, tags the request
                // "protocol" and reports with value 5.
                String path = PrivacyUrls.userAgreementUrl;
                Intent intent = new Intent(context.getPackageName() + ".act.action.aliweb");
                intent.setPackage(context.getPackageName());
                intent.putExtra("click_url", path);
                intent.putExtra("from", "protocol");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Privacy summary span
     */
    public static ClickableSpan privacySummarySpan(Context context) {
        return createPrivacySummarySpan(context, true, ResourceUtil.getcolor(context, "color_4b74c8"));
    }

    /**
     * Privacy summary span
     */
    public static ClickableSpan createPrivacySummarySpan(Context context, final boolean report, final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // No click is reported from this span; the request is tagged "privacy_summary".
                String path = PrivacyUrls.privacySummaryUrl;
                Intent intent = new Intent(context.getPackageName() + ".act.action.aliweb");
                intent.setPackage(context.getPackageName());
                intent.putExtra("click_url", path);
                intent.putExtra("from", "privacy_summary");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Dismiss the privacy dialog
     */
    public void dismissDialog() {
        // Clears the field only when the dialog was showing or the dismiss threw, so a held dialog
        // that is hidden stays in place.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            LogUtil.e("PermissionAndPrivacy", "dismissDialog()", e);
            dialog = null;
        }
    }

    /**
     * Gives the dialog a full-screen, centered window with a background color and animation style
     * resolved by resource name. If the window is null, the dialog is returned unstyled.
     */
    public final Dialog createDialog(Context context, View view) {
        int style = ResourceUtil.getIdOfStyle(context, "pop_custom_dialog_theme");
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Looked up by name at runtime, so a missing color yields id 0.
        int colorId = context.getResources().getIdentifier("dialog_bg_color", "color", context.getPackageName());
        if (null != window) {
            window.setBackgroundDrawableResource(colorId);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setWindowAnimations(ResourceUtil.getIdOfStyle(context, "dialogWindowAnim"));
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Looks up each key in permissionKeys as a string resource and makes its text bold wherever it
     * first appears in the given span text.
     */
    public final void setTextBold(Context context, SpannableString spannableString) {
        // 遍历权限key列表进行处理
        for (String key : permissionKeys) {
            // The try sits inside the loop, so a key that fails to resolve skips only that key.
            try {
                String text = ResourceUtil.getString(context, key);
                // 设置加粗
                int start = spannableString.toString().indexOf(text);
                LogUtil.verbose("PermissionAndPrivacy", "setTextBold: start = " + start);
                // indexOf returns -1 when the phrase is absent, so that key is skipped.
                if (start >= 0) { // 确保找到了匹配的文本
                    spannableString.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            start,
                            start + text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    // In the new style the phrase is also drawn in the link color.
                    if (FeatureCheck.isNewStyle()){
                        spannableString.setSpan(
                                new ForegroundColorSpan(ResourceUtil.getcolor(context, "color_4b74c8")),
                                start,
                                start + text.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show the privacy dialog if it exists and is not showing yet
     */
    public void showDialog() {
        try {
            // Skips a dialog that is already visible, so repeated calls do not show it twice.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // Dropping the dialog after a failure makes the next showPermissionPrivacyDialog build
            // a new one.
            LogUtil.e("PermissionAndPrivacy", "showDialog()", e);
            dialog = null;
        }
    }

    /**
     * The dialog is built only when none is held. Later calls reuse it, along with the context,
     * callback and key listener from the call that built it, until dismissDialog, a failed show,
     * or a call from a different, finishing or destroyed owner Activity clears the field.
     */
    public void showPermissionPrivacyDialog(Context context, final KxqpUtil.PrivacyListener callback, DialogInterface.OnKeyListener onKeyListener) {
        // dismissDialog leaves a dialog that is not showing in the field, so the reference is
        // cleared explicitly to force a rebuild.
        if (dialog != null && isStale(dialog, context)) {
            dismissDialog();
            dialog = null;
        }
        // 创建对话框
        if (dialog == null) {
            View v = ResourceUtil.getLayout(context, "dialog_permission_privacy");
            dialog = createDialog(context, v);
            // Records the owner so that isStale can compare it with later callers. A non-Activity
            // context leaves the owner null, and such a dialog is never treated as stale.
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }

            // 获取UI组件
            TextView permissionContentTv = v.findViewById(ResourceUtil.getId(context, "permission_privacy_tv"));
            TextView privacyTextTv = v.findViewById(ResourceUtil.getId(context, "privacy_text"));
            Button agreeBtn = v.findViewById(ResourceUtil.getId(context, "btn_agree_continue"));

            // 应用名称
            String appName = ResourceUtil.getString(context, "app_name");
            TextView dialogTitle = v.findViewById(ResourceUtil.getId(context, "dialog_title"));
            // The title resource is a format string that takes the app name.
            dialogTitle.setText(String.format(ResourceUtil.getString(context,"permission_dialog_title"), appName));

            // The formatted text must contain at least one 《》 pair and one （） pair, because the
            // spans below are placed by the positions of those characters.
            String privacyText = String.format(ResourceUtil.getString(context, "permission_paragraph_4"), appName);

            // 隐私政策文本
            SpannableString spannableString = new SpannableString(privacyText);

            // 设置加粗和颜色
            setTextBold(context, spannableString);

            // For "Read 《A》 and 《B》（C）", the first 《 is at 5 and the first 》 is at 7, so the
            // policy link covers [5,8), brackets included.
            int privacyPolicyIndex = privacyText.indexOf("《");
            // 设置隐私政策超链接
            spannableString.setSpan(privacyPolicySpan(context), privacyPolicyIndex,
                    privacyText.indexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The last pair in the same example gives the agreement span [13,16); if the text has
            // only one pair, both links fall on the same range.
            int agreementStartIndex = privacyText.lastIndexOf("《");
            // 设置用户协议超链接
            spannableString.setSpan(userAgreementSpan(context), agreementStartIndex,
                    privacyText.lastIndexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adding 1 here and ending at （）'s closing index keeps the parentheses out of the
            // link: in the example the summary span covers only C, [17,18).
            int summaryStartIndex = privacyText.indexOf("（") + 1; // 摘要文字开始
            // 设置隐私摘要超链接
            spannableString.setSpan(privacySummarySpan(context), summaryStartIndex,
                    privacyText.indexOf("）"), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the two document titles get underlines; the summary link stays un-underlined.
            if (FeatureCheck.isNewStyle()){
                // 设置隐私政策下划线
                spannableString.setSpan(new UnderlineSpan(), privacyPolicyIndex,
                        privacyText.indexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 设置用户协议下划线
                spannableString.setSpan(new UnderlineSpan(), agreementStartIndex,
                        privacyText.lastIndexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // ClickableSpan taps are delivered only when the TextView uses LinkMovementMethod.
            privacyTextTv.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextTv.setText(spannableString);

            // The permission paragraph view is optional in the layout, so it is filled only when
            // present.
            if (permissionContentTv != null) {
                String permissionText = String.format(ResourceUtil.getString(context, "permission_paragraph_majia_1"), appName);
                permissionContentTv.setText(permissionText);
            }

            TextView disagreeTv = v.findViewById(ResourceUtil.getId(context, "btn_disagree"));
            disagreeTv.setVisibility(View.VISIBLE);
            disagreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog is dismissed and the field is cleared.
                    callback.onDisagree();
                    dismissDialog();
                }
            });

            // 设置同意按钮点击事件
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onAgree();
                    dismissDialog();
                }
            });

            // Non-cancelable means back presses and outside touches do not close the dialog; keys
            // still reach the supplied listener.
            dialog.setOnKeyListener(onKeyListener);
            dialog.setCancelable(false);
        }

        // 显示对话框
        showDialog();
    }

    /**
     * Treats a dialog as stale when it has an owner Activity and that owner differs from the
     * caller's context, is finishing or is destroyed; an ownerless dialog is always reused.
     */
    private static boolean isStale(Dialog d, Context context) {
        Activity owner = d.getOwnerActivity();
        return owner != null && (owner != context || owner.isFinishing() || owner.isDestroyed());
    }

    /**
     * Builds a fresh confirmation dialog on each call with the same three links; it is not stored
     * in the field, so dismissDialog does not affect it.
     */
    public void showQuitDialog(Context context, final KxqpUtil.PrivacyListener callback) {
        View quitView = ResourceUtil.getLayout(context, "dialog_quit_and_sure");
        final Dialog quitDialog = createDialog(context, quitView);
        TextView contentTv = quitView.findViewById(ResourceUtil.getId(context, "content_tv"));
        TextView sureTVAgain = quitView.findViewById(ResourceUtil.getId(context, "sure_again_title"));
        Button agreeBtn = quitView.findViewById(ResourceUtil.getId(context,"btn_agree"));
        TextView disagreeTVQuit = quitView.findViewById(ResourceUtil.getId(context, "btn_disagree_quit"));
        // When the flag is off, the title keeps the text set by the layout.
        if (FeatureCheck.isShowAppTitle()){
            sureTVAgain.setText(String.format(ResourceUtil.getString(context,"permission_dialog_title"), ResourceUtil.getString(context,"app_name")));
        }
        String text = ResourceUtil.getString(context, "quit_and_sure");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(privacyPolicySpan(context), text.indexOf("《"),
                text.indexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userAgreementSpan(context), text.lastIndexOf("《"),
                text.lastIndexOf("》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySummarySpan(context), text.indexOf("（") + 1,
                text.indexOf("）"), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(spannableString);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog is dismissed before the listener runs, the reverse of the order
                // in the main dialog's buttons.
                if (quitDialog.isShowing()) {
                    quitDialog.dismiss();
                }
                callback.onAgree();
            }
        });
        disagreeTVQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quitDialog.isShowing()) {
                    quitDialog.dismiss();
                }
                callback.onDisagree();
            }
        });
        if (quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        // Shown only for an Activity that is not finishing; for any other context the dialog is
        // built but never shown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // 不允许使用返回键关闭dialog
            quitDialog.setCancelable(false);
            quitDialog.show();
        }
    }
}
