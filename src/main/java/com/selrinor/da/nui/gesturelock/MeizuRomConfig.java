/*
 * Supplies one device configuration as a shared instance: a fixed model name and, for launch slots
 * 4 and 5, an AppLaunchInfo naming a package and activity.
 */
package com.selrinor.da.nui.gesturelock;

public class MeizuRomConfig extends ManufacturerAppInfo{
    private MeizuRomConfig(){
        super();
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which the class loader does
     * only once.
     */
    public static class InstanceHolder {
        public static final MeizuRomConfig INSTANCE = new MeizuRomConfig();
        public static MeizuRomConfig getInstance() {
            return INSTANCE;
        }
    }

    public static MeizuRomConfig getInstance(){
        return InstanceHolder.getInstance();
    }

    @Override
    public String getModelName() {
        return "m1 metal";
    }

    /**
     * Any index other than 4 or 5 yields null, so callers must check the result.
     */
    @Override
    public AppLaunchInfo getAppInfo(int index){
        switch (index){
            case 4:
                return new AppLaunchInfo( "com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity",
                        "m1_assistance_prop",
                        "");
            case 5:
                return new AppLaunchInfo("com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity",
                        "vivo_assistance_prop",
                        "");
        }

        return null;
    }
}
