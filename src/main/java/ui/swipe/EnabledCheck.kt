package ui.swipe

/**
 * 启用状态检查
 */
interface EnabledCheck{
    /**
     * 默认为true
     */
    fun isEnabled(): Boolean = true
}
