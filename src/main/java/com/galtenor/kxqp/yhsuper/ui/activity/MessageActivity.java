/*
 * Shows the message center. It reads the stored user record for its access token, sends that token
 * with the device id to the message endpoint, and then lists messages kept in local storage. A
 * response whose data list is non-empty is saved as raw JSON through MessageManager before
 * display; every other outcome, including network failure, just displays what is already stored.
 * Stored entries are read on a worker thread and bound on the UI thread, where each JSON string's
 * data is appended into one MessageAdapter. The loading layout stays visible until that display
 * step hides it and shows either the list or the empty layout.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.adapter.MessageAdapter;
import com.galtenor.kxqp.yhsuper.bean.MessageBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.galtenor.kxqp.yhsuper.db.MessageManager;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.JsonUtil;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;

import imageloader.ImageLoader;
import imagetarget.GifImageTarget;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能：消息中心
 *
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener{

    //variable areas
    private TextView toolbarTitle;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private ImageView loadingGif;
    private MessageAdapter messageAdapter;
    private ListView messageListView;
    private View rootView;
    private ImageView backButton;
    /**
     * ui入口
     * @return 根布局
     */
    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_message, null);
        return rootView;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        messageListView = (ListView) rootView.findViewById(R.id.lv_message);
        toolbarTitle = (TextView) rootView.findViewById(R.id.tv_toolbar);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_message);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_load_message);
        loadingGif=(ImageView) rootView.findViewById(R.id.iv_loadGIF);
        // The animated loading GIF plays inside loadingLayout while the request and the local read
        // run.
        ImageLoader.with(context)
                .load(R.raw.loading_gif)
                .into(new GifImageTarget(loadingGif));
        backButton=(ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    /**
     *
     * 初始化数据
     */
    @Override
    protected void initListeners() {
        toolbarTitle.setText("消 息");
        //从本地缓存读取用户信息
        NativeUserInfoBean userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        //拿到accessToken
        String accessToken = userInfo.getAccessToken();

        // The request starts as the last setup step, after every view the callback touches has
        // been bound in initViews.
        loadMessages(accessToken);
    }

    /**
     * Sends the device id and the access token. Every completed outcome ends by showing locally
     * stored messages. A non-2xx response or an IOException while reading the body also shows them,
     * so the loading layout is hidden.
     */
    private void loadMessages(String accessToken) {
        //拿到设备meid
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String meid = null;
        try {
            // getDeviceId throws SecurityException without phone-state permission; the catch
            // leaves meid null, so the fallback below applies.
            meid = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(meid)){
            // A missing or empty id is sent as "0", so the request always carries a meid value.
            meid = "0";
        }

        Map<String, String> args = new HashMap<>();
        args.put("meid", meid);
        args.put("access_token", accessToken);

        // Both keys go in one map passed to getCommonMessage. The result arrives asynchronously
        // through the callback below.
        ApiClient.getService().getCommonMessage(args).enqueue(new retrofit2.Callback<ResponseBody>() {

            // Created lazily inside the callback, by the branch that saves messages or by
            // showMessages.
            private MessageManager messageManager;

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        String jsonStr = body.string();
                        MessageBean messageBean = JsonUtil.fromJson(jsonStr, MessageBean.class);
                        if (messageBean != null) {

                            // Only a parsed response with at least one data item is stored. An
                            // empty list or a null parse result leaves the stored messages as they
                            // were.
                            if (messageBean.getData() != null && messageBean.getData().size() > 0) {
                                //保存到本地
                                if (messageManager == null) {
                                    messageManager = new MessageManager(context);
                                }
                                // The whole response string is saved, not just its data list,
                                // which is why showMessages parses each stored entry back into a
                                // MessageBean.
                                messageManager.saveMessages(jsonStr);
                               showMessages();
                            } else {
                                showMessages();
                            }

                        } else {
                            showMessages();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessages();
                    }

                } else {
                    showMessages();
                }
            }

            private void showMessages() {
                if (messageManager == null) {
                    messageManager = new MessageManager(context);
                }
                // The database read runs off the main thread; only the view updates go back
                // through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List messages = messageManager.getMessages();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (messages!=null&&messages.size()>0){
                                    messageListView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < messages.size(); i++) {
                                        // Each stored entry is a JSON string, cast from the
                                        // untyped list returned by getMessages.
                                        MessageBean messageBean = JsonUtil.fromJson((String) messages.get(i), MessageBean.class);
                                        // The first entry creates and attaches the adapter on
                                        // first use, and every later entry is appended. For
                                        // example, three stored responses with 2, 1 and 4 items
                                        // give 7 rows.
                                        if (i==0){
                                            if (messageAdapter==null){
                                                messageAdapter = new MessageAdapter(context, messageBean.getData());
                                                messageListView.setAdapter(messageAdapter);
                                            }else {
                                                messageAdapter.addData(messageBean.getData());
                                            }
                                        }else {
                                            if (messageAdapter!=null){
                                                messageAdapter.addData(messageBean.getData());
                                            }
                                        }
                                    }

                                    loadingLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.GONE);

                                    // Moves the list to its last row after all entries are added.
                                    messageListView.setSelection(messageAdapter.getCount()-1);
                                }else {
                                    loadingLayout.setVisibility(View.GONE);
                                    messageListView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the stored messages are still shown, which also hides the
                // loading layout.
                showMessages();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }

    private void releaseResources(){

    }
}
