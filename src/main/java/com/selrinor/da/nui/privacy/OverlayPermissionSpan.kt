/*
 * Clickable text span that opens the system overlay-permission settings screen for this app and
 * paints its text in a fixed resource color.
 */
package com.selrinor.da.nui.privacy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.kwad.sdk.R

/**
 * 跳转到悬浮窗权限页面
 */
class OverlayPermissionSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        // The package URI scopes the settings screen to this app rather than to the list of all
        // apps.
        intent.data = Uri.parse("package:${context.packageName}")
        context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Super is not called, so this span sets no underline, only the color.
        ds.color = context.getColor(R.color.add_title_bg)
    }
}
