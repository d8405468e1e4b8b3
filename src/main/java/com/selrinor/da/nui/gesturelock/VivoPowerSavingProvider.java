/*
 * A singleton ManufacturerAppInfo that answers type 2 with the launch target for a power-saving
 * settings activity and its prompt key, and reports a fixed model name.
 */
package com.selrinor.da.nui.gesturelock;

import com.selrinor.da.nui.util.LogUtil;

public class VivoPowerSavingProvider extends ManufacturerAppInfo {

  public static VivoPowerSavingProvider getInstance() {
    // The instance is created when SingletonHolder is first loaded, and the private constructor
    // blocks any other instance.
    return SingletonHolder.getInstance();
  }


  public static class SingletonHolder {
    public final static VivoPowerSavingProvider INSTANCE = new VivoPowerSavingProvider();

    public static VivoPowerSavingProvider getInstance() {
      return INSTANCE;
    }
  }


  private VivoPowerSavingProvider(){super();};


  @Override
  public AppLaunchInfo getAppInfo(int type) {
    LogUtil.d("VIVO_X50", "getAppByType: " + type);
    // Only type 2 is recognised; every other type returns null, which callers must handle.
    switch (type) {
      case 2:
        return new AppLaunchInfo("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity", "vivo_x50_charge_permiss_prompt", "");
    }
    return null;
  }

  @Override
  public String getModelName() {
    return "v2001a";
  }
}
