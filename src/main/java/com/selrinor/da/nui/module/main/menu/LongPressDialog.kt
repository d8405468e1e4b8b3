/*
 * Shows a remove-only version of the same long-press layout, with no app bean involved. The
 * companion show() vibrates, then builds and shows an alert dialog, then hides the other rows.
 * Both callbacks are read only when they fire, so setOnConfirm and setOnDismiss may be called
 * after show(). Tapping remove calls onConfirm and then dismisses the dialog, which triggers
 * onDismiss. The close button and taps outside the dialog trigger only onDismiss.
 */
package com.selrinor.da.nui.module.main.menu

import android.app.AlertDialog
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import com.android.app.resource.R
import com.selrinor.da.nui.ad.model.DialogFactory

/**
 * 长按对话框
 *
 * 只保留移除选项
 */
class LongPressDialog(val context: Context) {

    companion object {
        /**
         * 显示对话框
         */
        fun show(context: Context): LongPressDialog {
            return LongPressDialog(context).apply {
                showDialog()
            }
        }
    }

    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private var onConfirm: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * 设置确认回调
     */
    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    /**
     * 设置关闭回调
     */
    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    /**
     * 显示对话框
     */
    private fun showDialog() {
        // 震动反馈
        vibrator.vibrate(50)

        // Every lookup below uses its result without a null check, so each id must exist in the
        // shown dialog's view tree.
        val dialog = DialogFactory.createAlertDialog(
            context,
            R.layout.gridview_long_press_layout
        ).apply {
            setCanceledOnTouchOutside(true)
            show()

        }

        // 内容高度自适应
        dialog.findViewById<View>(R.id.ll_content_view).let {
            // Reassigning layoutParams makes the view lay itself out again at the wrapped height;
            // changing the height field alone would not request a new layout.
            val params = it.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = params
        }
        // 隐藏不需要的选项
        dialog.findViewById<View>(R.id.ll_commapp_add_phone_table).visibility = View.GONE
        dialog.findViewById<View>(R.id.ll_commapp_repair).visibility = View.GONE

        // 显示确认选项
        dialog.findViewById<View>(R.id.ll_commapp_remove_app).let {
            it.setOnClickListener {
                onConfirm?.invoke()
                // Dismiss runs after onConfirm, so the confirm handler runs while the dialog is
                // still open, and onDismiss always fires second.
                dialog.dismiss()
            }
        }

        dialog.findViewById<View>(R.id.ll_commapp_change_position).visibility = View.GONE
        dialog.findViewById<View>(R.id.ll_change_app_info).visibility = View.GONE
        dialog.findViewById<View>(R.id.ll_update_inner_position).visibility = View.GONE

        // 关闭按钮
        dialog.findViewById<View>(R.id.iv_close_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            onDismiss?.invoke()
        }
    }
}
