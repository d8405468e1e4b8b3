package com.selrinor.da.nui.ad.model;

/**
 * Created once, on first getInstance. getItem always returns null and the model is fixed.
 */
public class DeviceModelConfig extends BaseDeviceConfig {


    private DeviceModelConfig() {

    }

    public static DeviceModelConfig getInstance(){
    return Holder.INSTANCE;
    }

    private static class Holder{
        private static final DeviceModelConfig INSTANCE = new DeviceModelConfig();
    }

    @Override
    public DeviceSpec getItem(int index) {
        return null;
    }

    @Override
    public String getModel() {
        return "mi 4lte";
    }
}
