// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: a platform's stored sign-in, always empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return "";
    }
}
