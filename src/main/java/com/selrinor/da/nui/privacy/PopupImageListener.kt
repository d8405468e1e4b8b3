/*
 * Image-loading listener that puts a loaded bitmap into the given image view, and only logs on
 * failure, so the view keeps its current image.
 */
package com.selrinor.da.nui.privacy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.selrinor.da.nui.util.LogUtil
import com.galtenor.kxqp.callback.ImageLoadingListener

class PopupImageListener(
    private val view: ImageView,
    private val context: Context
) : ImageLoadingListener {
    override fun onLoadingComplete(loadedImage: Bitmap?) {
        // Wrapping with the context's resources lets the drawable scale to the screen density.
        view.setImageDrawable(BitmapDrawable(context.resources, loadedImage))
    }

    override fun onLoadingFailed() {
        LogUtil.debug("CustomPopupWindow", "onLoadingFailed: ")
    }
}
