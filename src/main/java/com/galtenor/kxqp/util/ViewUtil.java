/*
 * Null-tolerant helpers for finding views and setting their images, backgrounds, text, colors,
 * padding, margins, visibility and click listeners. Most setters log the caller's tag and return
 * when the view is null instead of throwing. Name-based lookups resolve ids through ResourceUtil
 * at call time. setOnclick stores its tag and data on the view under two tag keys; each key is
 * resolved once and then shared by every later call.
 */
package com.galtenor.kxqp.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.util.resource.ResourceUtil;

public class ViewUtil {
    private static final String TAG = "ViewUtils";
    /**
     * Tag key for the click tag. It is 0 until the first setOnclick call resolves it, so
     * getKeyOnClick returns 0 before then.
     */
    private static int KEY_ON_CLICK;
    /**
     * Tag key for the click data. It stays 0 until the four-argument setOnclick runs.
     */
    private static int KEY_ON_DATA;

    public static int getKeyOnClick() {
        return KEY_ON_CLICK;
    }

    /**
     * Looks the id up by name in root's context; a null root gives null. The result is cast to
     * whatever T the caller expects, so a mismatched type fails at the caller with
     * ClassCastException.
     */
    public static <T extends View> T findViewById(String idName, View root) {
        if (root != null) {
            return root.findViewById(ResourceUtil.getId(root.getContext(), idName));
        }
        return null;
    }

    /**
     * Unlike the name-based overload, this one expects a non-null view.
     */
    public static <T extends View> T findViewById(int viewId, View view) {
        return view.findViewById(viewId);
    }

    public static void setImageSrc(ImageView imageView, Drawable drawable, String tag) {
        if (imageView == null) {
            Log.e(TAG, "setImageSrc: imageView==null:" + tag);
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    public static void setBgColor(View view, int color, String tag) {
        if (view == null) {
            Log.e(TAG, "setBgColor: view==null:" + tag);
            return;
        }
        view.setBackgroundColor(color);
    }

    public static void setBgDrawable(View view, Drawable drawable, String tag) {
        if (view == null) {
            Log.e(TAG, "setBgDrawable: view==null:" + tag);
            return;
        }
        // setBackground exists from API 16. Older releases fall back to setBackgroundDrawable,
        // which has the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 给Textview设置文本颜色
     *
     * @param textView
     * @param textColor 颜色值
     * @param tag
     */
    public static void setTextColor(TextView textView, int textColor, String tag) {
        if (textView == null) {
            Log.e(TAG, "setTextColor: view==null:" + tag);
            return;
        }
        textView.setTextColor(textColor);
    }

    /**
     * 给Textview设置文本颜色（ColorStateList）
     *
     * @param textView
     * @param colorState
     * @param tag
     */
    public static void setTextColor(TextView textView, ColorStateList colorState, String tag) {
        if (textView == null) {
            Log.e(TAG, "setTextColor: view==null:" + tag);
            return;
        }
        textView.setTextColor(colorState);
    }

    /**
     * 给Textview设置文本颜色
     *
     * @param textView
     * @param textColor 颜色值
     * @param tag
     * @param hintColor hint 颜色
     */
    public static void setTextColor(TextView textView, int textColor, int hintColor, String tag) {
        if (textView == null) {
            Log.e(TAG, "setTextColor: view==null:" + tag);
            return;
        }
        // Sets both colors on the same view; the hint color shows only while the text is empty.
        textView.setTextColor(textColor);
        textView.setHintTextColor(hintColor);
    }

    public static void setText(TextView textView, String text, String tag) {
        if (textView == null) {
            Log.e(TAG, "setText: view==null:" + tag);
            return;
        }
        textView.setText(text);
    }

    /**
     * Resolves the click key before setTag, since View.setTag rejects a key that is not in
     * resource-id form and the unresolved value 0 would throw. A listener can read the tag back
     * with view.getTag(getKeyOnClick()).
     */
    public static void setOnclick(View view, View.OnClickListener onClickListener, String tag) {
        if (view == null) {
            Log.e(TAG, "setOnclick: view==null:" + tag);
            return;
        }
        checkKeyOfClick(view);
        view.setTag(KEY_ON_CLICK, tag);
        view.setOnClickListener(onClickListener);
    }

    /**
     * Works like the three-argument form and also stores data under the second key, readable with
     * view.getTag(getDataOnClick()).
     */
    public static void setOnclick(View view, View.OnClickListener onClickListener, String tag, Object data) {
        if (view == null) {
            Log.e(TAG, "setOnclick: view==null:" + tag);
            return;
        }
        checkKeyOfClick(view);
        checkKeyOfData(view);
        view.setTag(KEY_ON_CLICK, tag);
        view.setTag(KEY_ON_DATA, data);
        view.setOnClickListener(onClickListener);
    }

    /**
     * Resolves the data key once: the resource id named "data" if the app has one, else a fixed
     * fallback. Later calls keep that value for the life of the process.
     */
    private static void checkKeyOfData(View view) {
        if (KEY_ON_DATA == 0) {
            KEY_ON_DATA = ResourceUtil.getId(view.getContext(), "data");
            if (KEY_ON_DATA == 0) {
                KEY_ON_DATA = 0x2000004;
            }
        }
    }

    /**
     * Same lazy resolution for the click key, using the resource named "onClick".
     */
    private static void checkKeyOfClick(View view) {
        if (KEY_ON_CLICK == 0) {
            KEY_ON_CLICK = ResourceUtil.getId(view.getContext(), "onClick");
            if (KEY_ON_CLICK == 0) {
                KEY_ON_CLICK = 0x2000003;
            }
        }
    }

    public static int getDataOnClick() {
        return KEY_ON_DATA;
    }

    /**
     * 获取子布局
     *
     * @param idName
     * @param activity
     * @param <T>
     * @return
     */
    public static <T extends View> T findViewById(String idName, Activity activity) {
        // Resolves the name against the activity's resources each call; a null activity gives
        // null.
        if (activity != null) {
            return activity.findViewById(ResourceUtil.getId(activity, idName));
        }
        return null;
    }

    /** The view with this id in the activity; null when the activity is null. */
    public static <T extends View> T findView(int viewId, Activity activity) {
        return activity != null ? activity.<T>findViewById(viewId) : null;
    }

    /**
     * Adds the deltas to the current padding rather than replacing it: left padding 8 with left 4
     * becomes 12, and calling twice adds twice. Negative deltas shrink the padding.
     */
    public static void setPaddingDiff(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top,
                view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
    }

    /**
     * Adds the deltas to the current margins. Views whose layout params are not MarginLayoutParams
     * are left untouched.
     */
    public static void setMarginDiff(View view, int left, int top, int right, int bottom) {
        if (view == null || view.getLayoutParams() == null
                || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(lp.leftMargin + left, lp.topMargin + top, lp.rightMargin + right, lp.bottomMargin + bottom);
        // The margins are changed in place on the existing params, which alone does not re-run
        // layout, so layout is requested explicitly.
        view.requestLayout();
    }

    /**
     * flag is passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE. A
     * null view is ignored without logging.
     */
    public static void setVisiable(View view, int flag) {
        if (view != null) {
            view.setVisibility(flag);
        }
    }

}
