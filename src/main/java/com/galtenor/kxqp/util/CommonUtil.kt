package com.galtenor.kxqp.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.android.app.resource.R
import com.galtenor.kxqp.model.FeedbackInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import imageloader.ImageLoader

/**
 * Helpers of the customer service screens: card backgrounds, the feedback types, the cached
 * feedback records and the picture preview.
 */
object CommonUtil {

    private const val FEEDBACK_PREFS = "feedback"
    private const val KEY_FEEDBACK_LIST = "feedback_list"

    /**
     * A gradient from start to end colour; corners 0 rounds all four corners, 1 only the top two.
     */
    @JvmStatic
    fun createGradientDrawable(
        startColor: String, endColor: String, radiusDp: Float, corners: Int,
        orientation: GradientDrawable.Orientation
    ): GradientDrawable {
        val drawable = GradientDrawable(orientation, intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)))
        val r = radiusDp * android.content.res.Resources.getSystem().displayMetrics.density
        drawable.cornerRadii = if (corners == 1) {
            floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        } else {
            floatArrayOf(r, r, r, r, r, r, r, r)
        }
        return drawable
    }

    /** A left-to-right gradient card with all corners rounded. */
    @JvmStatic
    @JvmOverloads
    fun createBackground(startColor: String, endColor: String, radiusDp: Float = 8f): GradientDrawable {
        return createGradientDrawable(startColor, endColor, radiusDp, 0, GradientDrawable.Orientation.LEFT_RIGHT)
    }

    /** Feedback type (its tag) to its title, from R.array.feedback_tag_list_2 ("title||tag"). */
    @JvmStatic
    fun getFeedbackTypeMap(context: Context): HashMap<Int, String> {
        val map = HashMap<Int, String>()
        for (entry in context.resources.getStringArray(R.array.feedback_tag_list_2)) {
            val parts = entry.split("||")
            if (parts.size == 2) {
                parts[1].trim().toIntOrNull()?.let { map[it] = parts[0] }
            }
        }
        return map
    }

    @JvmStatic
    fun feedbackTypeMap(context: Context): Map<Int, String> = getFeedbackTypeMap(context)

    /** The feedback records last fetched, empty before the first fetch. */
    @JvmStatic
    fun getFeedbackList(context: Context): MutableList<FeedbackInfo?> {
        val json = context.getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE).getString(KEY_FEEDBACK_LIST, null)
            ?: return ArrayList()
        return try {
            Gson().fromJson<MutableList<FeedbackInfo?>>(json, object : TypeToken<MutableList<FeedbackInfo?>>() {}.type)
                ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    @JvmStatic
    fun saveFeedbackList(context: Context, list: List<FeedbackInfo>) {
        context.getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_FEEDBACK_LIST, Gson().toJson(list)).apply()
    }

    /** Shows a picture (a local path or a url) full screen; a tap closes it. */
    @JvmStatic
    fun previewImage(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(Color.BLACK)
        imageView.setOnClickListener { DialogUtil.dismiss(dialog) }
        dialog.setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        ImageLoader.with(context).loadAny(url).into(imageView)
        DialogUtil.show(dialog)
    }
}
