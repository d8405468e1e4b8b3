/*
 * Gives a fixed model name string and no app launch info. The singleton is built once through a
 * holder class.
 */
package com.selrinor.da.nui.gesturelock;

public class DeviceConfig extends ManufacturerAppInfo {

    @Override
    public AppLaunchInfo getAppInfo(int position) {

        return null;
    }

    @Override
    public String getModelName() {
        return "mi 4lte";
    }

    // 私有化构造函数防止默认的
    private DeviceConfig(){}

    public static DeviceConfig getInstance(){
        return DeviceConfig.InstanceHolder.get();
    }
    /**
     * The instance is created when this holder class is first used.
     */
    public static class InstanceHolder{
        public final static DeviceConfig INSTANCE = new DeviceConfig();

        public static DeviceConfig get() {
            return INSTANCE;
        }
    }

}
