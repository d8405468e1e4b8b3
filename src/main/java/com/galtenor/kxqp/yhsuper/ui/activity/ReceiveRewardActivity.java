/*
 * Claims an invite reward using the parameters that onReturnSceneData stores in sceneParams:
 * refer_code, type and day. claimReward does nothing while sceneParams is null. If the stored
 * login flag is false, it opens LoginActivity for a result and calls itself again when login
 * returns RESULT_OK. If the user is logged in, it shows a loading indicator and calls one of two
 * endpoints chosen by type. Both callbacks dismiss the loading indicator and show the same toasts;
 * a success opens MainActivity on tab 0 and closes this screen.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.galtenor.kxqp.yhsuper.util.LoadingUtil;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.ui.MainActivity;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Describe:领取奖励
 */

public class ReceiveRewardActivity extends BaseActivity implements View.OnClickListener, SceneRestorable {
    private static final String TAG = "ReceiveRewardActivity";
    private View rootView;
    private ImageView backButton;
    private TextView toolbarTitle;
    private TextView rewardDayText;
    /**
     * Null until scene data is delivered; claimReward reads refer_code and type from it, and
     * onReturnSceneData reads day from it.
     */
    private Map<String, Object> sceneParams;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_receive_reward, null);
        Log.d(TAG, "resView: ");
        return rootView;
    }

    @Override
    protected void initViews() {
        toolbarTitle = (TextView) rootView.findViewById(R.id.tv_toolbar);
        toolbarTitle.setText("领取奖励");
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        rewardDayText = (TextView) findViewById(R.id.tv_reward_day);
        backButton.setOnClickListener(this);
        // The claim button has no field; its clicks are matched by id in onClick.
        findViewById(R.id.bt_receive_reward).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_receive_reward://领取奖励
                claimReward();
                break;
        }
    }

    /**
     * 领奖。
     */
    private void claimReward() {
        // Nothing has been delivered yet, so a click on the claim button is ignored without any
        // message.
        if (sceneParams == null) {
            return;
        }
        String code = (String) sceneParams.get("refer_code");
        Object type = sceneParams.get("type");
        if(sceneParams != null && code != null && type != null) {
            // The login state comes from the stored preference SPKEY_ISLONGIN, and the access
            // token comes from the user info stored under UrlConfig.userInfoKey.
            boolean isLogin = SpUtils2.getBoolean(context, "SPKEY_ISLONGIN");
            if (isLogin) {//调用领奖接口。有返回后，弹出返回的结果
                NativeUserInfoBean userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
                String token = userInfo.getAccessToken();
                LoadingUtil.show(context);
                // A type of 0 selects the receiveReward endpoint; any other value selects
                // receiveReward30Day. Both take the refer code first and the token second.
                if ((Integer) type == 0) {
                    requestReward(token, code);
                } else {
                    requestReward30Day(token, code);
                }
            } else {//提示登录，登录成功后重新领取
                showToast("请先登录");
                // Request code 100 ties this launch to the retry in onActivityResult.
                startActivityForResult(new Intent(context, LoginActivity.class), 100);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the whole claim after a successful login; canceling login or returning any other
        // request code leaves the screen as it is.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            claimReward();
        }
    }

    private void requestReward30Day(String token, String code) {
        ApiClient.getService().receiveReward30Day(code, token).enqueue(new retrofit2.Callback<InviteShareSuccBean>() {
            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                // The indicator is dismissed first in every outcome, because each branch below
                // either shows a toast or leaves the screen.
                LoadingUtil.dismiss();
                if(response.isSuccessful()){
                    InviteShareSuccBean body = response.body();
                    if (body != null) {
                        // A getIs value of 1 means the reward was granted now; any other value is
                        // reported as already claimed and the screen stays open.
                        int is = body.getData().getIs();
                        if (is == 1) {//领取成功，退出
                            showToast("领取成功");
                            Intent intent = new Intent(context, MainActivity.class);
                            // Tab index 0 is passed to MainActivity, and this screen is finished
                            // so that back does not return to the claim page.
                            intent.putExtra("tabType", 0);
                            startActivity(intent);
                            finish();
                        } else {//已经领取
                            showToast("您已领取过了哦~");
                        }
                    }
                    else {
                        showToast("数据异常，请重试");
                    }
                } else {
                    // A non-2xx HTTP status lands here, while a transport error or an exception
                    // goes to onFailure.
                    showToast("网络繁忙，请重试");
                }
            }

            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                LoadingUtil.dismiss();
                showToast("网络请求失败,请重试");
            }
        });
    }

    /**
     * Same flow as requestReward30Day, calling the receiveReward endpoint instead; the success,
     * already-claimed and error toasts are identical.
     */
    private void requestReward(String token, String code) {
        ApiClient.getService().receiveReward(code, token).enqueue(new retrofit2.Callback<InviteShareSuccBean>() {
            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                LoadingUtil.dismiss();
                if(response.isSuccessful()){
                    InviteShareSuccBean body = response.body();
                    if (body != null) {
                        // As in the 30-day path, 1 means granted and any other value means already
                        // claimed.
                        int is = body.getData().getIs();
                        if (is == 1) {//领取成功，退出
                            showToast("领取成功");
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("tabType", 0);
                            startActivity(intent);
                            finish();
                        } else {//已经领取
                            showToast("您已领取过了哦~");
                        }
                    }
                    else {
                        showToast("数据异常，请重试");
                    }
                } else {
                    showToast("网络繁忙，请重试");
                }
            }

            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                // Both failure paths dismiss the loading indicator before the toast, so the
                // spinner never stays up after the call ends.
                LoadingUtil.dismiss();
                showToast("网络请求失败,请重试");
            }
        });
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // Stores the scene parameters for a later claimReward; the claim itself waits for the user
        // to press the button.
        sceneParams = scene.params;
        Log.d(TAG, "onReturnSceneData: mSceneMap = " + sceneParams);
        // The day label is only filled if the views are already bound. A day of 30 shows "30天",
        // and a missing day concatenates as "null天".
        if(rewardDayText != null) {
            Object day = sceneParams.get("day");
            rewardDayText.setText(day + "天");
        }
    }
}
