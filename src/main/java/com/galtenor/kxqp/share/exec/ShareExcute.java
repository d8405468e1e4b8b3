/*
 * Dispatches a share or about request, keyed by a platform string, from a Context. execushare
 * handles the about key first. For any other key it asks a reflectively loaded game utility
 * whether the network is up, and only then maps the key to a message, starting the share activity
 * for three of the keys. The about dialog is built from resources looked up by name on first use
 * and is cached in the dialog field for later calls. Both helper classes are resolved by name
 * through Reflecting in the constructor and reused by every later call.
 */
package com.galtenor.kxqp.share.exec;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.kxqp.util.Reflecting;

public class ShareExcute {
    private Context context;
    private Dialog dialog = null;
    private Class gameUtilClass;
    private Class versionManagerClass;

    public ShareExcute(Context context){
            // The class loader is static and shared, and it is only seeded when unset, so the
            // first context's application loader stays in place for every later instance.
            if (Reflecting.mClassLoader == null) {
            Reflecting.mClassLoader = context.getApplicationContext().getClassLoader ();
        }
        this.context = context;
        gameUtilClass = Reflecting.getClass("com.galtenor.kxqp.GameUtilExt");
        versionManagerClass = Reflecting.getClass("com.galtenor.kxqp.VersionManagerExt");
    }

    /**
     * Returns the key itself for the about case, the no-internet text when offline, a per-platform
     * label for known keys, and the default text for any other key, matching keys while ignoring
     * case; for example "QQ" while online returns the qq label and opens the share activity.
     */
    public String execushare(String pf){
        String msg = "您没有该平台";

        // The about check runs before the network test, so the dialog opens even when offline.
        if ("ad_about".equalsIgnoreCase(pf)) {
            this.showAboutDialog();
            return "ad_about";
        }

        // GameUtilExt.getIntance().isNetworkConnected(context), called by reflection
        Class contextClass = Context.class;
        // The reflective call must yield a Boolean, which the cast unboxes.
        boolean connected = (boolean) Reflecting.invokeMethod(contextClass, this.context, "isNetworkConnected",
                Reflecting.invokeMethod("getIntance", gameUtilClass));
        if(!connected) {
            // The no_internet string is both shown as a toast and returned to the caller.
            msg = context.getResources().getString(context.getResources().getIdentifier("no_internet", "string", context.getPackageName()));
            Toast.makeText(context, msg , Toast.LENGTH_SHORT).show();
            return msg;
        }

        // The two wechat keys only choose a label, while googleplus, facebook and qq also start
        // the share activity.
        if ("wechat".equalsIgnoreCase(pf)) {
            msg = "微信朋友分享";
        } else if ("wechatmoments".equalsIgnoreCase(pf)) {
            msg = "微信朋友圈分享";
        } else if ("googleplus".equalsIgnoreCase(pf)) {
            msg = "googleplus分享";
            startShareActivity(pf);
        } else if ("facebook".equalsIgnoreCase(pf)) {
            msg = "facebook分享";
            startShareActivity(pf);
        } else if ("qq".equalsIgnoreCase(pf)) {
            msg = "qq分享";
            startShareActivity(pf);
        }

        return msg;
    }

    private void startShareActivity(String pf){
        // ShareActivity is resolved by name, and the gpath extra carries the platform key to it.
        Intent intent = new Intent(context, Reflecting.getClass("com.galtenor.kxqp.ShareActivity"));
        intent.putExtra("gpath", pf);
        // NEW_TASK lets startActivity run from a context that is not an Activity, and CLEAR_TOP
        // clears activities above an existing instance of the target in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }


    public void showAboutDialog() {
        // The dialog is built only on the first call; later calls go straight to showing the
        // cached one.
        if (dialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("dialog_about", "layout", context.getPackageName()), null, false);

            int custom_dialog_theme = context.getResources().getIdentifier("custom_dialog_theme", "style", context.getPackageName());
            dialog = new Dialog(context, custom_dialog_theme);

            int dialog_transparent_bg = context.getResources().getIdentifier("dialog_transparent_bg", "drawable", context.getPackageName());
            dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(dialog_transparent_bg));

            dialog.setContentView(dialogView);

            int about_top_lay = context.getResources().getIdentifier("about_top_lay", "id", context.getPackageName());
            // getIdentifier returns 0 for an unknown name, so each block is skipped when the
            // layout lacks that view.
            if(about_top_lay > 0) {
                RelativeLayout topLay = dialogView.findViewById(about_top_lay);
                int gamebox_top_bg = context.getResources().getIdentifier("gamebox_top_bg", "drawable", context.getPackageName());
                topLay.setBackgroundDrawable(context.getResources().getDrawable(gamebox_top_bg));
                // The int returned by the reflective dip2px call for 10 becomes the left padding
                // in pixels.
                int dip2px = (int) Reflecting.invokeMethod(new Class[]{Context.class, float.class},
                        new Object[]{context, 10}, "dip2px", gameUtilClass);
                topLay.setPadding(dip2px, 0, 0, 0);
            }

            int about_tv_appname = context.getResources().getIdentifier("about_tv_appname", "id", context.getPackageName());
            if(about_tv_appname > 0) {
                TextView tvAppName = dialogView.findViewById(about_tv_appname);
                int app_name = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
                // The version suffix stays empty if the package lookup fails, so the title falls
                // back to the bare app name.
                String appVersion = "";
                PackageManager manager = context.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    if(info != null) {
                        appVersion = " V" + info.versionName;
                    }
                } catch (Exception e) {
                    Log.e("about_tv_appname", ""+e.getMessage());
                }
                tvAppName.setText(context.getResources().getString(app_name) + appVersion);
            }

            int about_img = context.getResources().getIdentifier("about_img", "id", context.getPackageName());
            if(about_img > 0) {
                ImageView aboutImg = dialogView.findViewById(about_img);
                int setting = context.getResources().getIdentifier("setting", "drawable", context.getPackageName());
                aboutImg.setImageDrawable(context.getResources().getDrawable(setting));
            }

            int about_scrollView = context.getResources().getIdentifier("about_scrollView", "id", context.getPackageName());
            if(about_scrollView > 0) {
                ScrollView scrollView = dialogView.findViewById(about_scrollView);
                int gamebox_bottom_bg = context.getResources().getIdentifier("gamebox_bottom_bg", "drawable", context.getPackageName());
                scrollView.setBackgroundDrawable(context.getResources().getDrawable(gamebox_bottom_bg));
            }

            int about_text1 = context.getResources().getIdentifier("about_text1", "id", context.getPackageName());
            if(about_text1 > 0) {
                TextView tvText1 = dialogView.findViewById(about_text1);
                int ad_about_title = context.getResources().getIdentifier("ad_about_title", "array", context.getPackageName());
                String[] aboutText1 = context.getResources().getStringArray(ad_about_title);
                // CHANNEL, a static field read by reflection, picks which entry of the title array
                // is shown.
                int channel = (int) Reflecting.getFiled("CHANNEL", versionManagerClass);
                // With three titles and a channel of 5, the guard fails and the view keeps its
                // layout text.
                if(aboutText1.length > channel) {
                    tvText1.setText(aboutText1[channel]);
                }
            }

            int about_iv_icon = context.getResources().getIdentifier("about_iv_icon", "id", context.getPackageName());
            if(about_iv_icon > 0) {
                ImageView aboutIcon = dialogView.findViewById(about_iv_icon);
                int icon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
                aboutIcon.setBackgroundDrawable(context.getResources().getDrawable(icon));
            }
        }

        // This check avoids calling show on a dialog that is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

}
