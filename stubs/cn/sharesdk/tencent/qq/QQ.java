// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: the platform's name only.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
