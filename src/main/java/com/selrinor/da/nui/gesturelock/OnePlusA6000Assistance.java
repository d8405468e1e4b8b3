/*
 * Gives launch info for the "oneplus a6000" model. Only id 4 is mapped, to the system settings
 * screen; every other id returns null. The single instance lives in the static nested Holder and
 * is created when Holder is first loaded.
 */
package com.selrinor.da.nui.gesturelock;

public class OnePlusA6000Assistance extends ManufacturerAppInfo {

    private OnePlusA6000Assistance() {
    }

    @Override
    public AppLaunchInfo getAppInfo(int id) {
        switch (id) {
            case 4:
                return new AppLaunchInfo("com.android.settings", "com.android.settings.Settings", "oneplus_a6000_assistance_prop", "");
            default:
                return null;
        }
    }

    @Override
    public String getModelName() {
        return "oneplus a6000";
    }

    public static OnePlusA6000Assistance getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final OnePlusA6000Assistance INSTANCE;

        static {
            INSTANCE = new OnePlusA6000Assistance();
        }

        public static OnePlusA6000Assistance getInstance() {
            return INSTANCE;
        }
    }
}
