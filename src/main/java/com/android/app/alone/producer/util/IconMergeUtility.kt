/*
 * Builds app icons that carry a numbered badge. loadBitmap turns a resource id, Drawable, Bitmap,
 * File or URL string into a Bitmap. mergeBadge draws a stretched badge and the number order + 1
 * over that bitmap, and saveToCache writes a result as PNG into the app's cache directory. The
 * methods live in a companion object and keep no state between calls. Load failures surface as
 * IllegalArgumentException and write failures as IllegalStateException.
 */
package com.android.app.alone.producer.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import com.selrinor.da.nui.util.LogUtil
import com.selrinor.diagnostics.GameUtil

import feature.FeatureCheck

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class IconMergeUtility {
    companion object {
        private val TAG = "IconMergeUtility"

        /**
         * 保存图标文件
         * @param context Context
         * @param bitmap Bitmap
         * @param filename String
         * @return File
         * @throws IllegalStateException
         */
        fun saveToCache(context: Context, bitmap: Bitmap, filename: String): File {
            // The name is used as given under cacheDir, and an existing file of that name is
            // overwritten.
            val file = File(context.cacheDir, filename)

            try {
                // use closes the stream even when compress throws. PNG is lossless, so the quality
                // value 100 does not change the output.
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            } catch (e: IOException) {
                throw IllegalStateException("Could not write bitmap to file", e)
            }
            return file
        }

        fun loadBitmap(context: Context, source: Any): Bitmap {
            LogUtil.v(TAG, "getBitmapFromSource: $source")
            // decodeResource, decodeFile and decodeStream return null when they can't decode. The
            // elvis below turns that null into an IllegalArgumentException whose message depends
            // on the source kind, so callers never get null back.
            return when (source) {
                is Int -> BitmapFactory.decodeResource(context.resources, source)
                is Drawable -> GameUtil.toBitmap(source)
                is Bitmap -> source
                is File -> BitmapFactory.decodeFile(source.absolutePath)
                is String -> {
                    // Any String is treated as a URL and fetched with a blocking HTTP request, so
                    // this branch must not run on the main thread.
                    try {
                        val url = URL(source) // 将字符串转换为URL
                        val connection = url.openConnection() as HttpURLConnection
                        try {
                            connection.doInput = true
                            connection.connect() // 连接到URL
                            val inputStream: InputStream = connection.inputStream // 获取输入流
                            // 将输入流转换为Bitmap, 并关闭输入流
                            val img = inputStream.use { BitmapFactory.decodeStream(it) }
                            img
                        } finally {
                            connection.disconnect() // 断开连接
                        }
                    } catch (e: IOException) {
                        throw IllegalArgumentException("Failed to load image from URL", e)
                    }
                }

                else -> throw IllegalArgumentException("Unsupported source type")
            } ?: throw IllegalArgumentException(
                when (source) {
                    is File -> "Failed to load image from File"
                    is String -> "Failed to load image from URL"
                    else -> "Resource not found"
                }
            )
        }

        /**
         * If the badge resource can't be decoded, baseBitmap is returned unchanged. Example: a
         * 100×100 icon with order 2 gets a 100×100 badge overlay and the text "3" at 18 px,
         * centred near (80, 80), or near (85, 85) on large-screen device kinds.
         */
        fun mergeBadge(
            context: Context,
            mainIcon: Any,
            badgeRes: Int,
            order: Int,
            color: Int
        ): Bitmap {
            // Load base image from different source types
            val baseBitmap = loadBitmap(context, mainIcon)

            // Load the badge bitmap
            val badgeBitmap =
                BitmapFactory.decodeResource(context.resources, badgeRes) ?: return baseBitmap

            // Create a new bitmap to hold the merged image
            val mergedBitmap =
                Bitmap.createBitmap(baseBitmap.width, baseBitmap.height, baseBitmap.config)

            // Prepare to draw on the new bitmap
            val canvas = Canvas(mergedBitmap)
            val paint = Paint()

            // Draw the base image
            canvas.drawBitmap(baseBitmap, 0f, 0f, paint)

            // Draw the badge over the base image
            val scaledBadgeBitmap = Bitmap.createScaledBitmap(
                badgeBitmap,
                baseBitmap.width,
                baseBitmap.height,
                true
            )
            canvas.drawBitmap(scaledBadgeBitmap, 0f, 0f, paint)
            // The scaled copy is only needed for this one draw, so its memory is freed right away.
            scaledBadgeBitmap.recycle()
            // Draw the order index on the badge
            paint.textSize = baseBitmap.width * 0.18f // Set text size based on the image size
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD) // Set text style
            paint.color = color // Set text color
            val textBounds = Rect()
            val text = (order + 1).toString()
            // The tight pixel box of the digits is used below to centre the text on the anchor
            // point.
            paint.getTextBounds(
                text,
                0,
                text.length,
                textBounds
            ) // Measure the text bounds

            // Calculate the position of the text
            var x = 0.80f
            var y = 0.80f
            // Any of these device kinds moves the number closer to the bottom-right corner.
            if (FeatureCheck.isLaptop() || FeatureCheck.isDesktop() || FeatureCheck.isTablet() || FeatureCheck.isLargeScreen()){
                x = 0.85f
                y = 0.85f
            }
            val xPos = (baseBitmap.width * x) - (textBounds.width() / 2)
            // drawText's y is the baseline, so adding half the text height puts the digits'
            // vertical centre at the anchor.
            val yPos = (baseBitmap.height * y) + (textBounds.height() / 2)
            // Draw the text
            canvas.drawText(
                (order + 1).toString(),
                xPos,
                yPos,
                paint
            )


            // Return the merged bitmap
            return mergedBitmap
        }
    }
}
