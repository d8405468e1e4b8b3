/*
 * Shows a swipeable three-page image guide with one indicator dot per page, plus two buttons that
 * each record the guide as seen under the preference key SPKEY_ISLOOK_PRIV_SPAC_GUIDE and then
 * navigate away. initListeners fills guideImages before it builds the dots and attaches the
 * adapter, because both read that list's size. The page listener and the dot views share
 * currentPage, which holds the index of the dot that is currently selected. The left button opens
 * an article page for the cached user's token. The right button sends a logged-out user to login
 * with a member page, or a logged-in user to SafeLockActivity, and closes this screen.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.util.DensityUtils;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:指导界面
 */

public class PrivSpacGuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout bottomButtonLayout;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout dotsLayout;
    /**
     * Drawable ids of the guide pages, in display order; the adapter, the dot row and the
     * last-page check all index into this list.
     */
    List<Integer> guideImages = new ArrayList<>();
    /**
     * Index of the selected dot; it starts at 0 to match the first dot that addDots selects.
     */
    private int currentPage;
    private View rootView;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_priv_spac_guide, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        leftButton = (Button) findViewById(R.id.bt_make_left);
        rightButton = (Button) findViewById(R.id.bt_make_right);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // These adds must come before addDots and setAdapter: with an empty list no dot is created
        // and addDots' getChildAt(0) returns null.
        guideImages.add(R.drawable.img_privspac_guide1);
        guideImages.add(R.drawable.img_privspac_guide2);
        guideImages.add(R.drawable.img_privspac_guide3);
        addDots(guideImages.size());
        GuideImageAdapter adapter = new GuideImageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the new dot before clearing the old one, using currentPage as the old
                // index; for example, a swipe from page 0 to 1 selects dot 1, clears dot 0, then
                // sets currentPage to 1.
                dotsLayout.getChildAt(position).setSelected(true);
                dotsLayout.getChildAt(currentPage).setSelected(false);
                currentPage = position;

                //最后一页
                if (position == (guideImages.size() - 1)) {
                    SpUtils2.putBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE", true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_make_left:
                SpUtils2.putBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE", true);
                MobclickAgent.onEvent(context, "private_zone_free_trial");
                // Reads the user info cached under USER_INFO_CACHE_KEY; its access token becomes a
                // query parameter of the article URL.
                NativeUserInfoBean na = (NativeUserInfoBean) CacheManager.getInstance().getObject(AppConstants.USER_INFO_CACHE_KEY, NativeUserInfoBean.class);
                String url = "https://api.service.example/v1/share_friend/read?access_token=" + na.getAccessToken();
                ArticleActivity.startArticle(context, url);
                break;

            case R.id.bt_make_right:
                SpUtils2.putBoolean(context, "SPKEY_ISLOOK_PRIV_SPAC_GUIDE", true);
                MobclickAgent.onEvent(context, "private_zone_experience");
                NativeUserInfoBean as = (NativeUserInfoBean) CacheManager.getInstance().getObject(AppConstants.USER_INFO_CACHE_KEY, NativeUserInfoBean.class);
                //是否登录过
                boolean isLogined = AccountUtils.isLoggedIn();
                if (!isLogined) {
                    // 未登录时打开会员页面
                    String https = "https://api.service.example/v1/member/index?access_token=" + as.getAccessToken();
                    AccountUtils.jumpToLogin(context, https);
                } else {
                    //跳转到保险柜页
                    context.startActivity(new Intent(context, SafeLockActivity.class));
                    // Only the logged-in branch closes the guide; the login route leaves it on the
                    // back stack.
                    finish();
                }
                break;
        }
    }

    /**
     * 添加圆点
     *
     * @param imageCounts 圆点数量
     */
    private void addDots(int imageCounts) {
        //根据数量，添加圆点
        for (int i = 0; i < imageCounts; i++) {
            // Each dot is an 11dp square with a 10dp right margin, and its background selector
            // reflects the selected state that onPageSelected toggles.
            ImageView dot = new ImageView(context);
            dot.setBackgroundResource(R.drawable.dot_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,11),
                    DensityUtils.dp2px(context,11));
            params.rightMargin = DensityUtils.dp2px(context,10);
            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setSelected(true);
            }
            dotsLayout.addView(dot);
        }
        //默认选中第一个
        dotsLayout.getChildAt(0).setSelected(true);
    }

    /**
     * Pager adapter that builds one full-size, center-cropped ImageView per entry of guideImages;
     * the page count follows that list's size.
     */
    class GuideImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(guideImages.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the container does not keep
            // pages the pager has let go.
            container.removeView((View) object);
        }
    }
}
