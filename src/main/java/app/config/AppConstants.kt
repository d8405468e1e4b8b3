package app.config

import com.android.app.tansform.StringHandleUtil
import constants.PackageConstants
import kotlin.jvm.JvmField

/**
 * app主要信息
 */
object AppConstants {
    @JvmField
    public val mtcTag: String = PackageConstants.MTC
    /** The package the cloud phone runs (WeChat), reported with its pay sheet. */
    @JvmField
    public val pkgName: String = PackageConstants.WECHAT_PACKAGE
    /**
     * Resolved through StringHandleUtil once, when AppConstants is first accessed.
     */
    @JvmField
    public val resolvedString = StringHandleUtil.value(10371)
}
