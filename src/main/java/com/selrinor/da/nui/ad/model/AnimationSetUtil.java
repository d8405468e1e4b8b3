/*
 * Keeps one shared set of animation state behind a lazily created singleton: the views, container,
 * drawable, callback and config. Other classes fill in the fields, which are mostly
 * package-visible, and finishAnimation is the one method here that sets them, returning them all
 * to an idle state.
 */
package com.selrinor.da.nui.ad.model;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrinor.da.nui.AnimationState;
import com.selrinor.da.nui.ad.AnimationCallback;
import com.selrinor.da.nui.ad.AnimationConfig;

public class AnimationSetUtil {
    int[] positions;
    View targetView;
    public boolean running;
    FrameLayout container;
    boolean started = false;
    ImageView imageView;
    View animView;
    AnimationCallback callback;
    AnimationConfig animConfig;
    public AnimationDrawable animationDrawable;
    int loopCount = 1;
    boolean locked = false;
    boolean dirty = false;

    private AnimationSetUtil() {
    }

    private static AnimationSetUtil instance;

    /**
     * Double-checked creation: once the instance exists, the outer null test skips the lock. The
     * inner test stops two threads that both passed the outer test from each building their own
     * instance.
     */
    public static AnimationSetUtil getInstance() {
        if (instance == null) {
            synchronized (AnimationSetUtil.class) {
                if (instance == null) {
                    instance = new AnimationSetUtil();
                }
            }
        }
        return instance;
    }



    /**
     * Clears the global AnimationState.animating flag and drops every held reference. The running,
     * locked and loopCount fields are left unchanged.
     */
    public void finishAnimation() {
        Log.d("AnimationSetUtil", "finishAnimation: ");
        animConfig = null;
        targetView = null;
        positions = null;
        started = false;
        imageView = null;
        callback = null;
        dirty = false;
        AnimationState.animating = false;
        // Each release step runs only when its field is non-null, and the field is nulled after
        // the step. A second call therefore skips all three steps.
        if (animView != null) {
            animView.clearAnimation();
            animView = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if(animationDrawable != null){
            animationDrawable.stop();
            animationDrawable = null;
        }
    }
}
