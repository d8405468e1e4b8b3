/*
 * Shows a paged guide of three images with a matching row of dots and records that the guide was
 * seen. The flag SPKEY_ISLOOK_PRIV_SPAC_GUIDE is set when the last page is reached or when either
 * button is tapped. The right button sends non-VIP users to the member page; for VIP users it
 * opens SafeLockActivity and closes this screen. The left button opens an article page whose
 * address ends with the stored access token.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.TrackedClickListener;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.DensityUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PrivSpacGuideActivity extends BaseActivity2 implements View.OnClickListener {
    public ViewPager pager;
    public Button leftButton;
    public Button rightButton;
    public LinearLayout bottomButtons;
    public View guideView;
    public LinearLayout dotsLayout;
    /**
     * Index of the page whose dot is selected, starting at 0 to match the first dot;
     * onPageSelected uses it to clear the old dot.
     */
    public int currentPage;

    /**
     * Filled in initData before addDots and setAdapter, since both the page count and the dot
     * count come from its size.
     */
    public List<Integer> guideImages = new ArrayList<>();

    @Override
    public void initData() {
        guideImages.add(R.drawable.img_privspac_guide1);
        guideImages.add(R.drawable.img_privspac_guide2);
        guideImages.add(R.drawable.img_privspac_guide3);
        addDots(guideImages.size());
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotsLayout.getChildAt(position).setSelected(true);
                dotsLayout.getChildAt(currentPage).setSelected(false);
                currentPage = position;
                if (position == guideImages.size() - 1) {
                    PreferenceStore.putBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE", true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViews() {
        pager = findViewById(R.id.viewPager);
        leftButton = findViewById(R.id.bt_make_left);
        rightButton = findViewById(R.id.bt_make_right);
        bottomButtons = findViewById(R.id.ll_bottom_button);
        dotsLayout = findViewById(R.id.ll_dots);

        leftButton.setOnClickListener(this);
        // The flag is set before the VIP check, so a non-VIP user sent to the member page still
        // counts as having seen the guide and stays on this screen.
        rightButton.setOnClickListener(new TrackedClickListener("立即体验") {
            @Override
            public void handleClick(@NonNull View v) {
                PreferenceStore.putBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE", true);
                if (!CommUtils.isVip()) {
                    CommUtils.openMemberPage(context);
                    return;
                }
                context.startActivity(new Intent(context, SafeLockActivity.class));

                finish();
            }
        });
    }

    @Override
    public View getContentView() {
        guideView = LayoutInflater.from(context).inflate(R.layout.activity_priv_spac_guide, null);
        BiReport.builder().putKey("da_activity",getValue()).putKey("da_ui_event_name","onCreate").apply("da_ui_activity_event");
        return guideView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_make_left) {
            PreferenceStore.putBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE", true);
            // The access token comes from the stored user info object and is appended to the
            // article URL.
            NativeUserInfoBean infoBean = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
            ArticleActivity.start(context, UrlConfig.articleUrl + infoBean.getAccessToken());
        }
    }

    @NonNull
    @Override
    public String getValue() {
        return "私密空间引导页";
    }

    /**
     * Each page is a new full-size, center-cropped ImageView added to the container and removed in
     * destroyItem. Because instantiateItem returns the view itself, isViewFromObject can compare
     * by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView img = new ImageView(container.getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setImageResource(guideImages.get(position));
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Adds one dot per page, each 11dp square with a 10dp right margin, using a selector
     * background so that setSelected switches how it looks. Dot 0 starts selected, in step with
     * currentPage.
     */
    public final void addDots(int size) {
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.dot_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 11.0F), DensityUtil.dp2px(context, 11.0F));
            layoutParams.rightMargin = DensityUtil.dp2px(context, 10.0F);
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setSelected(true);
            }
            dotsLayout.addView(imageView);
        }
        dotsLayout.getChildAt(0).setSelected(true);
    }


}
