/*
 * Draws its text tilted 45 degrees counterclockwise around the view's centre.
 */
package com.selrinor.da.nui.module.member.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RotateTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0) :
    androidx.appcompat.widget.AppCompatTextView(context, attributeSet, i) {

    public override fun onDraw(canvas: Canvas) {
        // Rotating before super.onDraw makes all text drawing use the turned canvas; measured size
        // gives the pivot.
        canvas.rotate(-45F, (measuredWidth/2F), (measuredHeight/2F))
        super.onDraw(canvas)
    }
}
