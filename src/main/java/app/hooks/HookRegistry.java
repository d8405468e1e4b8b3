/*
 * Offers static configure and release methods that take a hook host plus a config or release
 * object; neither method body contains any code.
 */
package app.hooks;

import com.hookbridge.hook.HookConfig;
import com.hookbridge.hook.HookRelease;
import com.hookbridge.host.HookHost;

public final class HookRegistry {

    public static void configure(HookHost admin, HookConfig newPkg) {
    }

    public static void release(HookHost window, HookRelease disp) {
    }
}
