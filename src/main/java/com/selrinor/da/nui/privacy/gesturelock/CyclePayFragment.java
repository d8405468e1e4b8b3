package com.selrinor.da.nui.privacy.gesturelock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.app.resource.R;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.UserUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.json.JSONObject;

import login.LoginController;

/**
 * The user's auto-renewals (VIP, day, free-trial and ad-free cycle pay): shown from what
 * UserUtil.saveCyclePayStatus keeps, then refreshed from the server and kept again.
 */
public class CyclePayFragment extends Fragment {
    private static final String TAG = "CyclePayFragment";
    private static final String STATUS_URL = CommonData.multiOpenServerHostUrlSsl + "pay/cycle/status";

    private TextView vipView;
    private TextView dayView;
    private TextView freeView;
    private TextView adView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cycle_pay, container, false);
        vipView = view.findViewById(R.id.tv_cycle_vip);
        dayView = view.findViewById(R.id.tv_cycle_day);
        freeView = view.findViewById(R.id.tv_cycle_free);
        adView = view.findViewById(R.id.tv_cycle_ad);
        showStatus();
        loadStatus();
        return view;
    }

    private void loadStatus() {
        NativeUserInfoBean user = LoginController.instance.getCachedUserInfo();
        JSONObject params = new JSONObject();
        try {
            params.put("rid", user != null ? user.getUid() : "");
            params.put("access_token", user != null ? user.getAccessToken() : "");
        } catch (Exception e) {
            LogUtil.d(TAG, "loadStatus: " + e.getMessage());
        }
        OkNetUtil.getInstance().post(STATUS_URL, params.toString(), new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(result);
                    if (reply.optInt("code", -1) == 0) {
                        UserUtil.getInstance().saveCyclePayStatus(context, reply.optJSONObject("data"));
                        showStatus();
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "loadStatus: " + e.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                LogUtil.d(TAG, "loadStatus failed: " + msg);
            }
        });
    }

    private void showStatus() {
        show(vipView, R.string.cycle_pay_vip, "has_cycle_payment");
        show(dayView, R.string.cycle_pay_day, "has_cycle_day_payment");
        show(freeView, R.string.cycle_pay_free, "has_cycle_free_payment");
        show(adView, R.string.cycle_pay_ad, "has_cycle_payment_ad");
    }

    private void show(TextView view, int labelId, String key) {
        boolean on = SpM.getInt(view.getContext(), "USERINFO", key, 0) != 0;
        view.setText(getString(labelId) + getString(on ? R.string.cycle_pay_on : R.string.cycle_pay_off));
    }
}
