/*
 * Shows a rotating spinner view with optional text inside a given container and removes it again.
 * show builds the view and keeps it in progressView, and dismiss removes that view and clears the
 * reference.
 */
package app.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.android.app.resource.R

/**
 * 进度悬浮层：封装 custom_progress_dialog 与 progress_animator 动画
 */
class ProgressOverlay(private val ctx: Context, val container: ViewGroup) {

    private var progressView: View? = null

    /** [textResId] 为 <=0 表示用布局里默认的文案 */
    fun show(textResId: Int, transparentBg: Boolean = true) {
        // Drops any earlier overlay first, so repeated show calls leave one view in the container
        // instead of stacking them.
        dismiss()
        val view = LayoutInflater.from(ctx).inflate(R.layout.custom_progress_dialog, container, false)
        val img = view.findViewById<ImageView>(R.id.custom_progress_dialog_img)
        img.setImageResource(R.drawable.spinner)
        img.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.progress_animator))
        val note = view.findViewById<TextView>(R.id.progress_note)
        if (textResId > 0) note.setText(textResId)
        if (transparentBg) {
            // 复用对话框透明背景
            view.setBackgroundResource(R.drawable.dialog_transparent_bg)
        }
        container.addView(view)
        progressView = view
    }

    fun dismiss() {
        progressView?.let {
            container.removeView(it)
            // Cleared so that a later dismiss call does nothing.
            progressView = null
        }
    }
}
