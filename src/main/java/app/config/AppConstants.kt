package app.config

import com.android.app.tansform.StringHandleUtil
import constant.PackageConstants
import kotlin.jvm.JvmField

/**
 * app主要信息
 */
object AppConstants {
    @JvmField
    public val mtcTag: String = PackageConstants.MTC
    /**
     * Resolved through StringHandleUtil once, when AppConstants is first accessed.
     */
    @JvmField
    public val resolvedString = StringHandleUtil.value(10371)
}
