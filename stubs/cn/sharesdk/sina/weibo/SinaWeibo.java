// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: the platform's name only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
