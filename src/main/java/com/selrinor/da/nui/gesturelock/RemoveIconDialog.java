/*
 * Full-screen confirmation dialog for removing an app. It inflates its layout and tags the confirm
 * and cancel views with 1 and 2, routing both to onClick; the close icon dismisses directly.
 * Confirm calls the RemoveCallback, if one is set, and then dismisses; cancel only dismisses. The
 * icon comes either from a file path loaded by ImageLoader or from a drawable resource name looked
 * up in this app's package.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.CommonUtil;

import java.io.File;

import app.image.ImageLoader;

/**
 * @des 删除应用的自定义dialog
 */
public class RemoveIconDialog extends Dialog implements View.OnClickListener{
    public Context context;
    public String packageName;
    public View rootView;
    public ImageView iconView;
    public TextView sureView;
    public TextView cancelView;
    public RemoveCallback callback;

    /**
     * @param appIcon 应用小图标的路径或者drawable名称
     */
    public RemoveIconDialog(Context context, int theme, String appIcon) {
        super(context, theme);
        this.context = context;
        packageName = context.getPackageName();
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_remove_app, null);
        initView(appIcon);
        setContentView(rootView);
        IntentFilter filter = new IntentFilter();
        filter.addAction("" + packageName);

        // With width and height both MATCH_PARENT and centre gravity, the dialog_bg_color window
        // background covers the whole screen behind the layout.
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawableResource(R.color.dialog_bg_color);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * The view is returned even when it is null. The tag set here is what onClick parses to choose
     * the action.
     */
    public final View bindButton(int id, int tag) {
        View v = rootView.findViewById(id);
        if (v != null) {
            v.setTag(tag);
            v.setOnClickListener(this);
        }
        return v;
    }

    public final void initView(String appIcon) {
        LogUtil.debug("CustomRemoveIconDialog","initView: iconPath = "+appIcon);
        sureView = (TextView) bindButton(R.id.tv_sure, 1);
        cancelView = (TextView) bindButton(R.id.tv_cancel, 2);
        // The close icon skips the tag dispatch in onClick and dismisses directly, so it needs no
        // tag.
        rootView.findViewById(com.hihonor.adsdk.base.R.id.iv_close).setOnClickListener(
                (v)->{dismissOnClick(v);});
        // With an empty appIcon this returns before the background and icon are set; the buttons
        // are bound already.
        if(TextUtils.isEmpty(appIcon)){
            return;
        }
        rootView.findViewById(com.leyou.sdk.ads.R.id.iv_bg).setBackground(CommonUtil.Factory.createGradientDrawable(
                "#E6EBFF","#00E6EBFF",(float) 8,0, GradientDrawable.Orientation.TOP_BOTTOM));
        iconView = rootView.findViewById(R.id.iv_remove_icon);
        // A value containing the file separator, such as a path under the app's files directory,
        // is loaded as an image file. Anything else, such as ic_app, is looked up as a drawable
        // name.
        if(appIcon.contains(File.separator)){//本地路径
            ImageLoader.with(context).loadUrl(appIcon).into(iconView);
        }else{
            int iconId;
            // getIdentifier returns 0 when no drawable has that name; the icon view then keeps
            // whatever the layout gave it.
            iconId = context.getResources().getIdentifier(appIcon,"drawable",packageName);
            if(iconId!=0){
                iconView.setImageDrawable(context.getResources().getDrawable(iconId));
            }
        }
    }
    private void dismissOnClick(View v){
        dismiss();
    }

    public void setCallback(RemoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Each view routed here carries the integer tag that bindButton gave it: 1 for confirm, 2
        // for cancel.
        int action = Integer.parseInt(v.getTag().toString());
        switch (action) {
            case 1:
                // The callback runs before dismiss, while the dialog is still showing.
                if (callback != null) {
                    callback.remove();
                }
                if (isShowing()) {
                    dismiss();
                }
                break;
            case 2:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
        }
    }
}
