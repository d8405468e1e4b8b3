/*
 * Exposes native operations to JavaScript running in a WebView: login, sharing to social
 * platforms, SMS verification codes, WeChat mini-program launch and payment, page toolbar and
 * refresh control, preferences, and device and app details. Each public annotated method is a
 * separate entry point that the page calls by name. Methods that touch the host screen run through
 * MainThreadRunner and act only when the stored activity is an ArticleActivity; other methods use
 * the stored context directly. The invite share path goes from shareToFriend through
 * reportInviteShare to one of two dialogs. SMS results reach smsCallback only after initMobSMS has
 * registered it.
 */
package com.selrinor.da.nui.base.web;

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
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.app.resource.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.abi.ChannelInfo;
import com.selrinor.da.nui.abi.NewLoginActivity;
import com.selrinor.da.nui.base.PayResultListener;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.module.login.LoginController;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.da.nui.uuu.info.AppInfoUtil;
import com.selrinor.da.nui.uuu.info.DAI;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bridge keeps no state between calls apart from the three objects passed in and the SMS
 * handler, so overloads with the same name must differ in argument count for the page to pick one.
 */
public class JsBridge {
    /**
     * Used for launching screens, toasts, dialogs and SDK calls; several methods cast it to
     * Activity, so it must be an Activity when those are called.
     */
    private Context context;
    /**
     * Checked with instanceof before every ArticleActivity call, so a null or different host turns
     * those calls into no-ops.
     */
    private Activity activity;
    private WebView webView;

    public JsBridge(Context context, Activity activity, WebView webView) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void customServiceQq() {
        // Opens a chat with one fixed account through AppUtil.
        AppUtil.openQqChat(context,"123456789");
    }

    @JavascriptInterface
    public void joinQQGroup(String key) {
        // The group key comes straight from the page and is passed on unchanged.
        AppUtil.joinQqGroup(context,key);
    }

    //启动登录界面
    @JavascriptInterface
    public void startLogin(int reqCode, String redirectUrl) {
        // The two-argument form defaults isShowOtherLogin to true.
        startLogin(reqCode, redirectUrl, true);
    }

