package com.android.app.content.avds.loader;

/**
 * An ad request in flight or done, holding what it got; destroy frees it.
 */
public interface AdLoader<T> {
    T getAd();

    void destroy();
}
