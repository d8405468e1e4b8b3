/*
 * Singleton device config for one handset model. Only permission type 4 maps to a DeviceSpec for
 * the system Settings activity, and every other type returns null.
 */
package com.selrinor.da.nui.ad.model;

public class OnePlusPermissionGuide extends BaseDeviceConfig {

    private OnePlusPermissionGuide() {
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static class Holder {
        private static final OnePlusPermissionGuide INSTANCE = new OnePlusPermissionGuide();
    }

    public static OnePlusPermissionGuide getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public DeviceSpec getPermissionIntent(int type) {
        switch (type) {
            case 4:
                return new DeviceSpec("com.android.settings",
                        "com.android.settings.Settings",
                        "oneplus_a6000_assistance_prop", "");
        }
        return null;
    }

    @Override
    public String getBrandName() {
        return "oneplus a6000";
    }
}
