package app.api

import android.content.Context
import com.selrinor.da.nui.util.LogUtil

/**
 * The user's pay info (plans and pay config) from the backend.
 */
object PayInfoManager {

    private const val TAG = "PayInfoManager"

    @JvmStatic
    val instance: PayInfoManager
        get() = this

    /**
     * Asks for the pay info again; force skips the cached answer, notify tells the listeners.
     * The backend stand-in does not serve pay info yet, so this only logs the request.
     */
    fun refresh(context: Context, force: Boolean, notify: Boolean) {
        LogUtil.debug(TAG, "refresh: force = $force, notify = $notify")
    }

    /** The refresh after an account-info fetch. */
    fun refresh(context: Context) = refresh(context, false, false)
}
