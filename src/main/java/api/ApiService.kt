package api

import android.content.Context

import applist.ActivityHooks

import com.selrinor.da.nui.abi.AbTestUtil

/**
 * The user side's hooks: the app counters it reads and what it tells the app, through the
 * callback the application sets at start; and the A/B info that goes with its requests.
 */
object ApiService {

    interface ApiCallback {
        fun getOtherAppLaunchCount(context: Context): Int
        fun getHistoryAppLaunchCount(context: Context): Int
        fun getLast3DaysAppLaunchCount(context: Context): Int
        fun getMMAppLaunchCount(context: Context): Int
        fun onAppStart(appKey: String)
        fun onAppReady()
    }

    @Volatile
    var callback: ApiCallback? = null

    @Volatile
    var abInfo: String? = null
        private set

    /**
     * Sets the user side up for this start: it keeps the A/B info, then tells the app through the
     * callback that the start is confirmed (onAppStart, with the app's package as its key) and
     * that the user side is ready (onAppReady).
     */
    @JvmStatic
    fun init(abInfo: String?) {
        this.abInfo = abInfo
        val callback = callback ?: return
        callback.onAppStart(ActivityHooks.getContext()?.packageName ?: "")
        callback.onAppReady()
    }

    /**
     * Whether the A/B test that marks independent copies in the grid is on (the grid then adds
     * the "independent" label itself, so a new copy's name goes without it).
     */
    @JvmStatic
    fun isEnabled(): Boolean = AbTestUtil.isIndependentEnabled(ActivityHooks.getContext())
}
