package com.selrinor.da.nui.module.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.resource.R;

/**
 * Title bar of the article screen: back, the page title, share, bookmark and "withdraw consent".
 */
public class ArticleTitleBar extends LinearLayout {
    private final View backView;
    private final TextView titleView;
    private final View shareView;
    private final View collectView;
    private final View checkoutView;

    public ArticleTitleBar(Context context) {
        this(context, null);
    }

    public ArticleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_article_title_bar, this, true);
        backView = findViewById(R.id.iv_article_back);
        titleView = findViewById(R.id.tv_article_title);
        shareView = findViewById(R.id.iv_article_share);
        collectView = findViewById(R.id.iv_article_collect);
        checkoutView = findViewById(R.id.tv_article_checkout);
    }

    public String getTitltText() {
        return titleView.getText().toString();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setShareVisible(boolean visible) {
        shareView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCollectVisible(boolean visible) {
        collectView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheckoutVisible(boolean visible) {
        checkoutView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIvBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setIvShareClickListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    public void setIvCollectClickListener(OnClickListener listener) {
        collectView.setOnClickListener(listener);
    }

    public void setCheckoutClickListener(OnClickListener listener) {
        checkoutView.setOnClickListener(listener);
    }
}
