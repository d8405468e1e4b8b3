/*
 * Animates a collapsible banner area by resizing its container, sliding a mask view vertically,
 * and when expanding, scrolling a ScrollView so a given view stays visible. Expansion grows the
 * container to the mask height minus the title height, slides the mask down from fully above, and
 * scrolls by an offset predicted from where the view will sit after growth. Collapse shrinks the
 * container to the banner's height, or to zero if the banner is not visible, slides the mask back
 * up, and finally resets the container to WRAP_CONTENT. Each animation runs its parts together for
 * 300 ms and invokes the supplied callback at the end.
 */
package com.selrinor.da.nui.module.main.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

object BannerAnimator {

    fun playExpandAnimation(
        view: View,
        titleView: View,
        maskView: View,
        bannerContainer: View,
        scrollView: ScrollView,
        onAnimatorEnd: () -> Unit
    ) {
        val animatorSet = AnimatorSet()
        val height = maskView.height - titleView.height
        val bannerAnimator = ValueAnimator.ofInt(bannerContainer.height, height)
        bannerAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            setViewHeight(bannerContainer, value)
        }

        val bannerOffsetAnimator = ObjectAnimator.ofFloat(maskView, "translationY", -maskView.height.toFloat(), 0f)

        // Passes the height gain so the view's position is measured as it will be after the
        // container finishes growing.
        var offset = computeScrollOffset(
            height - bannerContainer.height,
            view,
            maskView,
            scrollView
        )

        // 需要滚动的步长
        if (offset != 0) {
            // 滚动动画
            val scrollViewAnimator = ValueAnimator.ofInt(0, offset)
            // The animator yields a cumulative value, so only the difference since the last frame
            // is scrolled; the total equals offset. Example: frames 0, 40, 100 scroll by 40 and
            // then 60.
            var lastDist = 0
            scrollViewAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                scrollView.scrollBy(0, value - lastDist)
                lastDist = value
            }
            animatorSet.playTogether(bannerAnimator, bannerOffsetAnimator, scrollViewAnimator)
        }else{
            animatorSet.playTogether(bannerAnimator, bannerOffsetAnimator)
        }

        animatorSet.addListener(AnimatorEndCallback(onAnimatorEnd))
        // The set's duration overrides those of its child animators, so all parts finish together.
        animatorSet.duration = 300L
        animatorSet.start()
    }

    fun playCollapseAnimation(
        maskView: View,
        bannerView: View,
        bannerContainer: View,
        onAnimatorEnd: () -> Unit
    ) {
        val animatorSet = AnimatorSet()
        // Collapsing to zero when the banner is hidden avoids leaving space for a view that is not
        // shown.
        val offsetHeight = if (bannerView.visibility == View.VISIBLE) {
            bannerView.height
        } else {
            0
        }
        val bannerAnimator = ValueAnimator.ofInt(bannerContainer.height, offsetHeight)
        bannerAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            setViewHeight(bannerContainer, value)
        }

        val bannerOffsetAnimator = ObjectAnimator.ofFloat(maskView, "translationY", 0f, -maskView.height.toFloat())
        animatorSet.duration = 300
        animatorSet.playTogether(bannerAnimator, bannerOffsetAnimator)
        animatorSet.addListener(BannerCollapseListener(bannerContainer, onAnimatorEnd))
        animatorSet.start()
    }

    class BannerCollapseListener(
        private val bannerContainer: View,
        private val onAnimatorEnd: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The fixed animated height is released afterwards so the container sizes to its
            // content again.
            setViewHeight(bannerContainer, ViewGroup.LayoutParams.WRAP_CONTENT)
            onAnimatorEnd()
        }
    }

    class AnimatorEndCallback(private val onAnimatorEnd: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onAnimatorEnd()
        }
    }

    /**
     * Returns a negative offset to scroll up when the predicted top would fall under the mask, a
     * positive offset to scroll down when the bottom would pass the ScrollView's bottom edge, and
     * zero otherwise. Example: view at Y 100 plus offset 50 gives 150; a ScrollView at Y 80 with a
     * mask of 200 gives a top of 280, so the result is -130.
     */
    private fun computeScrollOffset(offset: Int, behaviorView: View, maskView: View, scrollView: ScrollView): Int{
        val behaviorLocation = intArrayOf(0, 0)
        behaviorView.getLocationInWindow(behaviorLocation)
        val currentViewTop = behaviorLocation[1] + offset
        val containerLocation = intArrayOf(0, 0)
        scrollView.getLocationInWindow(containerLocation)
        // 容器顶部就是 容器Y + maskView高度
        val containerTop = containerLocation[1] + maskView.height

        if(currentViewTop < containerTop){
            return currentViewTop - containerTop
        }

        // currentViewTop + behaviorView.height 是 behaviorView底部的Y
        val currentViewBottom = currentViewTop + behaviorView.height

        val containerBottom = containerLocation[1] + scrollView.height

        if(currentViewBottom > containerBottom){
            // 超过底部
            return currentViewBottom - containerBottom
        }

        // 不需要滚动
        return 0
    }

    private fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        // Reassigning layoutParams makes the view request a new layout, so the height change shows
        // on the next frame.
        view.layoutParams = params
    }

}
