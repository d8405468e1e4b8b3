/*
 * Calls callAfterTextChanged only when an edit actually changes the text. With a Handler set,
 * delivery waits 400 ms and restarts on every new edit, so a burst of typing produces one call
 * with the latest text. Without a Handler, each change is delivered immediately.
 */
package com.selrinor.da.nui.privacy;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces text edits. The pending text is kept per instance.
 */
public abstract class TextChangeListener implements TextWatcher {
    private String mText = null;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshots the text before the edit so afterTextChanged can tell whether it really
        // changed.
        mText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text  = s.toString();
        // An edit that leaves the text identical, such as replacing a character with itself, is
        // ignored.
        if(mText != null && mText.equals(text) ){
            return;
        }
        mText = text;

        // 延迟最后执行
        if(mHandler != null){
            if(mRunnable == null){
                mRunnable  = new Runnable() {
                    @Override
                    public void run() {
                        // Reads mText when the runnable fires, so it delivers the newest text
                        // rather than the text from when it was posted.
                        callAfterTextChanged(mText);
                        mText = null;
                    }
                };
            }
            // Removing before reposting restarts the 400 ms wait on each change.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable,400);
        }else{
            callAfterTextChanged(mText);
            mText = null;
        }
    }

    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Returns this for chaining; callAfterTextChanged then runs on this handler's thread.
     */
    public TextChangeListener setHandler(Handler handler){
        mHandler = handler;
        return this;
    }

    /**
     * desc ： 自定义的检测后响应事件
     */
    public abstract void callAfterTextChanged(String text);
}
