/*
 * Abstract FrameLayout that stacks a loading view, an error view with a retry button and a success
 * view supplied by the subclass, and shows exactly one according to its State. Construction builds
 * all three views and at once calls loadData. loadData runs the subclass's getNetData on a new
 * background thread, maps the result to a State and posts updateVisibility to the main thread. The
 * retry button returns to LOADING and reloads after 500 ms. Because initViews runs in the
 * constructor, getSuccessView is called and loadData is started before any subclass constructor
 * body runs.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.app.resource.R;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.List;

import app.image.ImageLoader;

public abstract class StateLayout extends FrameLayout {

    public enum State {
        LOADING, ERROR, SUCCESS
    }

    // 设置默认页面状态
    private State state = State.LOADING;
    /**
     * state starts as LOADING, so the spinner shows first. It is written by the worker thread in
     * loadData and read on the main thread in updateVisibility.
     */
    private View loadingView,errorView,successView;

    public StateLayout(Context context) {
        this(context, null);
    }
    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }
    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initViews() {
        //加载中效果
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.page_loading, null);
            ImageView iv_gif = loadingView.findViewById(R.id.iv_loadGIF);

            ImageLoader.with(getContext())
                    .load(R.raw.loading_gif)
                    .into(iv_gif);
        }
        addView(loadingView);

        //请求失败，指引用户重试的按钮
        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.page_error, null);
            FrameLayout fl_reload = errorView.findViewById(R.id.fl_reload);

            // Retry switches to the loading view at once and delays the reload by 500 ms. The
            // no-argument Handler binds to the clicking thread's looper, here the main thread.
            fl_reload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = State.LOADING;
                    updateVisibility();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 500);

                }
            });
        }
        addView(errorView);

        //请求成功的View
        if (successView == null) {
            successView = getSuccessView();
        }
        addView(successView);

        updateVisibility();

        loadData();
    }

    /**
     * 更新页面显示
     */
    private void updateVisibility() {
        // All three views are hidden first, so exactly one is visible after the switch.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        switch (state) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                successView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public abstract View getSuccessView();

    /**
     * 获取网络数据，子类实现
     */
    protected abstract Object getNetData();

    /**
     * 根据数据判断页面状态
     */
    private State resolveState(Object data) {
        // null maps to ERROR, an empty List to ERROR and a non-empty List to SUCCESS. Any other
        // non-null object, such as an empty Map, counts as SUCCESS.
        if (data == null) {
            return State.ERROR;
        } else {
            if (data instanceof List) {
                List list = (List) data;
                if (list.size() > 0) {
                    return State.SUCCESS;
                } else {
                    return State.ERROR;
                }
            }
        }
        return State.SUCCESS;
    }

    /**
     * 提供给子模块加载数据
     */
    public void loadData() {
        // Each call starts a new thread, so overlapping loads are possible, and whichever assigns
        // state last decides what is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getNetData runs off the main thread, so it may block on network I/O but must not
                // touch views.
                Object data = getNetData();
                state = resolveState(data);

                // updateVisibility changes view visibility, so it is posted to the main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateVisibility();
                    }
                });
            }
        }).start();
    }
}
