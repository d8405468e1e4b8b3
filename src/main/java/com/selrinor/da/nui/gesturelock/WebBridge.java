/*
 * Exposes Java methods to JavaScript in a WebView so the page can drive the host app: read device
 * and app info, keep boolean preferences, share through the one-key share dialog, start login,
 * payment, activities or a WeChat mini program, and request SMS codes. Page-control calls only act
 * when the host activity is an ArticleActivity. An inviting share runs in three steps:
 * shareToFriend shows a loading dialog on success, requestInviteShare checks the share with the
 * server, and then either the days-earned dialog or the reward-hint dialog appears. SMS results
 * come back through smsCodeListener once initMobSMS has registered it.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.app.resource.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.privacy.PayResultListener;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.privacy.AddAppManager;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.abi.PayManager;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.uuu.info.DAI;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sms.SmsEventListener;
import sms.SmsVerifier;

import app.device.PhoneInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import login.LoginController;

public class WebBridge {
    /**
     * Two host references are kept. Some methods cast context to Activity, which throws if a
     * non-activity context was passed. Others test activity with instanceof.
     */
    public Context context;
    public Activity activity;
    public WebView webView;
    /**
     * Listener that initMobSMS registers. A success toast appears only when result is -1 and event
     * is 2. Any other result treats data as a Throwable, and only result 0 goes on to parse the
     * error message.
     */
    public SmsEventListener smsCodeListener = new SmsEventListener() {
        @Override
        public void onSmsResult(int event, int result, Object data) {
            if (result == -1) {
                if (event == 2) {
                    ToastUtil.show(context, "发送验证码成功");
                }
            } else {
                ((Throwable) data).printStackTrace();
                if (result == 0) { //请求出错
                    // The Throwable message is expected to be a JSON error body. A message that
                    // fails to parse is printed and swallowed by the catch below.
                    String log = ((Throwable) data).getMessage();
                    if(log != null && !TextUtils.isEmpty(log)) {
                        try {
                            ErrorResponse error = JsonUtil.fromJson(log, ErrorResponse.class);
                            int errorCode = error.getCode();
                            // Only the listed codes show a toast; any other code, for example 401,
                            // passes silently.
                            switch (errorCode) {
                                case 400://客户端请求不能被识别
                                    ToastUtil.show(context, "客户端请求不能被识别");
                                    break;
                                case 472://客户端请求发送短信验证过于频繁
                                    ToastUtil.show(context, "客户端请求发送短信验证过于频繁");
                                    break;
                                case 500://服务器内部错误,请重试
                                    ToastUtil.show(context, "服务器内部错误,请重试");
                                    break;
                                case 477://当前手机号发送短信的数量超过限额
                                    ToastUtil.show(context, "当前手机号发送短信的数量超过限额");
                                    break;
                                case 478://当前手机号发送超过限额
                                    ToastUtil.show(context, "当前手机号发送超过限额");
                                    break;
                                case 600://请求太频繁,请稍后重试
                                    ToastUtil.show(context, "请求太频繁,请稍后重试");
                                    break;
                                case 601://短信发送受限
                                    ToastUtil.show(context, "短信发送受限");
                                    break;
                                case 462://每分钟发送短信的数量超过限制
                                    ToastUtil.show(context, "每分钟发送短信的数量超过限制");
                                    break;
                                case 463://手机号码每天发送次数超限
                                    ToastUtil.show(context, "手机号码每天发送次数超限");
                                    break;
                                case 464://每台手机每天发送次数超限
                                    ToastUtil.show(context, "每台手机每天发送次数超限");
                                    break;
                                case 465://号码在App中每天发送短信的次数超限
                                    ToastUtil.show(context, "号码在App中每天发送短信的次数超限");
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    /**
     * JSON target for the SMS error body; getCode exposes the parsed field to the switch above.
     */
    public class ErrorResponse {
        // filled from the error JSON by field name
        public int a;

        public int getCode() {
            return a;
        }
    }
    public WebBridge(Context context, Activity activity, WebView webView) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
    }
    /****************************************************************************************/
    //清理webview的历史页面
    @JavascriptInterface
    public void cleanWebViewHistory() {
        //清空webview的历史记录
        if (activity instanceof ArticleActivity) {
            ((ArticleActivity) activity).setClearHistoryPending(true);
        }
    }


    /*****
     * 联系客服
     *****/
    @JavascriptInterface
    public void customServiceQq() {
        CommUtils.openQqChat(context, "123456789");
    }

    /**
     * 邀请好友分享后，用shareId请求验证
     */
    public final void requestInviteShare(final String shareId) {
        // Called after an inviting share completes. Both callbacks dismiss the loading dialog that
        // shareToFriend showed before calling here.
        ApiClient.getService().inviteShareSuccess(shareId).enqueue(new Callback<InviteShareSuccBean>() {
            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                LoadingDialog.dismissDialog();
                if (response.isSuccessful()) {
                    InviteShareSuccBean inviteShareSuccBean = response.body();
                    if (inviteShareSuccBean != null) {
                        int code = inviteShareSuccBean.getCode();
                        // The days dialog needs four things: an HTTP success, a non-null body,
                        // code 200 and an is flag of 1. The return then skips the fallback.
                        if (code == 200) {
                            int isShare = inviteShareSuccBean.getData().getIs();
                            if (isShare == 1) {
                                int day = inviteShareSuccBean.getData().getDay();
                                showInviteSuccessDialog(day);
                                return;
                            }
                        }
                    }
                }
                // Every other outcome reaches this line, including a non-200 code or an is value
                // of 0, and so does the network failure below.
                showFriendRewardDialog();
            }

            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                LoadingDialog.dismissDialog();
                showFriendRewardDialog();
            }
        });
    }


    /**
     * 邀请分享后领取好友奖励的提示弹窗
     */
    public final void showFriendRewardDialog() {
        final AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvDesc = dialog.findViewById(R.id.tv_basic_dialog_desc);
        String tip = "好友下载领取TA的奖励后\n请退出重进超级双开，您将得到对应奖励";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffb700"));
        // Indices 14 to 18 cover the four characters "退出重进" (exit and re-enter). Index 12 is the
        // newline, so index 13 is "请" and is left uncoloured.
        spannableString.setSpan(colorSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDesc.setText(spannableString);

        TextView tvCancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvOk = dialog.findViewById(R.id.tv_basic_dialog_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 邀请分享成功后展示获得天数的弹窗
     */
    public final void showInviteSuccessDialog(int day) {
        // Shows the number of days the server granted. For example, day 5 sets the label to "5天".
        final AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_invite_sharesucc_get5day);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_taste_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same finish-then-open step as startMianActivity. It opens MainActivity on tab 0,
                // and the cast needs context to be an Activity.
                dialog.dismiss();
                ((Activity) context).finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("tabType", 0);
                context.startActivity(intent);
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_getday)).setText(day + "天");
    }

    @JavascriptInterface
    public String getApkName() {
        // Looks up this app's own label through its package name. An empty result falls back to
        // the "app_name" string resource.
        String appName = GameUtil.getAppLabel(context, context.getPackageName());
        if (TextUtils.isEmpty(appName)) {
            appName = ResourceUtil.getString(context, "app_name");
        }
        LogUtil.verbose("JavaScriptInterface", "getApkName: appName=" + appName);
        return appName;
    }


    @JavascriptInterface
    public boolean getBoolean_false(String key) {
        // Thin read of the preference store; saveBoolean writes under the same key.
        return PreferenceStore.getBoolean(context, key);
    }

    @JavascriptInterface
    public String getDeviceModel() {
        String deviceModel = "";
        String manu = Build.BRAND;
        // Exact, case-sensitive match on Build.BRAND. Only the twelve listed brands are returned;
        // for example "HUAWEI" does not match "Huawei" and yields "".
        switch (manu) {
            case "vivo":
                deviceModel = "vivo";
                break;
            case "LG":
                deviceModel = "LG";
                break;
            case "OPPO":
                deviceModel = "OPPO";
                break;
            case "Meizu":
                deviceModel = "Meizu";
                break;
            case "360":
                deviceModel = "360";
                break;
            case "Huawei":
                deviceModel = "Huawei";
                break;
            case "Sony":
                deviceModel = "Sony";
                break;
            case "Xiaomi":
                deviceModel = "Xiaomi";
                break;
            case "nubia":
                deviceModel = "nubia";
                break;
            case "OnePlus":
                deviceModel = "OnePlus";
                break;
            case "Letv":
                deviceModel = "Letv";
                break;
            case "ZUK":
                deviceModel = "ZUK";
                break;
        }
        return deviceModel;
    }


    @JavascriptInterface
    public void saveBoolean(String key, boolean value) {
        PreferenceStore.putBoolean(context, key, value);
    }

    @JavascriptInterface
    public void setRefreshEnable(final boolean enable) {
        if (activity instanceof ArticleActivity) {
            BackgroundTask.execute(new Runnable() {
                @Override
                public void run() {
                    ((ArticleActivity) activity).setRefreshEnabled(enable);
                }
            });
        }
    }

    @JavascriptInterface
    public void webStartActivity(String className) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(context.getPackageName(), className);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }


    @JavascriptInterface
    public String getPhoneInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The device identifier and IMEI are added only after the privacy agreement is
            // accepted. Without it the JSON simply lacks "aid" and "imei".
            if (PrivacyUtil.isPrivacyAccepted(context)) {
                jsonObject.put("aid", PhoneInfo.getDeviceIdentifier(context));
                jsonObject.put("imei", PhoneInfo.getImei(context));
            }
            jsonObject.put("chid", AddAppManager.getInstance(context).getChannelId());
            jsonObject.put("subchid", AddAppManager.getInstance(context).getSubChannelId());
            jsonObject.put("vercode", DAI.getApkVersion(context));
            jsonObject.put("vername", DAI.getApkVersionName(context));
            // URLEncoder turns spaces into "+", and the replace changes them to "%20". For example
            // "Sony Mobile" becomes "Sony%20Mobile".
            jsonObject.put("manufacturer", URLEncoder.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("product", Build.PRODUCT);
            jsonObject.put("api", Build.VERSION.SDK_INT);
            LogUtil.verbose("JavaScriptInterface", "getPhoneInfo: " + jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void umengTjVipClick(String event) {
        // Only logs the event under an empty tag; nothing else is recorded.
        Log.d("", "umengTjVipClick: event = " + event);
    }


    @JavascriptInterface
    public void shareToFriend(final String imageUrl) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        // The customizer only changes shares sent to QZone. It fills in the same title, site, text
        // and link fields that case 3 of the overload below sets.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if (QZone.NAME.equals(platform.getName())) {
                    shareParams.setTitle(context.getString(com.qq.e.R.string.app_name));
                    shareParams.setTitleUrl(imageUrl); // 标题的超链接
                    shareParams.setSite(context.getString(com.qq.e.R.string.app_name));
                    shareParams.setText("这款逆天黑科技，我只偷偷分享你");
                    shareParams.setSiteUrl(imageUrl);
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show(context, "分享取消~");
            }
        });
        oks.show(context);
    }

    @JavascriptInterface
    public void shareToFriend(int platformType, final String imageUrl, final String shareId) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        // Maps the page's platform code to a share target. Only QZone (3) also gets title, site,
        // text and link fields. Codes outside 0 to 4 set no platform.
        switch (platformType) {
            case 0://微信
                oks.setPlatform(Wechat.NAME);
                break;
            case 1://朋友圈
                oks.setPlatform(WechatMoments.NAME);
                break;
            case 2://QQ
                oks.setPlatform(QQ.NAME);
                break;
            case 3://Qzone
                oks.setPlatform(QZone.NAME);
                oks.setTitle(context.getString(com.qq.e.R.string.app_name));
                oks.setTitleUrl(imageUrl); // 标题的超链接
                oks.setSite(context.getString(com.qq.e.R.string.app_name));
                oks.setText("这款逆天黑科技，我只偷偷分享你");
                oks.setSiteUrl(imageUrl);
                break;
            case 4://新浪微博
                oks.setPlatform(SinaWeibo.NAME);
                break;
        }

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed share starts the invite check. requestInviteShare dismisses this
                // loading dialog in both of its callbacks.
                LoadingDialog.showDialog(context);
                requestInviteShare(shareId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show(context, "分享取消~");
            }
        });
        oks.show(context);
    }

    @JavascriptInterface
    public void refreshWebView() {
        // Unlike its siblings, this calls the activity directly on whatever thread the bridge call
        // arrives on, without BackgroundTask.
        if (activity instanceof ArticleActivity) {
            ((ArticleActivity) activity).onRefresh();
        }
    }

    @JavascriptInterface
    public void webViewShare(final String title, final String url, final String desc) {
        // Both webViewShare overloads hand the call to BackgroundTask. The two-argument form
        // passes an empty description.
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).shareArticle(title, url, desc);
                }
            }
        });
    }


    @JavascriptInterface
    public void webViewShare(final String title, final String url) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).shareArticle(title, url, "");
                }
            }
        });
    }

    @JavascriptInterface
    public void webViewShareImg(final String url, String title) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                ShareImageHelper.shareImageFromUrl(context, title, url);
            }
        });
    }

    @JavascriptInterface
    public void webViewGoBack() {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).closePage();
                }
            }
        });
    }

    @JavascriptInterface
    public void hasWebViewToolbar(final int state) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).setTitleBarVisibility(state);
                }
            }
        });
    }

    @JavascriptInterface
    public void hasWebViewToolbar(final int state, final int isDelay) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).updateTitleBarDelayed(state, isDelay);
                }
            }
        });
    }

    @JavascriptInterface
    public void wxParam(String data) {
        LogUtil.verbose("JavaScriptInterface", "wxParam: data = " + data + ", mArticleActivity = " + activity);
        // A null activity or empty data returns early, so no payment is started.
        if (activity == null || TextUtils.isEmpty(data)) return;
        try {
            // The raw page data is AES-encrypted and sent to PayManager as the single "data"
            // parameter.
            String encryData = AesUtil.encrypt(data, "YOUR_16_BYTE_KEY");
            Map<String, Object> params = new HashMap<>();
            params.put("data", encryData);
            PayManager.getInstance(activity).pay(activity, params, new PayResultListener() {

                @Override
                public void onPayFinish(int type, int ret, String gameOrderId) {
                    LogUtil.verbose("JavaScriptInterface", "onPayFinish: type = " + type + ", result = " + ret + ", payId = " + gameOrderId);
                }
            });
        } catch (Exception e) {
            // Encryption or payment-start failures are printed and swallowed, and the page gets no
            // signal.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareToFriendImg(int type, final String title, final String url) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                // This overload passes an empty image URL; the four-argument form below supplies
                // one.
                ShareImageHelper.shareImage(context, type, title, url, "");
            }
        });
    }

    @JavascriptInterface
    public void shareToFriendImg(int type, final String title, final String url, final String imgUrl) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                ShareImageHelper.shareImage(context, type, title, url, imgUrl);
            }
        });
    }

    @JavascriptInterface
    public void getSmsCode(String phone_num) {
        // The country code is fixed at "+86". The result only reaches the page's user as a toast
        // if initMobSMS registered the listener first.
        SmsVerifier.requestCode("+86", phone_num);
    }

    @JavascriptInterface
    public void initMobSMS() {
        SmsVerifier.registerListener(smsCodeListener);//注册短信回调监听事件
    }

    @JavascriptInterface
    public void joinQQGroup(String key) {
        CommUtils.openQqQrCode(context, key);
    }

    @JavascriptInterface
    public String getUserDevices() {
        // Returns the shared common request parameters serialized as JSON.
        return JsonUtil.toJson(CommonParamsBuilder.buildCommonParams(context));
    }

    @JavascriptInterface
    public void startLogin(int requestCode, String welfareUrl) {
        // Defaults isShowOtherLogin to true.
        startLogin(requestCode, welfareUrl, true);
    }

    @JavascriptInterface
    public void startLogin(int requestCode, String welfareUrl, boolean isShowOtherLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("url", welfareUrl);
        intent.putExtra("isShowOtherLogin", isShowOtherLogin);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @JavascriptInterface
    public void startMianActivity() {
        ((Activity) context).finish();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabType", 0);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void resumeLogin() {
        new CommUtils();
        // Shows the member tips, broadcasts the "SK_LOGIN_SUCCESS" action to any registered
        // receivers, then runs the login controller's success hook.
        CommUtils.showMemberTips(context);
        Intent intent = new Intent("SK_LOGIN_SUCCESS");
        context.sendBroadcast(intent);
        LoginController.instance.onLoginSuccess(context);
    }

    /**
     * @param userName 小程序原始id
     * @param path     拉起的小程序页面的可带参路径，不填默认拉起小程序首页
     * @param miniprogramType 拉起小程序的 类型 0.正式版 1.开发版 2.体验版
     */
    @JavascriptInterface
    public void openWxXcx(String userName, String path, int miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // The path is set only when non-empty, so an empty one leaves the request to open the mini
        // program's home page.
        if (CommUtils.isNotEmpty(path)) {
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        //可选打开 开发版，体验版和正式版
        int type = 0;
        // Only 1 and 2 pass through. Any other value, such as 0, 5 or -1, falls back to 0.
        switch (miniprogramType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        req.miniprogramType = type;
        api.sendReq(req);
    }

}
