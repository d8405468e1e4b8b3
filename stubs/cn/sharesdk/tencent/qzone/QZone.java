// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: the platform's name only.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
