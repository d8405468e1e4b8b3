package com.galtenor.kxqp.yhsuper.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrinor.da.nui.R;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.torsarix.nui.yhsuper.bean.FeedBackInfoBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback page of one category (arguments "cat_id" and "autoReplyContent"): shows the
 * category's automatic reply, then sends what the user writes (v1/feedback/create) and closes.
 */
public class DeleteOnBackListener extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_details, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView autoReply = view.findViewById(R.id.tv_feedback_auto_reply);
        String reply = args.getString("autoReplyContent");
        autoReply.setText(reply);
        autoReply.setVisibility(TextUtils.isEmpty(reply) ? View.GONE : View.VISIBLE);
        EditText content = view.findViewById(R.id.et_feedback_content);
        view.findViewById(R.id.bt_feedback_submit).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(getContext(), "请先填写反馈内容");
                return;
            }
            submit(args.getString("cat_id"), text);
        });
        return view;
    }

    private void submit(String catId, String text) {
        NativeUserInfoBean user = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        Map<String, String> map = new HashMap<>();
        map.put("cat_id", catId == null ? "" : catId);
        map.put("content", text);
        map.put("access_token", user.getAccessToken() == null ? "" : user.getAccessToken());
        ApiClient.getService().submitFeedBack(map).enqueue(new Callback<FeedBackInfoBean>() {
            @Override
            public void onResponse(Call<FeedBackInfoBean> call, Response<FeedBackInfoBean> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().getCode() == 200) {
                    ToastUtil.show(getActivity(), "反馈成功，感谢您的反馈");
                    getActivity().finish();
                } else {
                    ToastUtil.show(getActivity(), "提交失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<FeedBackInfoBean> call, Throwable t) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), "网络请求失败,请重试");
                }
            }
        });
    }
}
