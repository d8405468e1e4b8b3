package com.selrinor.da.nui.app.platforms;

import android.content.Context;

import com.android.app.content.avds.CallBackForAdAction;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import startup.ColdStartUtil;

import java.util.Map;

public class ASM$RewardAdCallback implements CallBackForAdAction {
    public final ASM appStartupManager;
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final ColdStartUtil.StartCallback listener;
    /**
     * This is set only in onHandle and only logged in onAdDismiss. D always receives true whatever
     * its value.
     */
    public boolean rewardValid = false;

    public ASM$RewardAdCallback(ASM appStartupManager, Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback listener) {
        this.appStartupManager = appStartupManager;
        this.context = context;
        this.appInfo = appInfo;
        this.listener = listener;
    }

    @Override // com.android.app.content.avds.CallBackForAdAction
    public void onAdDismiss(int i) {
        LogUtil.debug("AppStartupManager", "onAdDismiss: isRewardValid = " + rewardValid);
        // Dismissal and type 1002 both call D. If one ad delivers both, D runs twice.
        ASM.D(appStartupManager, this.context, this.appInfo, this.listener, true);
    }

    @Override // com.android.app.content.avds.CallBackForAdAction
    public void onHandle(int type, Map<String, Object> map) {
        LogUtil.debug("AppStartupManager", "onHandle: action = " + type + ", map = " + map);
        // A null map throws here. A null value leaves the previous value, and a non-Boolean value
        // throws ClassCastException.
        if (map.containsKey("adReward")) {
            Object reward = map.get("adReward");
            if (reward != null) {
                rewardValid = (Boolean) reward;
            }
        }
        if (type == 1002) {
            ASM.D(appStartupManager, this.context, this.appInfo, this.listener, true);
        }
    }

    @Override // com.android.app.content.avds.CallBackForAdAction
    public void onRemember() {
    }

}
