package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner's pager: it plays its pages one after another, every PAGE_MS, and runs onAutoPlay
 * after each automatic turn.
 */
public class BannerPager extends ViewPager {
    private static final long PAGE_MS = 5000;
    public Runnable onAutoPlay;
    private final List<BannerElement> items = new ArrayList<>();
    private final Runnable turn = this::turnPage;
    private boolean playing;

    public BannerPager(Context context) {
        super(context);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page's element; a position that is not real is taken modulo the page count. */
    public BannerElement itemAt(int position, boolean real) {
        if (items.isEmpty()) return null;
        int index = real ? position : position % items.size();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setPagerChangeListener(OnPageChangeListener listener) {
        clearOnPageChangeListeners();
        addOnPageChangeListener(listener);
    }

    /** Whether it is playing, so it can be paused and resumed at a point. */
    public boolean isSeekable() {
        return playing;
    }

    /** How long one round over all pages takes. */
    public long getPlayDuration() {
        return items.size() * PAGE_MS;
    }

    /** Plays on from the given point of the round. */
    public void seekTo(long position, String reason) {
        removeCallbacks(turn);
        if (getAdapter() == null || getAdapter().getCount() < 2) return;
        playing = true;
        postDelayed(turn, PAGE_MS - position % PAGE_MS);
    }

    public void pause() {
        removeCallbacks(turn);
    }

    public void stop() {
        removeCallbacks(turn);
        playing = false;
    }

    public void release() {
        stop();
        items.clear();
    }

    public void destroy() {
        release();
        setAdapter(null);
    }

    private void turnPage() {
        if (getAdapter() == null || getAdapter().getCount() == 0) return;
        setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
        if (onAutoPlay != null) onAutoPlay.run();
        postDelayed(turn, PAGE_MS);
    }
}
