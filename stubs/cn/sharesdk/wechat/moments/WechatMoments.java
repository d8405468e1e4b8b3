// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: the platform's name only.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
