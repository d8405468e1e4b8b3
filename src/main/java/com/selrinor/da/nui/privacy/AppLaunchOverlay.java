/*
 * Draws a full-screen overlay on the root view of a tapped view, either while an app starts or
 * while a recommended shortcut icon is animated into a grid slot. showAppLaunch and showIconOnly
 * attach a transparent container through prepareTarget, then add a touch ring centred on the
 * target, a spinning gear, the app icon and an optional message. runStage is driven by the stage
 * field, which setStage sets from outside: stage 0 dims the screen and flies the icon to the
 * centre, and stage 1 flies it to a slot, edits the shared static
 * ShortcutBaseAdapter.recommendList, broadcasts a refresh and posts a delayed teardown message.
 * Teardown through reset, clear or dismiss detaches the container and lowers the static
 * AdConfig.overlayVisible flag, which stopAndDismiss checks. captureTargetBounds needs targetView
 * set first, and stage 1 relies on the bounds and iconContainer that stage 0 left behind.
 */
package com.selrinor.da.nui.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.AdConfig;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.io.File;

public class AppLaunchOverlay{
    public Context context;// 应用界面的上下文
    public int targetLeft;// 视图左侧相对父视图的位置
    public int targetRight;// 视图右侧相对父视图的位置
    public int targetTop;// 顶部相对父视图的位置
    public int targetBottom;// 底部相对父视图的位置
    /**
     * Filled by captureTargetBounds; adding half the target's width and height to it gives the
     * target's centre in screen pixels, which the ring and the icon flights use.
     */
    public int[] targetLocation;// 屏幕坐标[x,y]
    /**
     * Message 1 tears the overlay down fully and rebinds the adapter; message 2 only resets. Both
     * are posted 100 ms after an animation ends.
     */
    public Handler handler;
    public FrameLayout container;
    public RelativeLayout iconContainer;
    public String packageName;// 包名
    public ImageView badgeView;
    public View targetView;// 目标视图
    public TextView titleView;
    public int targetIndex;// 目标下标
    /**
     * The grid slot the recommended icon flies into in stage 1, looked up once and kept until
     * clear or dismiss sets it back to null.
     */
    public View nextTargetView;
    public AnimationDrawable gearAnimation;// 加载动画
    public int rootWidth;// 根视图宽度
    public int rootHeight;// 根视图高度
    /**
     * Holds a resource ID, not pixels, so every use converts it with getDimension.
     */
    public int iconSize;// 图标尺寸资源ID
    public RingView ringView;
    public ShortcutBaseAdapter manager;
    /**
     * While true, scheduleTick and stopAndDismiss do nothing; each teardown method sets it back to
     * false.
     */
    public boolean paused = false;
    public boolean animating; // 动画执行中
    /**
     * Set when the chosen next slot is the target view itself, which makes stage 1 take the
     * shorter return flight.
     */
    public boolean sameTarget = false;
    /**
     * Read by runStage: 0 builds and flies to the centre, 1 settles the icon, any other value
     * tears down. Both stage-1 endings set it back to 0.
     */
    public int stage = 0;

