/*
 * Builds a header bar in code: a back button on the left, a centred white title and a more button
 * on the right. Clicks on either button are forwarded to the optional callbacks onBackCallback and
 * onMoreClickListener, which callers set after construction. If a callback is null, the click does
 * nothing. setTitle sets the text and decides whether the more button takes up space.
 */
package com.selrinor.da.nui.module.member.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.app.resource.R

class TitleView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0) :
    RelativeLayout(context, attributeSet, i) {

    private val backButton: ImageView = ImageView(context)
    private val titleView: TextView = TextView(context)
    private val moreButton: ImageView = ImageView(context)
    var onBackCallback: (() -> Unit)? = null
    var onMoreClickListener: ((View) -> Unit)? = null


    init {
        initViews()
    }

    fun initViews() {
        val backButtonLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(CENTER_VERTICAL)
        }
        backButton.layoutParams = backButtonLayoutParams
        backButton.setImageResource(R.drawable.buy_vip_back_btn_bg)
        // The method reference keeps the click handling in onBackClicked, which ignores the
        // clicked view.
        backButton.setOnClickListener(this::onBackClicked)
        addView(backButton)

        val titleLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(CENTER_IN_PARENT)
        }
        titleView.textSize = 18F
        titleView.setTextColor(Color.WHITE)
        titleView.layoutParams = titleLayoutParams
        addView(titleView)

        val moreButtonLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT

        ).apply {
            addRule(CENTER_VERTICAL)
            // Vertically centred and pinned to the right edge, so it mirrors the back button on
            // the other side.
            addRule(ALIGN_PARENT_RIGHT)
        }
        moreButton.layoutParams = moreButtonLayoutParams
        moreButton.setImageResource(R.drawable.buy_vip_more_bg)
        moreButton.setOnClickListener(this::onMoreClicked)
        addView(moreButton)

    }

    private fun onMoreClicked(moreButton: View) {
        onMoreClickListener?.also {
            // The listener always receives this view's more button, which is the only view wired
            // to this handler.
            it(this.moreButton)
        }
    }

    private fun onBackClicked(backButton: View) {
        onBackCallback?.also {
            it()
        }
    }

    /**
     * showMore defaults to true; false sets GONE, so the hidden button takes no layout space.
     */
    fun setTitle(title: String, showMore: Boolean = true) {
        titleView.text = title
        moreButton.visibility = if (showMore) VISIBLE else GONE
    }

}
