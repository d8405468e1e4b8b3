/*
 * Singleton device config for one handset model that maps permission types to DeviceSpec targets.
 * Types 4 and 5 open the safecenter permission screen, type 1 opens the notification center, and
 * any other type gets null.
 */
package com.selrinor.da.nui.ad.model;

public class OppoPermissionGuide extends BaseDeviceConfig {

    private OppoPermissionGuide() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * once.
     */
    private static class Holder {
        private static final OppoPermissionGuide INSTANCE = new OppoPermissionGuide();
    }

    public static OppoPermissionGuide getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public DeviceSpec getPermissionIntent(int type) {
        // Cases 5 and 4 build identical specs.
        switch (type) {
            case 5:
                return new DeviceSpec("com.coloros.safecenter",
                        "com.coloros.privacypermissionsentry.PermissionTopActivity",
                        "vivo_assistance_prop", "");
            case 4:
                return new DeviceSpec("com.coloros.safecenter",
                        "com.coloros.privacypermissionsentry.PermissionTopActivity",
                        "vivo_assistance_prop", "");
            case 1://打开通知栏
                return new DeviceSpec("com.coloros.notificationmanager",
                        "com.coloros.notificationmanager.NotificationCenterActivity",
                        "oppo_r9_notification_permiss_prompt", "");
        }
        return null;
    }

    @Override
    public String getBrandName() {
        return "oppo r9";
    }
}
