/*
 * Animates a top mask sliding in or out over 300 ms while animating bannerContainer's layout
 * height alongside it. On show, it may also scroll the ScrollView so that the given view stays
 * between the mask's lower edge and the ScrollView's bottom. Each call builds a fresh AnimatorSet
 * and reads current view heights, so the views must already be laid out. Height frames go through
 * setViewHeight. On hide, the end listener restores WRAP_CONTENT before running the callback; on
 * show, the callback runs directly.
 */
package app.banner2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

/**
 * 功能：Banner的展示/隐藏动画
 */
object BannerSlideAnimator {

    /**顶部Mask的展示动画*/
    fun showBanner(
        view: View,
        titleView: View,
        maskView: View,
        bannerContainer: View,
        scrollView: ScrollView,
        onAnimatorEnd: () -> Unit
    ) {
        val animatorSet = AnimatorSet()
        // Target container height is the mask height minus the title height; for example, a mask
        // of 400 and a title of 100 give 300.
        val curHeight = maskView.height - titleView.height
        //bannerContainer高度动画
        val height = ValueAnimator.ofInt(bannerContainer.height, curHeight)
            .apply {
                addUpdateListener { setViewHeight(bannerContainer, it.animatedValue as Int) }
            }
        //Mask整体动画：往下移动（起始点位置移动）
        val translationY = ObjectAnimator.ofFloat(
            maskView,
            "translationY",
            -maskView.height.toFloat(),
            0f
        )
        //[view]超出ScrollView可见区域时，同时滚动ScrollView
        val shouldScrollY = computeScrollDelta(curHeight - bannerContainer.height, view, maskView, scrollView)
        // Zero means the view already fits the visible band, so no scroll animator is added.
        if (shouldScrollY != 0) {
            val scrollY = ValueAnimator.ofInt(0, shouldScrollY)
            // scrollBy takes relative steps, so lastDist keeps the previous animated value. For
            // example, values 0, 40 and 100 scroll by 40 and then 60, totalling shouldScrollY.
            var lastDist = 0
            scrollY.addUpdateListener {
                val curScrollDist = (it.animatedValue as Int)
                scrollView.scrollBy(0, curScrollDist - lastDist)
                lastDist = curScrollDist
            }
            animatorSet.playTogether(height, translationY, scrollY)
        } else {
            animatorSet.playTogether(height, translationY)
        }
        animatorSet.addListener(BannerShowListener(onAnimatorEnd))
        animatorSet.duration = 300
        animatorSet.start()
    }

    /**顶部Mask的隐藏动画*/
    fun hideBanner(
        maskView: View,
        bannerView: View,
        bannerContainer: View,
        onAnimatorEnd: () -> Unit
    ) {
        val animatorSet = AnimatorSet()
        // When the banner is not visible, the container collapses to 0.
        val curHeight: Int = if (bannerView.visibility == View.VISIBLE) bannerView.height else 0
        //bannerContainer高度动画
        val height = ValueAnimator
            .ofInt(bannerContainer.height, curHeight)
            .apply {
                addUpdateListener { setViewHeight(bannerContainer, it.animatedValue as Int) }
            }
        //Mask整体动画：往上移动（终点位置移动）
        val translationY = ObjectAnimator.ofFloat(
            maskView,
            "translationY",
            0f,
            -maskView.height.toFloat()
        )
        animatorSet.duration = 300
        animatorSet.playTogether(height, translationY)
        // The animation leaves a fixed pixel height on the container; the listener hands sizing
        // back to WRAP_CONTENT.
        animatorSet.addListener(BannerHideListener(bannerContainer, onAnimatorEnd))
        animatorSet.start()
    }

    class BannerHideListener(
        private val bannerContainer: View,
        private val onAnimatorEnd: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            //复位bannerContainer高度
            setViewHeight(bannerContainer, ViewGroup.LayoutParams.WRAP_CONTENT)
            onAnimatorEnd()
        }
    }

    class BannerShowListener(
        private val onAnimatorEnd: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onAnimatorEnd()
        }
    }

    /**
     * Assigning layoutParams back to the view makes the new height take effect; the view must
     * already have layoutParams.
     */
    private fun setViewHeight(view: View, viewHeight: Int) {
        view.layoutParams.apply {
            height = viewHeight
            view.layoutParams = this
        }
    }

    /**
     * 根据偏差计算，[ScrollView]需要滚动的距离。
     *
     * @param deltaY Banner容器高度的变化量
     * @param bannerContentView 覆盖在[scrollView]顶部的View，其高度为覆盖区域的高度
     */
    private fun computeScrollDelta(deltaY: Int, root: View, bannerContentView: View, scrollView: ScrollView): Int {
        // Predicts the root's window top after the container changes by deltaY and compares it
        // with the band below the mask. A negative result scrolls up and a positive one scrolls
        // down. For example, a ScrollView top of 100 and a mask of 400 give a bound of 500, so a
        // predicted top of 450 returns -50. The top check wins when both edges overflow.
        val rootLocation = intArrayOf(0, 0)
        root.getLocationInWindow(rootLocation)
        val rootTop = rootLocation[1] + deltaY
        val location = intArrayOf(0, 0)
        scrollView.getLocationInWindow(location)
        val scrollTopBound = location[1] + bannerContentView.height //非覆盖区域顶端坐标
        if (rootTop < scrollTopBound) {
            return rootTop - scrollTopBound
        }
        val rootBottom = rootTop + root.height
        val scrollBottom = location[1] + scrollView.height
        if (rootBottom > scrollBottom) {
            return rootBottom - scrollBottom
        }
        return 0
    }

}
