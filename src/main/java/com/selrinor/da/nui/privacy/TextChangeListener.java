package com.selrinor.da.nui.privacy;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces text edits. text is static, so it is shared by every instance.
 */
public abstract class TextChangeListener implements TextWatcher {
    public static String text = null;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        text = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tp  = s.toString();
        // Ignores edits that leave the content unchanged.
        if(text != null && text.equals(tp) ){
            return;
        }
        text = tp;

        // 延迟最后执行
        if(mHandler != null){
            if(mRunnable == null){
                mRunnable  = new Runnable() {
                    @Override
                    public void run() {
                        callAfterTextChanged(text);
                        // Cleared after the callback so that typing the same text again fires once
                        // more.
                        text = null;
                    }
                };
            }
            // Cancels any pending run, so only the last edit within 400 ms reaches the callback.
            // Without a handler the callback runs at once.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable,400);
        }else{
            callAfterTextChanged(text);
            text = null;
        }
    }

    private Handler mHandler;
    private Runnable mRunnable;

    public TextChangeListener setHandler(Handler handler){
        mHandler = handler;
        return this;
    }

    /**
     * desc ： 自定义的检测后响应事件
     */
    public abstract void callAfterTextChanged(String text);
}
