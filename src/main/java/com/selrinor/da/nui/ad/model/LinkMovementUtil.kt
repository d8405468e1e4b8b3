package com.selrinor.da.nui.ad.model

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link taps in a text view that sits in a list row: a touch on a link is handled as a link, any
 * other touch is left unconsumed so the row still gets its click.
 */
class LinkMovementUtil : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return false
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        if (buffer.getSpans(offset, offset, ClickableSpan::class.java).isEmpty()) {
            Selection.removeSelection(buffer)
            return false
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        val instance: LinkMovementUtil by lazy { LinkMovementUtil() }
    }
}
