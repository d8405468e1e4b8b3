/*
 * Gives launch info for the "oppo r9" model. Id 1 maps to the notification manager screen. Ids 4
 * and 5 both return the same permission screen and prompt key. Every other id returns null. The
 * single instance is created when the nested Holder class loads.
 */
package com.selrinor.da.nui.gesturelock;

public class OppoR9Assistance extends ManufacturerAppInfo {

    private OppoR9Assistance() {
    }

    @Override
    public AppLaunchInfo getAppInfo(int id) {
        switch (id) {
            case 1:
                return new AppLaunchInfo("com.coloros.notificationmanager", "com.coloros.notificationmanager.NotificationCenterActivity", "oppo_r9_notification_permiss_prompt", "");
            case 4:
                return new AppLaunchInfo("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity", "vivo_assistance_prop", "");
            case 5:
                return new AppLaunchInfo("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity", "vivo_assistance_prop", "");
            default:
                return null;
        }
    }

    @Override
    public String getModelName() {
        return "oppo r9";
    }

    public static OppoR9Assistance getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final OppoR9Assistance INSTANCE;

        static {
            INSTANCE = new OppoR9Assistance();
        }

        public static OppoR9Assistance getInstance() {
            return INSTANCE;
        }
    }
}
