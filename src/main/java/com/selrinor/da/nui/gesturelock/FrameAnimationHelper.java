/*
 * Holds frame-animation state in a lazily created singleton with double-checked locking.
 * finishAnimation tears that state down: it drops callbacks, listeners, frame ids and views,
 * clears the animated view and empties the container. It also stops the drawable and marks
 * AdConfig.animationShowing false.
 */
package com.selrinor.da.nui.gesturelock;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrinor.diagnostics.AdConfig;
import com.selrinor.da.nui.ad.AnimationCallback;
import com.selrinor.da.nui.privacy.AnimationListener;
import com.selrinor.da.nui.util.LogUtil;

/**
 * 帧动画工具类 单例
 */
public class FrameAnimationHelper {

    //单例
    public static FrameAnimationHelper instance;
    /**
     * Reset to false by finishAnimation.
     */
    public boolean hasStarted = false;
    /**
     * Starts at 1; finishAnimation leaves it, isCancelled and isAnimating unchanged.
     */
    public int loopCount = 1;//循环次数
    public boolean isCancelled = false;  //是否被打断
    public boolean isStopped = false;  //是否被停止
    public AnimationDrawable frameDrawable;  //帧动画
    public FrameLayout container;  //帧动画容器
    public ImageView imageView;
    public View targetView;
    public View animView;
    public AnimationCallback animationCallback;
    public int[] frameIds;
    public boolean isAnimating;
    public AnimationListener animationListener;

    private FrameAnimationHelper() {

    }

    //单例模式
    public static FrameAnimationHelper getInstance() {
        if (instance == null) {
            synchronized (FrameAnimationHelper.class) {
                if (instance == null) {
                    instance = new FrameAnimationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 回收
     */
    public void finishAnimation() {
        LogUtil.log("AnimationSetUtil", "finishAnimation: ");
        if (animationCallback != null) {
            animationCallback = null;
        }
        if (targetView != null) {
            targetView = null;
        }
        if (frameIds != null) {
            frameIds = null;
        }
        if (hasStarted) {
            hasStarted = false;
        }
        if (imageView != null) {
            imageView = null;
        }

        if (animationListener != null) {
            animationListener = null;
        }

        if (isStopped) {
            isStopped = false;
        }
        // Set unconditionally, even when no animation was started.
        AdConfig.animationShowing = false;
        if (animView != null) {
            animView.clearAnimation();
            animView = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (frameDrawable != null) {
            frameDrawable.stop();
            frameDrawable = null;
        }
    }
}
