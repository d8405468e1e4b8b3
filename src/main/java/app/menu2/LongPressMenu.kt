/*
 * Shows a long-press dialog from gridview_long_press_layout in which only the remove row and the
 * close button are active, and the other action rows are hidden. The listeners are read when a
 * click or dismissal happens, so ones set after create(), which shows the dialog at once, still
 * take effect.
 */
package app.menu2

import android.app.AlertDialog
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.DialogFactory

class LongPressMenu(val context: Context) {

    private val vibrator: Vibrator =context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private var onRemoveListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    fun setOnRemoveListener(listener: (() -> Unit)?) {
        onRemoveListener = listener
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    /**
     * Vibrates for 50 ms and shows the dialog before looking up its views; each !! throws if an id
     * is missing from the layout.
     */
    fun show() {
        vibrator.vibrate(50)
        val popupWindowDialog: AlertDialog = DialogFactory.createDialog(context, R.layout.gridview_long_press_layout)
        popupWindowDialog.setCanceledOnTouchOutside(true)
        popupWindowDialog.show()

        val llContentView: View = popupWindowDialog.findViewById(R.id.ll_content_view)!!
        val layoutParams: ViewGroup.LayoutParams = llContentView.layoutParams
        // The content view is forced to wrap its content, so hiding rows shrinks the dialog.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        llContentView.layoutParams = layoutParams

        popupWindowDialog.findViewById<View>(R.id.ll_commapp_add_phone_table)!!.visibility = View.GONE
        popupWindowDialog.findViewById<View>(R.id.ll_commapp_repair)!!.visibility = View.GONE

        // Remove calls its listener and then dismisses, which also fires the dismiss listener, so
        // both callbacks run in that order.
        popupWindowDialog.findViewById<View>(R.id.ll_commapp_remove_app)!!.setOnClickListener { view ->
            onRemoveListener?.invoke()
            popupWindowDialog.dismiss()
        }

        popupWindowDialog.findViewById<View>(R.id.ll_commapp_change_position)!!.visibility = View.GONE
        popupWindowDialog.findViewById<View>(R.id.ll_change_app_info)!!.visibility = View.GONE
        popupWindowDialog.findViewById<View>(R.id.ll_update_inner_position)!!.visibility = View.GONE

        popupWindowDialog.findViewById<View>(R.id.iv_close_btn)!!.setOnClickListener { view ->
            popupWindowDialog.dismiss()
        }

        // Runs for every way the dialog closes: remove, the close button, or a touch outside.
        popupWindowDialog.setOnDismissListener {
            onDismissListener?.invoke()
        }
    }
    companion object{
        fun create(context: Context): LongPressMenu {
            return LongPressMenu(context).apply { show() }
        }
    }
}
