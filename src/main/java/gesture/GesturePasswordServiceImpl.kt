/*
 * Decides whether to show the gesture lock screen in front of a target screen. When a gesture
 * password flag is stored and the caller allows it, GestureLockActivity is launched carrying the
 * start target and the target intent's extras. A true result tells the caller the lock screen took
 * over.
 */
package gesture

import android.app.Activity
import android.content.Context
import android.content.Intent
import service.GesturePasswordService
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.selrinor.da.nui.util.LogUtil
import com.torsarix.nui.yhsuper.ui.activity.GestureLockActivity

class GesturePasswordServiceImpl : GesturePasswordService {
    companion object {
        const val TAG = "GesturePasswordServiceImpl"
    }

    override fun checkPassword(context: Context, targetIntent: Intent, allowed: Boolean, startTarget: Int): Boolean {
        LogUtil.verbose(TAG, "tryShowGesturePasswordPage:")
        if (hasGesturePassword(context) && allowed) {
            LogUtil.verbose(TAG, "tryShowGesturePasswordPage:GestureLockActivity")
            val intent = Intent(context, GestureLockActivity::class.java)
            // NEW_TASK allows this start from a non-Activity context, and the transition animation
            // is suppressed only when context is an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("START_TARGET", startTarget)
            intent.putExtra("targetExtras", targetIntent.extras)
            context.startActivity(intent)
            if (context is Activity) context.overridePendingTransition(0, 0)
            return true
        }
        return false
    }

    fun hasGesturePassword(context: Context): Boolean {
        return PreferenceStore.getBoolean(context, "SPKEY_HAVE_PWD")
    }
}