    @JavascriptInterface
    public void startLogin(int reqCode, String redirectUrl, boolean isShowOtherLogin) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.putExtra("url", redirectUrl);
        // The login result comes back to the host activity's onActivityResult under reqCode, so
        // the page picks a code the host knows how to handle.
        intent.putExtra("isShowOtherLogin", isShowOtherLogin);
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    @JavascriptInterface
    public void shareToFriend(final String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imgUrl);
        // Only the QZone platform gets the extra title, site and text; every other platform shares
        // just the image.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (QZone.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle("超级双开助手");
                    paramsToShare.setTitleUrl(imgUrl); // 标题的超链接
                    paramsToShare.setSite("超级双开助手");
                    paramsToShare.setText("这款逆天黑科技，我只偷偷分享你");
                    paramsToShare.setSiteUrl(imgUrl);
                }
            }
        });
        // This listener only shows a toast for each outcome; it reports nothing to the server,
        // unlike the three-argument overload.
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
    public void shareToFriend(int type, final String imgUrl, final String inviteCode) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imgUrl);
        // Types 0 to 4 each fix one platform; any other value sets no platform, leaving
        // OnekeyShare in the same state as the one-argument overload.
        switch (type) {
            case 0://微信好友
                oks.setPlatform(Wechat.NAME);
                break;
            case 1://微信朋友圈
                oks.setPlatform(WechatMoments.NAME);
                break;
            case 2://QQ
                oks.setPlatform(QQ.NAME);
                break;
            case 3://QQ空间
                oks.setTitle("超级双开助手");
                oks.setTitleUrl(imgUrl); // 标题的超链接
                oks.setSite("超级双开助手");
                oks.setText("这款逆天黑科技，我只偷偷分享你");
                oks.setSiteUrl(imgUrl);
                oks.setPlatform(QZone.NAME);
                break;
            case 4://微博
                oks.setPlatform(SinaWeibo.NAME);
                break;
        }
        // Only a completed share is reported, and the loading indicator shown here is hidden in
        // both Retrofit callbacks of reportInviteShare.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                AddGameReport.showLoading(context);
                reportInviteShare(inviteCode);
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



    /**
     * The request is asynchronous, so the dialog appears after this method has returned.
     */
    private void reportInviteShare(String inviteCode) {
        ApiClient.getService()
                .inviteShareSuccess(inviteCode)
                .enqueue(new Callback<InviteShareSuccBean>() {
                    @Override
                    public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                        AddGameReport.hideLoading();
                        if (response.isSuccessful()) {
                            InviteShareSuccBean body = response.body();
                            // The reward dialog needs all of: an HTTP success, a non-null body,
                            // code 200 and data.is equal to 1; for example code 200 with is 0
                            // returns no early exit and falls through to the hint dialog.
                            if (body != null && body.getCode() == 200) {
                                if (body.getData().getIs() == 1) {
                                    showInviteRewardDialog(body.getData().getDay());
                                    return;
                                }
                            }
                        }
                        // Reached on every response that did not show the reward dialog, so the
                        // user always sees one of the two dialogs.
                        showInviteHintDialog();
                    }

                    @Override
                    public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                        // A network failure shows the same hint dialog as an unrewarded response.
                        AddGameReport.hideLoading();
                        showInviteHintDialog();
                    }
                });
    }

    //弹出提示框
    private void showInviteHintDialog() {
        // Uses the dialog returned by DialogFactory, and looks its views up by id from that
        // layout.
        final AlertDialog basicDialog = DialogFactory.create(context, R.layout.dialog_basic_view);
        basicDialog.setCanceledOnTouchOutside(true);
        TextView tvDesc = basicDialog.findViewById(R.id.tv_basic_dialog_desc);
        SpannableStringBuilder style = new SpannableStringBuilder("好友下载领取TA的奖励后\n" +
                "请退出重进超级双开，您将得到对应奖励");
        // Indexes count characters of the Java string: the first line and its newline fill 0 to 12
        // and the next character is 13, so the span from 14 up to but not including 18 colours the
        // four characters after it.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb700")), 14, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDesc.setText(style);
        TextView tvCancel = basicDialog.findViewById(R.id.tv_basic_dialog_cancel);
        // Both buttons only dismiss; the dialog can also be closed by touching outside it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {basicDialog.dismiss();
        }
    });
        TextView btnOk = basicDialog.findViewById(R.id.tv_basic_dialog_ok);
        // The OK button has no other action, so it behaves the same as cancel.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basicDialog.dismiss();
            }
        });

    }

    //弹出奖励框
    private void showInviteRewardDialog(int day) {
        // The reward layout's close icon, its action button and the day label are all looked up
        // from the same dialog.
        final AlertDialog basicDialog = DialogFactory.create(context, R.layout.dialog_invite_sharesucc_get5day);
        basicDialog.setCanceledOnTouchOutside(true);
        View ivClose = basicDialog.findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basicDialog.dismiss();
            }
        });

        View btnTasteVip = basicDialog.findViewById(R.id.bt_taste_vip);
        btnTasteVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current screen is finished before MainActivity starts with tabType 0, the
                // same steps as startMianActivity.
                basicDialog.dismiss();
                ((Activity) context).finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("tabType", 0);
                context.startActivity(intent);
            }
        });
        TextView tvDay = basicDialog.findViewById(R.id.tv_getday);
        // The day count is shown with the suffix 天 appended, for example 5 becomes 5天.
        tvDay.setText(day + "天");
    }

    //启动超级双开主界面
    @JavascriptInterface
    public void startMianActivity() {
        ((Activity) context).finish();
        // Finishing the host first keeps it from staying under MainActivity; tabType 0 selects the
        // first tab.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabType", 0);
        context.startActivity(intent);
    }

    //友盟
    @JavascriptInterface
    public void umengTjVipClick(String event) {
        // Logs the event name with an empty tag and does nothing else.
        Log.d("",  "umengTjVipClick: event = " + event);
    }

    //手机验证sdk初始化
    @JavascriptInterface
    public void initMobSMS() {
        // Removing the handler before adding it keeps repeated calls from this page from
        // registering smsCallback twice, which would show each toast twice.
        SMSSDK.unregisterEventHandler(smsCallback);
        SMSSDK.registerEventHandler(smsCallback);
    }

    //获取手机验证码
    @JavascriptInterface
    public void getSmsCode(String phone) {
        // The country code is fixed at +86; the outcome arrives only through smsCallback, so
        // initMobSMS must have been called first.
        SMSSDK.getVerificationCode("+86", phone);
    }

    @JavascriptInterface
    public void webViewShare(final String shareUrl, final String drawableUrl) {
        // Bridge methods are invoked off the UI thread, so screen changes are posted to the main
        // thread.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).showShare(shareUrl, drawableUrl, "");
                }
            }
        });
    }

    /**
     * Same as the two-argument form, which passes an empty drawableId.
     */
    @JavascriptInterface
    public void webViewShare(final String shareUrl, final String drawableUrl, final String drawableId) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).showShare(shareUrl, drawableUrl, drawableId);
                }
            }
        });
    }

    @JavascriptInterface
    public void webViewShareImg(final String title, final String sharId) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                // The argument order differs from this method's own parameters: context, share id,
                // then title.
                ShareUtil2.shareImage(context,sharId,title);
            }
        });
    }



    /**
     * Acts only when the host is an ArticleActivity; otherwise the posted runnable does nothing.
     */
    @JavascriptInterface
    public void hasWebViewToolbar(final int flag) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).setToolbar(flag);
                }
            }
        });
    }

    /**
     * Sets share visibility and title choice together through setToolbarOptions.
     */
    @JavascriptInterface
    public void hasWebViewToolbar(final int hasShare, final int titleIndex) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).setToolbarOptions(hasShare, titleIndex);
                }
            }
        });
    }

    @JavascriptInterface
    public void webViewGoBack() {
        // Delegates back navigation to the host screen rather than to the WebView field.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof ArticleActivity) {
                    ((ArticleActivity) activity).goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void resumeLogin() {
        // Login is restored before the broadcast, so receivers of SK_LOGIN_SUCCESS act after the
        // restored state exists.
        new AppUtil().restoreLogin(context);
        Intent intentBroadcast = new Intent("SK_LOGIN_SUCCESS");
        context.sendBroadcast(intentBroadcast);
        // The controller is marked logged in last, after the broadcast has been sent.
        LoginController.INSTANCE.markLoggedIn(context);
    }

    //清理webview浏览记录
    @JavascriptInterface
    public void cleanWebViewHistory() {
        if (activity instanceof ArticleActivity) {
            ((ArticleActivity) activity).clearHistory(true);
        }
    }

    @JavascriptInterface
    public void webStartActivity(String activityPath) {
        //不用找包名了,连起来就是包名+包路径
        Intent intent = new Intent();
        // The class path must be a full class name inside this app's package; for example the path
        // a.b.FooActivity gives the component of this package with class a.b.FooActivity, and a
        // class that no activity matches makes startActivity throw.
        ComponentName cn = new ComponentName(context.getPackageName(), activityPath);
        intent.setComponent(cn);
        context.startActivity(intent);

    }

    @JavascriptInterface
    public boolean getBoolean_false(String key) {
        // Reads a stored boolean by key through PrefsHelper; saveBoolean writes the same store.
        return PrefsHelper.getBoolean(context, key);
    }

    @JavascriptInterface
    public void saveBoolean(String key, boolean isTrue) {
        PrefsHelper.putBoolean(context, key, isTrue);
    }

    @JavascriptInterface
    public String getDeviceModel() {
        String brand = "";
        // Matching is exact and case-sensitive against twelve brand strings; for example HUAWEI or
        // samsung match no case.
        switch (Build.BRAND) {
            case "Xiaomi":
                brand = "Xiaomi";
                break;
            case "Huawei":
                brand = "Huawei";
                break;
            case "LG":
                brand = "LG";
                break;
            case "360":
                brand = "360";
                break;
            case "ZUK":
                brand = "ZUK";
                break;
            case "Letv":
                brand = "Letv";
                break;
            case "OPPO":
                brand = "OPPO";
                break;
            case "Sony":
                brand = "Sony";
                break;
            case "vivo":
                brand = "vivo";
                break;
            case "Meizu":
                brand = "Meizu";
                break;
            case "nubia":
                brand = "nubia";
                break;
            case "OnePlus":
                brand = "OnePlus";
                break;
        }
        // Returns the empty string for any brand not listed.
        return brand;
    }

    @JavascriptInterface
    public String getUserDevices() {
        // The count is turned into text by ErrorParser.toJson before it goes back to the page.
        int mobileNum = DeviceInfoUtil.getDeviceCount(context);
        return ErrorParser.toJson(mobileNum);
    }

    @JavascriptInterface
    public void shareToFriendImg(final int type, final String title, final String sharId) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                // The three-argument form passes an empty url; the four-argument form passes the
                // page's url.
                ShareUtil2.shareToPlatform(context,type,title,sharId,"");
            }
        });
    }

    @JavascriptInterface
    public void shareToFriendImg(final int type, final String title, final String sharId, final String url) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                ShareUtil2.shareToPlatform(context,type,title,sharId,url);
            }
        });
    }

    @JavascriptInterface
    public void refreshWebView(){
        // Acts only when the host is an ArticleActivity and calls onRefresh directly, without
        // posting.
        if (activity instanceof ArticleActivity){
            ((ArticleActivity) activity).onRefresh();
        }
    }

    @JavascriptInterface
    public void setRefreshEnable(final boolean isEnable){
        // The type check happens before posting, so a non-article host posts nothing.
        if (activity instanceof ArticleActivity){
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    ((ArticleActivity) activity).setRefreshEnabled(isEnable);
                    }
                });
        }
    }

    /**
     * H5启动微信小程序
     */
    @JavascriptInterface
    public void openWxXcx(String username,String path,int type) {
        String wxkey = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context,wxkey);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName= username;
        // The path is set only when AppUtil.hasText accepts it; otherwise the request carries just
        // the mini-program name.
        if (AppUtil.hasText(path)) {
            req.path = path;
        }
        int miniprogramType = 0;
        // Types 0, 1 and 2 map to the same number; any other type keeps 0, so for example type 5
        // launches as 0.
        switch (type) {
            case 0:
                miniprogramType = 0; // 正式版
                break;
            case 1:
                miniprogramType = 1; // 开发版
                break;
            case 2:
                miniprogramType = 2; // 体验版
                break;
        }
        // The request is sent through an IWXAPI created with the app id above.
        req.miniprogramType = miniprogramType;
        api.sendReq(req);

    }

    /**
     * h5支付
     */
    @JavascriptInterface
    public void wxParam(String json) {
        Log.d("JavaScriptInterface", "wxParam: data = " + json + ", mArticleActivity = " + activity);
        // Returns early when there is no activity or no payload, so nothing is decrypted or paid.
        if (activity == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // The page's payload is decrypted with a fixed key; a payload that cannot be decrypted
            // throws into the catch below.
            String data = CryptoUtil.decrypt(json, "YOUR_16_BYTE_KEY");
            Map<String, Object> map = new HashMap<>();
            // The plain text travels to PayHelper under the single key data.
            map.put("data", data);
            // The pay result is only logged; nothing is reported back to the page.
            PayHelper.getInstance(activity).pay(activity, map, new PayResultListener() {
                @Override
                public void onResult(int type, int result, String payID) {
                    Log.d("JavaScriptInterface", "onPayFinish: type = " + type + ", result = " + result + ", payId = " + payID);
                }
            });
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the page gets no error signal.
            e.printStackTrace();
        }
    }

    /**
     * 获取应用名
     */
    @JavascriptInterface
    public String getApkName() {
        String pkgName = context.getPackageName();
        String appName = GameUtil.getAppName(context,pkgName);
        // Falls back to the app_name string resource when GameUtil returns nothing.
        if (TextUtils.isEmpty(appName)) {
            appName = ResourceUtil.getString(context, "app_name");
        }
        Log.d("JavaScriptInterface", "getApkName: appName=" + appName);
        return appName;
    }

    /**
     * 获取手机信息
     */
    @JavascriptInterface
    public String getPhoneInfo() {
        String info = "";
        try {
            JSONObject jo = new JSONObject();
            // The aid and imei keys are added only when PrivacyUtil allows reading device ids;
            // otherwise the JSON simply lacks them.
            if (PrivacyUtil.canReadDeviceIds(context)) {
                String aid = AppInfoUtil.getAid(context);
                jo.put("aid",aid);
                String imei =  AppInfoUtil.getImei(context);
                jo.put("imei",imei);
            }
            String chid = ChannelInfo.getInstance(context).getChannelId();
            jo.put("chid",chid);
            String subchid = ChannelInfo.getInstance(context).getSubChannelId();
            jo.put("subchid",subchid);
            jo.put("vercode",DAI.getApkVersion(context));
            String verName = DAI.getApkVersionName(context);
            jo.put("vername",verName);
            // URL encoding turns spaces into plus signs, which are then replaced, so a
            // manufacturer A B becomes A%20B.
            String manufacturer = URLEncoder.encode(Build.MANUFACTURER,"UTF-8").replaceAll("\\+", "%20");
            jo.put("manufacturer",manufacturer);
            String mode = Build.MODEL;
            jo.put("model",mode);
            String product = Build.PRODUCT;
            jo.put("product",product);
            jo.put("api",Build.VERSION.SDK_INT);
            // The text is built only after every put succeeds, so the page never gets partial
            // JSON.
            info = jo.toString();
            Log.d("JavaScriptInterface", "getPhoneInfo: " + info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the empty string if any step above threw.
        return info;
    }


    //手机验证监听
    EventHandler smsCallback = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            // result: -1 完成, 0 出错; event: 2 获取验证码, 3 提交验证码
            if (result == -1) {
                // A completed submit is ignored; only a completed code request shows a toast.
                if (event == 3) {
                    // 提交验证码完成时不做处理
                } else if (event == 2) {
                    ToastUtil.show(context, "发送验证码成功");
                }
            } else {
                // Every result other than -1 treats data as a Throwable and prints it.
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                // Only result 0 goes on to read the error message and show a toast.
                if (result == 0) {
                    String message = throwable.getMessage();
                    if (message != null && !TextUtils.isEmpty(message)) {
                        try {
                            // The message text is parsed as JSON into ErrorResponse, and each
                            // listed code shows its own toast; an unlisted code, or a message
                            // without the field, gives code 0 or another unmatched value and shows
                            // nothing.
                            int errCode = ErrorParser.fromJson(message, ErrorResponse.class).getCode();
                            switch (errCode) {
                                case 462:
                                    ToastUtil.show(context, "每分钟发送短信的数量超过限制");
                                    break;
                                case 463:
                                    ToastUtil.show(context, "手机号码每天发送次数超限");
                                    break;
                                case 464:
                                    ToastUtil.show(context, "每台手机每天发送次数超限");
                                    break;
                                case 465:
                                    ToastUtil.show(context, "号码在App中每天发送短信的次数超限");
                                    break;
                                case 472:
                                    ToastUtil.show(context, "客户端请求发送短信验证过于频繁");
                                    break;
                                case 477:
                                    ToastUtil.show(context, "当前手机号发送短信的数量超过限额");
                                    break;
                                case 478:
                                    ToastUtil.show(context, "当前手机号发送超过限额");
                                    break;
                                case 500:
                                    ToastUtil.show(context, "服务器内部错误,请重试");
                                    break;
                                case 600:
                                    ToastUtil.show(context, "请求太频繁,请稍后重试");
                                    break;
                                case 601:
                                    ToastUtil.show(context, "短信发送受限");
                                    break;
                                case 400:
                                    ToastUtil.show(context, "客户端请求不能被识别");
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
     * Holds the single parsed error code used by smsCallback.
     */
    private class ErrorResponse {
        // filled by the JSON parser through the field name
        private int a;

        /**
         * Returns 0 when the parsed JSON had no matching field.
         */
        public int getCode() {
            return a;
        }

    }

}
