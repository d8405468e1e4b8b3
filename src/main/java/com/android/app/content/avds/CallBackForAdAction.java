package com.android.app.content.avds;

import java.util.Map;

/**
 * Events of an ad shown on the app's behalf.
 */
public interface CallBackForAdAction {
    void onAdDismiss(int type);

    void onHandle(int type, Map<String, Object> map);

    void onRemember();
}
