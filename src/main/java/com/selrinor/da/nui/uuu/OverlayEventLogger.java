package com.selrinor.da.nui.uuu;

import com.selrinor.da.nui.util.LogUtil;
import com.yhao.floatwindow.ViewStateListener;

/**
 * 悬浮窗事件日志回调类。
 * <p>
 * 实现 {@link ViewStateListener} 接口，记录悬浮窗生命周期事件日志：
 * <ul>
 *   <li>{@link #onMoveAnimEnd()} — 动画移动结束</li>
 *   <li>{@link #onDismiss()} — 关闭</li>
 *   <li>{@link #onShow()} — 显示</li>
 *   <li>{@link #onHide()} — 隐藏</li>
 *   <li>{@link #onMoveAnimStart()} — 动画移动开始</li>
 *   <li>{@link #onBackToDesktop()} — 返回桌面</li>
 *   <li>{@link #onPositionUpdate(int, int)} — 位置更新，不做处理</li>
 * </ul>
 */
public class OverlayEventLogger implements ViewStateListener {

    /**
     * Every event logs through util.LogUtil.b with the same tag as the other listeners, so they
     * all share one log filter.
     */
    @Override
    public void onBackToDesktop() {
        LogUtil.debug("AppToolsForUserUtil", "onBackToDesktop: ");
    }

    @Override
    public void onHide() {
        LogUtil.debug("AppToolsForUserUtil", "onHide: ");
    }

    @Override
    public void onMoveAnimStart() {
        LogUtil.debug("AppToolsForUserUtil", "onMoveAnimStart: ");
    }

    /**
     * Not logged, unlike every other event here.
     */
    @Override
    public void onPositionUpdate(int x, int y) {
    }

    @Override
    public void onMoveAnimEnd() {
        LogUtil.debug("AppToolsForUserUtil", "onMoveAnimEnd: ");
    }

    @Override
    public void onDismiss() {
        LogUtil.debug("AppToolsForUserUtil", "onDismiss: ");
    }

    @Override
    public void onShow() {
        LogUtil.debug("AppToolsForUserUtil", "onShow: ");
    }
}
