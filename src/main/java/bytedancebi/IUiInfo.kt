package bytedancebi

/**
 * A screen that names itself in the reports.
 */
interface IUiInfo {
    fun getUiName(): String
}
