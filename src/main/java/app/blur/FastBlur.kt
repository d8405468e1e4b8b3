package app.blur

import android.graphics.Bitmap

/**
 * A software blur for where RenderScript fails: a box blur run horizontally and then vertically,
 * which looks close to a gaussian blur of the same radius.
 */
object FastBlur {
    /**
     * @param canReuseInBitmap true blurs the given bitmap itself, false a copy of it
     */
    @JvmStatic
    fun blur(sentBitmap: Bitmap, radius: Int, canReuseInBitmap: Boolean): Bitmap {
        val bitmap = if (canReuseInBitmap && sentBitmap.isMutable) sentBitmap
        else sentBitmap.copy(sentBitmap.config ?: Bitmap.Config.ARGB_8888, true)
        if (radius < 1) {
            return bitmap
        }
        val w = bitmap.width
        val h = bitmap.height
        val pix = IntArray(w * h)
        bitmap.getPixels(pix, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        boxPass(pix, tmp, w, h, radius, 1, w)
        boxPass(tmp, pix, h, w, radius, w, 1)
        bitmap.setPixels(pix, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * Averages each pixel with its neighbours within the radius along one direction: lines of
     * length len, step apart inside a line, lines lineStep apart.
     */
    private fun boxPass(src: IntArray, dst: IntArray, len: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                var n = 0
                for (k in maxOf(0, i - radius)..minOf(len - 1, i + radius)) {
                    val c = src[base + k * step]
                    a += c ushr 24
                    r += (c shr 16) and 0xff
                    g += (c shr 8) and 0xff
                    b += c and 0xff
                    n++
                }
                dst[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