    public AppLaunchOverlay(Context context, ShortcutBaseAdapter adapter) {
        // A Handler built with no Looper argument uses the looper of the thread that runs this
        // constructor, and its messages change views.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Full teardown also drops nextTargetView, and the adapter then rebinds its
                    // views to the recommendList that stage 1 just edited.
                    case 1:
                        clear();
                        if (manager != null) {
                            manager.notifyDataSetChanged();
                        }
                        break;
                    // Unlike message 1, this leaves nextTargetView and the adapter untouched.
                    case 2:
                        reset();
                        break;
                    default:
                        break;
                }
            }
        };
        manager = adapter;
        this.context = context;
        packageName = context.getPackageName();
    }

    /**
     * Returns null when the path does not exist, names a directory, or cannot be decoded;
     * BitmapFactory.decodeFile itself returns null for data it cannot read.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        File f = new File(path);
        if (f.exists() && f.isFile()) {
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                // 解码失败时返回 null
            }
        }
        return bitmap;
    }

    // 重置界面控件
    public void reset() {
        // Same teardown as clear except that nextTargetView is kept.
        paused = false;
        targetView = null;
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
            badgeView = null;
        }
        stopGearAnimation();
        // Lowers the shared flag so stopAndDismiss stops acting on this overlay.
        AdConfig.overlayVisible = false;
        sameTarget = false;
        if (container != null) {
            container.removeAllViews();
            // Detaching the container means the next ensureContainer or ensureBackdropAndLayer
            // call builds and attaches a fresh one.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        iconContainer = null;
        container = null;
        animating = false;
    }


    // 缓存目标视图的位置数据
    public void captureTargetBounds() {
        // targetView must be non-null and laid out. Left, right, top and bottom are relative to
        // the parent, so only their differences are used, as width and height; the screen position
        // comes from getLocationOnScreen. Example: location (100, 400) with width 160 and height
        // 200 gives a centre of (180, 500).
        targetLeft = targetView.getLeft();
        targetRight = targetView.getRight();
        targetTop = targetView.getTop();
        targetBottom = targetView.getBottom();
        targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);
        // Root width and height come from the root view's own bounds and are used to find the
        // screen centre in runStage.
        rootWidth = targetView.getRootView().getRight()
                - targetView.getRootView().getLeft();
        rootHeight = targetView.getRootView().getBottom()
                - targetView.getRootView().getTop();
        iconSize = R.dimen.main_app_icon_size;
    }

    /**
     * Builds the launch overlay on a transparent container. It shows a gear, a masked app icon and
     * an optional message, or a promo image from external storage in place of gear and icon when
     * one decodes. The context argument is used only for the dip-to-pixel step; everything else
     * uses the stored context.
     */
    @SuppressLint("ResourceType")
    public void showAppLaunch(GaltenorAppInfo appInfo, Context context, View target) {
        prepareTarget(target);
        AdConfig.overlayVisible = true;
        animating = true;
        ringView = new RingView(this.context);
        ringView.setClickable(true);
        container.addView(ringView);
        // Centres the clickable ring on the target's screen centre, computed as in
        // captureTargetBounds.
        ringView.setCenter(targetLocation[0] + (targetRight - targetLeft) / 2,
                targetLocation[1] + (targetBottom - targetTop) / 2);
        ImageView image = new ImageView(this.context);
        image.setImageResource(R.drawable.gear_round);
        // The gear is 1.5 times the open_app_gear_size dimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (this.context.getResources().getDimension(R.dimen.open_app_gear_size) * 1.5),
                (int) (this.context.getResources().getDimension(R.dimen.open_app_gear_size) * 1.5));
        params.gravity = Gravity.CENTER;
        image.setBackgroundColor(Color.TRANSPARENT);
        image.setLayoutParams(params);

        ImageView appLogo = new ImageView(this.context);
        // Wraps the supplied icon; with no icon it falls back to default_icon, and the cast needs
        // that resource to be a bitmap drawable.
        BitmapDrawable badge = new BitmapDrawable(appInfo.getAppIcon());
        Bitmap bmp;
        if (appInfo.getAppIcon() == null) {
            badge = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.default_icon);
        }
        bmp = GameUtil.getAppIconBitmap(badge, appInfo.getAppPackageName(),
                appInfo.getUid());
        // The processed icon bitmap becomes the background and icon_front is drawn over it as the
        // foreground.
        appLogo.setBackground(new BitmapDrawable(bmp));
        appLogo.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_front));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                (int) (this.context.getResources().getDimension(iconSize) * 1.5),
                (int) (this.context.getResources().getDimension(iconSize) * 1.5));
        param.gravity = Gravity.CENTER;

        appLogo.setLayoutParams(param);

        ImageView adImg = new ImageView(this.context);
        adImg.setScaleType(ImageView.ScaleType.CENTER);
        adImg.setBackgroundColor(Color.TRANSPARENT);
        // Promo image box: full width and 200 dp tall, converted to pixels for this device.
        int height = DisplayUtil.dipToPx(context, 200f);
        // 设置参数
        FrameLayout.LayoutParams adImgli = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, height);
        adImgli.gravity = Gravity.CENTER;
        // A 120 px bottom margin lifts the centred image above the screen's middle.
        adImgli.setMargins(0, 0, 0, 120);
        adImg.setLayoutParams(adImgli);

        // Builds the promo path under external storage's proic folder. For "x/y/promo.png" the
        // substring from the last slash is "/promo.png", giving ".../proic/promo.png"; a bare
        // "promo.png" gets a slash added. A null or empty value leaves the folder path itself,
        // which loadBitmap rejects as not a file.
        String proic = appInfo.getProic();
        String thirdCatalogDir = Environment.getExternalStorageDirectory().getPath() + "/proic";
        if (proic != null && proic.length() > 0) {
            if (proic.lastIndexOf("/") >= 0) {
                String subUrl = proic.substring(proic.lastIndexOf("/"));
                thirdCatalogDir += subUrl;
            } else {
                thirdCatalogDir = thirdCatalogDir + "/" + proic;
            }
        }

        // When the promo file decodes, it replaces both gear and icon in the container; otherwise
        // the gear and the icon are added.
        if (loadBitmap(thirdCatalogDir) != null) {
            int containerHeight = adImgli.height;

            // Casts the stored context to Activity to read the display width, so this branch needs
            // an Activity context.
            WindowManager wm = ((Activity) this.context)
                    .getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            int containerWidth = dm.widthPixels;
            // Stretches the promo to screen width by 200 dp; scaleBitmap scales each axis on its
            // own.
            adImg.setImageBitmap(scaleBitmap(loadBitmap(thirdCatalogDir), containerWidth, containerHeight));
            container.addView(adImg);
        } else {
            container.addView(image);
            container.addView(appLogo);
        }

        // The cast needs gear_round to resolve to an AnimationDrawable; the null check covers only
        // a missing drawable.
        gearAnimation = (AnimationDrawable) image.getDrawable();

        if (gearAnimation != null) {
            gearAnimation.start();
        }

        MarqueeTextView menuText = new MarqueeTextView(this.context);
        FrameLayout.LayoutParams paramTextview = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a promo the message is a single line that scrolls endlessly; focusability is set
        // because the marquee runs on a focusable view.
        if (loadBitmap(thirdCatalogDir) != null) {
            paramTextview.gravity = Gravity.CENTER;
            paramTextview.topMargin = 120 + 20 + 120 + adImg.getHeight();
            paramTextview.leftMargin = 20;
            paramTextview.rightMargin = 20;
            menuText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            menuText.setSingleLine(true); // 设置单行显示
            menuText.setFocusableInTouchMode(true); // 设置可以获取—获得焦点
            menuText.setFocusable(true); // 设置可以获取交点
            menuText.setMarqueeRepeatLimit(-1); // -1 代表无限滚动
            menuText.setHorizontallyScrolling(true);
        } else {
            paramTextview.gravity = Gravity.CENTER;
            paramTextview.topMargin = appLogo.getHeight() + 196;
        }
        menuText.setLayoutParams(paramTextview);
        menuText.setBackgroundColor(Color.TRANSPARENT);

        // The message view is added only for non-empty text, so with no text the container holds
        // only ring and images.
        String promsg = appInfo.getPromsg();
        if (promsg != null && promsg.length() > 0) {
            menuText.setText(promsg);
            menuText.setTextSize(15f);
            menuText.setTextColor(this.context.getResources().getColor(R.color.app_text_color_white));
            container.addView(menuText);
        }
    }

    /**
     * 缩放Bitmap
     *
     * @param bgimage   原Bitmap
     * @param newWidth  新宽度
     * @param newHeight 新高度
     */
    public Bitmap scaleBitmap(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Sizes are read as floats so the ratios below are float divisions.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Each axis gets its own factor, so aspect ratio is not kept. Example: a 400×100 source to
        // 1080×600 gives 2.7 and 6.0.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Applying the matrix to the full source rectangle yields a bitmap of about the requested
        // size; the true flag turns on filtering for smoother scaling.
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * Same overlay as showAppLaunch without the promo path: the gear and the icon are always
     * added. displayheard false layers icon_front over the icon, and true shows the bare icon.
     */
    @SuppressLint("ResourceType")
    public void showIconOnly(GaltenorAppInfo appInfo, View target, boolean displayheard) {
        prepareTarget(target);
        AdConfig.overlayVisible = true;
        animating = true;
        // 添加点击区域
        ringView = new RingView(this.context);
        ringView.setClickable(true);
        container.addView(ringView);
        ringView.setCenter(targetLocation[0] + (targetRight - targetLeft) / 2,
                targetLocation[1] + (targetBottom - targetTop) / 2);
        ImageView image = new ImageView(this.context);
        image.setImageResource(R.drawable.gear_round);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (context.getResources().getDimension(R.dimen.open_app_gear_size) * 1.5),
                (int) (context.getResources().getDimension(R.dimen.open_app_gear_size) * 1.5));
        params.gravity = Gravity.CENTER;
        image.setBackgroundColor(Color.TRANSPARENT);
        image.setLayoutParams(params);
        container.addView(image);

        ImageView appLogo = new ImageView(this.context);
        BitmapDrawable badge = new BitmapDrawable(appInfo.getAppIcon());
        Bitmap bmp;
        if (appInfo.getAppIcon() == null) {
            badge = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.default_icon);
        }
        bmp = GameUtil.getAppIconBitmap(badge, appInfo.getAppPackageName(),
                appInfo.getUid());
        appLogo.setBackground(new BitmapDrawable(bmp));
        // Chooses whether the icon_front layer is drawn over the icon.
        if (!displayheard) {
            appLogo.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_front));
        } else {
            appLogo.setImageDrawable(null);
        }
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                (int) (context.getResources().getDimension(iconSize) * 1.5),
                (int) (context.getResources().getDimension(iconSize) * 1.5));
        param.gravity = Gravity.CENTER;

        appLogo.setLayoutParams(param);
        container.addView(appLogo);

        gearAnimation = (AnimationDrawable) image.getDrawable();
        if (gearAnimation != null) {
            gearAnimation.start();
        }

        TextView menuText = new TextView(this.context);
        FrameLayout.LayoutParams paramTextview = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramTextview.gravity = Gravity.CENTER;
        // Places the optional message below the centred icon using a 196 px top margin.
        paramTextview.topMargin = appLogo.getHeight() + 196;
        menuText.setLayoutParams(paramTextview);
        menuText.setBackgroundColor(Color.TRANSPARENT);
        String promsg = appInfo.getPromsg();
        if (promsg != null && promsg.length() > 0) {
            menuText.setText(promsg);
            menuText.setTextSize(15f);
            menuText.setTextColor(this.context.getResources().getColor(R.color.app_text_color_white));
            container.addView(menuText);
        }
    }

    /**
     * Steps the recommended-icon flight by the stage field; stage 0 must run before stage 1, which
     * reuses the bounds, iconContainer and targetIndex captured there.
     */
    @SuppressLint("ResourceType")
    public void runStage(View target, int index, TextView targetTitle) {
        AdConfig.overlayVisible = true;
        // Only stage 0 captures a new target; later stages keep the previous target and its
        // measured bounds.
        if (stage == 0) {
            prepareIconTarget(target, index, targetTitle);
        }
        // After a teardown targetView is null, so a stray call just marks the overlay visible and
        // returns.
        if (targetView == null) {
            return;
        }
        // Picks the parent's child just after the app entries, plus one when the adapter has a
        // header. Example: 5 apps with a header gives child 6.
        if (nextTargetView == null) {
            nextTargetView = ((ViewGroup) targetView.getParent())
                    .getChildAt(manager.getAppList().size() + (manager.hasHeader ? 1 : 0));
        }
        // When that index lands on the target itself, stage 1 flies back home instead of to
        // another slot.
        if (nextTargetView == targetView) {
            sameTarget = true;
        }
        // The next slot's bounds are relative to the same parent as the target's, so centre
        // differences between them are in one frame.
        int nextLeft = nextTargetView.getLeft();
        int nextTop = nextTargetView.getTop();
        int nextRight = nextTargetView.getRight();
        int nextBottom = nextTargetView.getBottom();
        if (stage == 0) {
            FrameLayout.LayoutParams coordinate = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centres the icon layer on the target. Example: screen x 100, width 160, icon 96 px
            // gives 100 + (160 − 96) / 2 = 132.
            coordinate.leftMargin = targetLocation[0]
                    + (targetRight - targetLeft - (int) context.getResources()
                    .getDimension(iconSize)) / 2;
            coordinate.topMargin = targetLocation[1]
                    + (targetBottom - targetTop - (int) context.getResources()
                    .getDimension(iconSize)) / 2;
            iconContainer.setLayoutParams(coordinate);
            ImageView image = new ImageView(context);
            // The icon comes from the shared list at targetIndex; with no list the image stays
            // empty.
            if (ShortcutBaseAdapter.recommendList != null) {
                image.setImageDrawable(ShortcutBaseAdapter.recommendList.get(
                        targetIndex).icon);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) context.getResources().getDimension(iconSize),
                    (int) context.getResources().getDimension(iconSize));
            image.setLayoutParams(params);
            iconContainer.addView(image);

            ImageView imageRound = new ImageView(context);
            imageRound.setImageResource(R.anim.round);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    (int) (context.getResources().getDimension(iconSize) * 1.5),
                    (int) (context.getResources().getDimension(iconSize) * 1.5));
            // The round animation is placed so its top-left sits half an icon size left of and
            // above the root's centre.
            params2.leftMargin = rootWidth
                    / 2
                    - (int) (context.getResources().getDimension(iconSize) / 2.0f);
            params2.topMargin = rootHeight
                    / 2
                    - (int) (context.getResources().getDimension(iconSize) / 2.0f);
            imageRound.setBackgroundColor(Color.TRANSPARENT);
            imageRound.setLayoutParams(params2);
            container.addView(imageRound);

            gearAnimation = (AnimationDrawable) imageRound.getDrawable();
            // The set shares its interpolator, and its duration and fill-after apply to the scale
            // and translate it holds.
            AnimationSet group = new AnimationSet(true);
            // Grows the icon 1.0 to 1.5 around the absolute point (1, 1), near its top-left
            // corner.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                    1.0f, 1.0f);
            group.setDuration(500);
            // Fill-after keeps the icon drawn at the centre after the flight, though its layout
            // position stays on the target.
            group.setFillAfter(true);
            group.addAnimation(scale);
            // Moves by root centre minus target centre. Example: root width 1080 and target centre
            // x 180 gives 540 − 180 = 360 px right.
            TranslateAnimation translate = new TranslateAnimation(0f,
                    rootWidth / 2 - (targetLocation[0] + (targetRight - targetLeft) / 2), 0f,
                    rootHeight / 2 - (targetLocation[1] + (targetBottom - targetTop) / 2));
            group.setDuration(500);
            group.setFillAfter(true);
            group.addAnimation(translate);
            iconContainer.startAnimation(group);
            iconContainer.startAnimation(group);
            // The whole overlay, dim backdrop included, fades in over one second while the icon
            // flies.
            Animation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(1000);
            container.startAnimation(alphaAnimation);
            group.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the target's label once the icon sits at the centre, then starts the
                    // round animation.
                    targetTitle.setVisibility(View.GONE);
                    if (gearAnimation != null) {
                        gearAnimation.start();
                    }
                }
            });
        } else if (stage == 1) {
            // Stage 1 lays icon_front over the icon already in iconContainer.
            ImageView imageTarget = new ImageView(context);
            imageTarget.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_front));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) context.getResources().getDimension(iconSize),
                    (int) context.getResources().getDimension(iconSize));
            imageTarget.setLayoutParams(params);
            imageTarget.setVisibility(View.VISIBLE);
            iconContainer.addView(imageTarget);
            // Return flight: shrinks 1.5 to 1.0 and moves from the centre offset back to zero
            // horizontally, ending 12.5 dp above the target.
            if (sameTarget) {
                AnimationSet group = new AnimationSet(true);
                ScaleAnimation scale = new ScaleAnimation(1.5f, 1.0f, 1.5f,
                        1.0f, 1.0f, 1.0f);
                group.setDuration(500);
                group.setFillAfter(true);
                group.addAnimation(scale);
                TranslateAnimation translate = new TranslateAnimation(
                        rootWidth / 2 - (targetLocation[0] + (targetRight - targetLeft) / 2), 0.0f,
                        rootHeight / 2
                                - (targetLocation[1] + (targetBottom - targetTop)
                                / 2), -DisplayUtil.dipToPx(context, 12.5f));
                group.setDuration(500);
                group.setFillAfter(true);
                group.addAnimation(translate);
                iconContainer.startAnimation(group);
                group.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The shown entry was the list head, so it is dropped; then a broadcast of
                        // the package name plus ACTION_SUFFIX with type TYPE_REFRESH asks for a
                        // refresh.
                        if (ShortcutBaseAdapter.recommendList != null) {
                            ShortcutBaseAdapter.recommendList.remove(0);
                        }
                        Intent intent = new Intent(context.getPackageName()
                                + VersionManager.ACTION_SUFFIX);
                        intent.putExtra("type", VersionManager.TYPE_REFRESH);
                        context.sendBroadcast(intent);
                        // Stage returns to 0 before the delayed reset, ready for the next flight.
                        stage = 0;
                        handler.sendEmptyMessageDelayed(2, 100);
                    }
                });
                // Cleared when the animation starts; the listener does not read it.
                sameTarget = false;
            } else {
                AnimationSet group = new AnimationSet(true);
                ScaleAnimation scale = new ScaleAnimation(1.5f, 1.0f, 1.5f,
                        1.0f, 1.0f, 1.0f);
                group.setDuration(500);
                group.setFillAfter(true);
                group.addAnimation(scale);
                // Flies from the centre offset to the next slot's centre offset, 12.5 dp higher.
                // Example: target centre x 80 and next centre x 260 in the parent end the icon 180
                // px right of its start.
                TranslateAnimation translate = new TranslateAnimation(
                        rootWidth / 2 - (targetLocation[0] + (targetRight - targetLeft) / 2),
                        (nextRight - (nextRight - nextLeft) / 2)
                                - (targetRight - (targetRight - targetLeft) / 2),
                        rootHeight / 2
                                - (targetLocation[1] + (targetBottom - targetTop)
                                / 2),
                        (nextBottom - (nextBottom - nextTop) / 2)
                                - (targetBottom - (targetBottom - targetTop) / 2)
                                - DisplayUtil.dipToPx(context, 12.5f));
                group.setDuration(500);
                group.setFillAfter(true);
                group.addAnimation(translate);
                iconContainer.startAnimation(group);
                // Over 400 ms the slot view moves the opposite way, onto the target's spot, so the
                // two appear to trade places.
                TranslateAnimation nextTranslate = new TranslateAnimation(0f,
                        (targetRight - (targetRight - targetLeft) / 2)
                                - (nextRight - (nextRight - nextLeft) / 2),
                        0f,
                        (targetBottom - (targetBottom - targetTop) / 2)
                                - (nextBottom - (nextBottom - nextTop) / 2));
                nextTranslate.setDuration(400);
                nextTranslate.setFillAfter(true);
                nextTargetView.startAnimation(nextTranslate);
                // Keeps the index in a final local for the listener, since targetIndex is a field
                // that later calls change.
                final int replacedIndex = targetIndex;
                group.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Writes the head entry into the chosen slot and then drops the head.
                        // Example: [A, B, C] with index 2 becomes [A, B, A], then [B, A].
                        ShortcutBaseAdapter.recommendList.set(replacedIndex, ShortcutBaseAdapter.recommendList.get(0));
                        ShortcutBaseAdapter.recommendList.remove(0);
                        Intent intent = new Intent(context.getPackageName()
                                + VersionManager.ACTION_SUFFIX);
                        intent.putExtra("type", VersionManager.TYPE_REFRESH);
                        context.sendBroadcast(intent);
                        stage = 0;
                        // Message 1 does a full clear and rebinds the adapter to the edited list.
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                });
            }
        } else {
            // Any stage other than 0 or 1 drops the backdrop, tears everything down and shows the
            // label again.
            stage = 0;
            container.setBackgroundColor(Color.TRANSPARENT);
            clear();
            targetTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes child 1, which in stage 0 build order is the round animation after iconContainer,
     * then re-runs runStage with the saved target, index and label.
     */
    public void restoreOverlay() {
        if (container != null) {
            if (container.getChildCount() > 1) {
                container.removeViewAt(1);
            }
            container.setBackgroundColor(Color.TRANSPARENT);
            runStage(targetView, targetIndex, titleView);
        }
    }

    /**
     * Full teardown: also forgets nextTargetView, so the next flight looks up its slot again.
     */
    public void clear() {
        paused = false;
        targetView = null;
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
            badgeView = null;
        }
        nextTargetView = null;
        stopGearAnimation();
        AdConfig.overlayVisible = false;
        sameTarget = false;
        if (container != null) {
            container.removeAllViews();
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        iconContainer = null;
        container = null;
        animating = false;
    }

    /**
     * Runs the same steps as clear, field for field.
     */
    public void dismiss() {
        paused = false;
        targetView = null;
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
            badgeView = null;
        }
        nextTargetView = null;
        stopGearAnimation();
        AdConfig.overlayVisible = false;
        sameTarget = false;
        if (container != null) {
            container.removeAllViews();
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        iconContainer = null;
        container = null;
        animating = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * runStage reads this, so the caller sets it before each call to pick the step.
     */
    public void setStage(int stage) {
        this.stage = stage;
    }

    // 创建占屏容器
    public final void ensureBackdropAndLayer(View target) {
        // 占屏容器
        if (container == null) {
            // Only created when absent; an existing container is reused with whatever it already
            // holds.
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            // Dim backdrop for the icon flight, unlike the transparent one from ensureContainer.
            // The root view must be a ViewGroup.
            container.setBackgroundColor(0x99000000);
            ((ViewGroup) target.getRootView()).addView(container);
        }
        // The icon layer is added here, so on a new container it is child 0, which restoreOverlay
        // relies on.
        if (iconContainer == null) {
            iconContainer = new RelativeLayout(context);
            iconContainer.setBackgroundColor(Color.TRANSPARENT);
            container.addView(iconContainer);
        }
    }

    /**
     * Transparent full-screen container for the launch overlays; unlike ensureBackdropAndLayer it
     * adds no icon layer.
     */
    public final void ensureContainer(View target) {
        if (container == null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            container.setBackgroundColor(Color.TRANSPARENT);
            ((ViewGroup) target.getRootView()).addView(container);
        }
    }


    /**
     * Sets the target, makes sure the container exists, then measures; measuring needs targetView
     * set first.
     */
    public final void prepareTarget(View target) {
        targetView = target;
        ensureContainer(targetView);
        captureTargetBounds();
    }

    /**
     * Stores the index and label that later stages and restoreOverlay reuse before the dimmed
     * layers are built and the target measured.
     */
    public final void prepareIconTarget(View target, int targetIndex, TextView targetTitle) {
        targetView = target;
        this.targetIndex = targetIndex;
        this.titleView = targetTitle;
        ensureBackdropAndLayer(targetView);
        captureTargetBounds();
    }

    /**
     * When not paused, finishes the ring if there is one and posts message 1, so teardown and
     * adapter rebind follow 100 ms later.
     */
    public void scheduleTick() {
        if (!paused) {
            if (ringView != null) {
                ringView.finish();
                handler.sendEmptyMessageDelayed(1, 100);
            } else {
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }

    /**
     * Acts only when not paused and the shared flag says an overlay is showing, and tears down at
     * once rather than through the handler.
     */
    public void stopAndDismiss(Context context) {
        if (!paused && AdConfig.overlayVisible) {
            if (ringView != null) {
                ringView.finish();
                dismiss();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Stops whichever drawable was last stored as the gear animation, if any.
     */
    public void stopGearAnimation() {
        if (gearAnimation != null) {
            gearAnimation.stop();
        }
    }


}
