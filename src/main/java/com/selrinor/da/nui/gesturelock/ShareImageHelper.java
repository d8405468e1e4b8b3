package com.selrinor.da.nui.gesturelock;

import android.content.Context;

import com.selrinor.da.nui.privacy.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a picture a web page names through the share SDK: to one platform (type as the page's
 * shareToFriend counts them: 0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 Weibo) or, from a bare url, to
 * the one the user picks.
 */
public class ShareImageHelper {

    public static void shareImageFromUrl(Context context, String title, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setImageUrl(url);
        show(context, oks);
    }

    public static void shareImage(Context context, int type, String title, String url, String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        switch (type) {
            case 0:
                oks.setPlatform(Wechat.NAME);
                break;
            case 1:
                oks.setPlatform(WechatMoments.NAME);
                break;
            case 2:
                oks.setPlatform(QQ.NAME);
                break;
            case 3:
                oks.setPlatform(QZone.NAME);
                break;
            case 4:
                oks.setPlatform(SinaWeibo.NAME);
                break;
        }
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setImageUrl(CommUtils.isNotEmpty(imgUrl) ? imgUrl : url);
        show(context, oks);
    }

    private static void show(final Context context, OnekeyShare oks) {
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtil.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.show(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.show(context, "分享取消~");
            }
        });
        oks.show(context);
    }
}
