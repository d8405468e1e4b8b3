// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: hands out plain platforms that sign nobody in.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
