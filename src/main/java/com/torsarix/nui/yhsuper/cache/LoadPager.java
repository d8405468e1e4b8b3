/*
 * Shows one of three stacked child views (loading, error or the subclass's success view) according
 * to a State value. The constructor inflates the loading and error views, asks the subclass for
 * the success view, and at once calls loadData. loadData calls getNetData on a new thread, maps
 * the result to a State with resolveState, and switches the visible view on the UI thread. The
 * error view's reload button goes back to LOADING and loads again after 500 ms.
 */
package com.torsarix.nui.yhsuper.cache;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.dualaid.R;

import java.util.List;

import imageloader.ImageLoader;
import imagetarget.GifImageTarget;

/**
 * 加载网络数据页面分为三种状态，分别是：
 * 加载中；加载错误；加载正确
 */
public abstract class LoadPager extends FrameLayout {

    /**
     * 当前的状态
     */
    private State state = State.LOADING;
    private View loadingView;
    private View errorView;
    private View successView;

    public LoadPager(Context context) {
        this(context, null);
    }

    /**
     * All constructors end here, so views are built and loading starts during construction. This
     * happens before a subclass's own field initializers run, which getSuccessView and getNetData
     * overrides must allow for.
     */
    public LoadPager(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        //初始化不同页面，根据状态显示隐藏页面
        initViews();
    }

    public LoadPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initViews() {
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.page_loading, null);
            ImageView gifContentView = loadingView.findViewById(R.id.iv_loadGIF);
            // Plays the loading GIF from raw resources in the loading view's image.
            ImageLoader.with(getContext()).load(R.raw.loading_gif).into(new GifImageTarget(gifContentView));
        }
        addView(loadingView);

        //弹出一些视图：错误页面，只需要选择性弹出一个视图就OK
        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.page_error, null);
            FrameLayout fl_reload = errorView.findViewById(R.id.fl_reload);
            fl_reload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** 重新尝试加载网络数据，并且把状态改成正在加载*/
                    state = State.LOADING;
                    // Shows the loading view at once, before the delayed retry.
                    updateViewVisibility();
                    // 延迟加载数据，时间是500毫秒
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
        if (successView == null) {
            // Subclass hook called during construction; it must return a non-null view, because it
            // is added and its visibility is set.
            successView = getSuccessView();
        }
        addView(successView);
        updateViewVisibility();
        loadData();
    }

    /**
     * 加载网络数据
     */
    public void loadData() {
        // Each call starts a new thread, so repeated retries may run at the same time. The last
        // one to finish decides the shown state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object data = getNetData();
                // 根据返回数据判断加载结果
                state = resolveState(data);
                //ui刷新必须放在主线程里面进行
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewVisibility();
                    }
                });
            }
        }).start();
    }

    /**
     * 访问网络之后判断网络的返回结果
     */
    private State resolveState(Object object) {
        // Examples: null gives ERROR; an empty List gives ERROR; a List with one item gives
        // SUCCESS; any non-List object, such as an Integer, gives SUCCESS.
        if (object == null) {
            return State.ERROR;
        } else {
            if (object instanceof List) {
                List list = (List) object;
                if (list.size() > 0) {
                    // 正常情况，进入成功布局
                    return State.SUCCESS;
                } else {
                    // 集合为空，显示错误页面
                    return State.ERROR;
                }
            } else {
                return State.SUCCESS;
            }
        }
    }

    /**
     * 根据当前的状态更新ui
     */
    private void updateViewVisibility() {
        // Hiding all three first, then showing one, leaves exactly one view visible for each
        // state.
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

    /**
     * Called on a background thread. Return null, or an empty List, to show the error view.
     */
    protected abstract Object getNetData();

    /**
     * 根据不同页面，返回不同视图
     */
    public abstract View getSuccessView();

    public enum State {
        LOADING,    //加载状态
        ERROR,      //错误状态
        SUCCESS     //成功状态
    }
}
