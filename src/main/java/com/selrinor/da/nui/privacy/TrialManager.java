package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;

import org.json.JSONObject;

/**
 * Asks the server for the member page's free trial. The answer comes on the main thread:
 * RESULT_GRANTED, RESULT_REFUSED or RESULT_NETWORK_ERROR.
 */
public class TrialManager {
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_REFUSED = 1;
    public static final int RESULT_NETWORK_ERROR = 3;

    private static final TrialManager INSTANCE = new TrialManager();

    public interface Callback {
        void onResult(int result);
    }

    public static TrialManager getInstance() {
        return INSTANCE;
    }

    public void requestTrial(Context context, final Callback callback) {
        OkNetUtil.getInstance().post(CommonData.multiOpenServerHostUrlSsl + "vip/trial", "", new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                int code = -1;
                try {
                    code = new JSONObject(result).optInt("code", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(code == 0 ? RESULT_GRANTED : RESULT_REFUSED);
            }

            @Override
            public void onFailed(String msg) {
                callback.onResult(RESULT_NETWORK_ERROR);
            }
        });
    }

    public void reportResult(int result) {
        BiReport.getInstance()
                .putKey("da_activity", "开通会员界面")
                .putKey("da_free_trial_result", result)
                .apply("da_free_trial");
    }
}
