// Stand-in for the share/sign-in SDK (cn.sharesdk), which no registry serves: a plain sign-in service that signs nobody in.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
