/*
 * Binds each emission of a LiveData price list to the VIP price views. It forwards the list,
 * together with the fragment and the two view/text pairs captured at construction, to
 * BuyVipFragment.bindPrices.
 */
package com.selrinor.da.nui.module.member.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.selrinor.da.nui.module.member.ui.view.VipPriceView;

import java.util.List;

/**
 * 价格 LiveData 绑定。
 */
public final class BuyVipPricesObserver implements Observer<List> {

    /**
     * These fields are set once in the constructor, so every emission rebinds the same views.
     */
    public final VipPriceView priceView;
    public final BuyVipFragment fragment;
    public final View firstView;
    public final TextView firstText;
    public final View secondView;
    public final TextView secondText;

    public BuyVipPricesObserver(VipPriceView priceView, BuyVipFragment fragment, View firstView,
                                TextView firstText, View secondView, TextView secondText) {
        this.priceView = priceView;
        this.fragment = fragment;
        this.firstView = firstView;
        this.firstText = firstText;
        this.secondView = secondView;
        this.secondText = secondText;
    }

    @Override
    public final void onChanged(List vipPriceList) {
        BuyVipFragment.bindPrices(priceView, fragment, firstView, firstText, secondView, secondText, vipPriceList);
    }
}
