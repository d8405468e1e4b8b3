/*
 * Builds the long-press menu for one app entry. The companion show() creates the holder and builds
 * the dialog at once, and callers then register listeners through the setters. Each row's click
 * handler reads its callback field only when clicked, so listeners set after show() still fire,
 * and a row whose listener is unset does nothing. The bean's package name chooses between a
 * remove-only menu and the full menu. In the full menu, the app-info row depends on a debug check
 * and the update row on the preinstalled list plus an update check. Every way of closing the
 * dialog reports the bean through onDismiss.
 */
package com.selrinor.da.nui.module.main.menu

import android.app.Dialog
import android.content.Context
import android.os.Vibrator
import android.util.Log
import android.view.View
import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import com.selrinor.da.nui.ad.ApkUtil
import com.selrinor.da.nui.ad.model.DialogFactory
import com.selrinor.da.nui.preinstall.PreinstalledAppList
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.uuu.ATFU
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2
import java.io.File

/**
 * App长按菜单
 *
 * 职责：
 * - 显示长按菜单
 * - 处理菜单项点击
 */
class AppMenuDialog(
    val context: Context,
    private val bean: SkNativeInfoBean2
) {

    companion object {
        /**
         * 显示长按菜单
         */
        fun show(
            context: Context,
            bean: SkNativeInfoBean2
        ): AppMenuDialog {
            // apply runs showMenu on the new instance and returns that same instance, so the
            // caller gets a handle for setting listeners and for dismissing.
            return AppMenuDialog(context, bean).apply {
                showMenu()
            }
        }
    }

    /**
     * Looked up once per menu and used for the 50 ms vibration while the menu is built.
     */
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * Null until showMenu assigns it, and set back to null by dismiss(); isShowing treats null as
     * not showing.
     */
    private var dialog: Dialog? = null
    /**
     * Set only inside showMenu, from the bean's package name, and never cleared, so it fixes which
     * rows are wired for the life of this instance.
     */
    private var isRestricted = false

    // 回调
    private var onRemoveApp: ((SkNativeInfoBean2) -> Unit)? = null
    private var onRepair: ((SkNativeInfoBean2) -> Unit)? = null
    private var onAppInfo: ((SkNativeInfoBean2) -> Unit)? = null
    private var onAddPhoneTable: ((SkNativeInfoBean2) -> Unit)? = null
    private var onChangePosition: ((SkNativeInfoBean2) -> Unit)? = null
    private var onChangeAppInfo: ((SkNativeInfoBean2) -> Unit)? = null
    private var onUpdateInnerPosition: ((SkNativeInfoBean2) -> Unit)? = null
    /**
     * Fired from the dialog's dismiss listener, so it runs for dismiss() calls and close-button
     * taps alike.
     */
    private var onDismiss: ((SkNativeInfoBean2) -> Unit)? = null

    /**
     * 设置删除回调
     */
    fun setOnRemoveApp(listener: (SkNativeInfoBean2) -> Unit) {
        onRemoveApp = listener
    }

    fun setOnDismiss(listener: (SkNativeInfoBean2) -> Unit){
        onDismiss = listener
    }

    /**
     * 设置添加桌面回调
     */
    fun setOnAddPhoneTable(listener: (SkNativeInfoBean2) -> Unit) {
        onAddPhoneTable = listener
    }

    /**
     * 设置修复回调
     */
    fun setOnRepair(listener: (SkNativeInfoBean2) -> Unit) {
        onRepair = listener
    }

    /**
     * 设置移动位置回调
     */
    fun setOnChangePosition(listener: (SkNativeInfoBean2) -> Unit) {
        onChangePosition = listener
    }

    /**
     * 设置查看应用信息回调
     */
    fun setOnAppInfo(listener: (SkNativeInfoBean2) -> Unit) {
        onAppInfo = listener
    }

    /**
     * 设置修改应用信息回调
     */
    fun setOnChangeAppInfo(listener: (SkNativeInfoBean2) -> Unit) {
        onChangeAppInfo = listener
    }

    /**
     * 设置更新内部位置回调
     */
    fun setOnUpdateInnerPosition(listener: (SkNativeInfoBean2) -> Unit) {
        onUpdateInnerPosition = listener
    }

    /**
     * 是否正在显示
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * 关闭对话框
     */
    fun dismiss() {
        // Guarded by isShowing, so a repeat call, or a call before the dialog exists, does
        // nothing.
        if (isShowing) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * 显示菜单
     */
    private fun showMenu() {
        dialog = DialogFactory.createDialog(
            context,
            R.layout.gridview_long_press_layout
        ).apply {
            // 特定包名的应用视为受限应用
            if (bean.appPackageName == "com.mm.tencent.unblock") {
                // The match is exact on this one package name; every other package gets the full
                // menu.
                isRestricted = true
            }

            // In restricted mode six rows are hidden and only the remove row gets a listener. The
            // close button and dismiss listener further down are wired in both modes.
            if (isRestricted) {
                // 受限应用只显示移除功能
                findViewById<View>(R.id.ll_commapp_add_phone_table).visibility = View.GONE
                findViewById<View>(R.id.ll_commapp_repair).visibility = View.GONE
                findViewById<View>(R.id.ll_commapp_change_position).visibility = View.GONE
                findViewById<View>(R.id.ll_app_info).visibility = View.GONE
                findViewById<View>(R.id.ll_change_app_info).visibility = View.GONE
                findViewById<View>(R.id.ll_update_inner_position).visibility = View.GONE
                findViewById<View>(R.id.ll_commapp_remove_app).setOnClickListener {
                    onRemoveApp?.invoke(bean)
                }
            } else {
                // 正常应用显示所有功能

                // 添加到桌面
                findViewById<View>(R.id.ll_commapp_add_phone_table).setOnClickListener {
                    onAddPhoneTable?.invoke(bean)
                }

                // 修复
                findViewById<View>(R.id.ll_commapp_repair).setOnClickListener {
                    onRepair?.invoke(bean)
                }

                // 移除
                findViewById<View>(R.id.ll_commapp_remove_app).setOnClickListener {
                    onRemoveApp?.invoke(bean)
                }

                // 移动位置
                findViewById<View>(R.id.ll_commapp_change_position).setOnClickListener {
                    onChangePosition?.invoke(bean)
                }

                // 查看应用信息（开发者模式或调试模式）
                val isDeveloperMode = ATFU.checkIsDebugMode(this@AppMenuDialog.context)
                // This branch only ever makes the row visible; when both checks fail the row keeps
                // the visibility the layout gives it.
                if (isDeveloperMode || LogUtil.isDebug) {
                    findViewById<View>(R.id.ll_app_info).apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            onAppInfo?.invoke(bean)
                        }
                    }
                }

                // 修改应用信息
                findViewById<View>(R.id.ll_change_app_info).apply {
                    setOnClickListener {
                        onChangeAppInfo?.invoke(bean)
                    }
                    visibility = View.VISIBLE
                }

                // 更新内部位置
                findViewById<View>(R.id.ll_update_inner_position).apply {
                    // The row is hidden first and shown only when the package is in the
                    // preinstalled list and shouldShowUpdate returns true. Its click listener is
                    // attached in every case.
                    visibility = View.GONE  // 默认隐藏
                    // 检查是否需要显示更新
                    if (PreinstalledAppList.packages.contains(bean.appPackageName)) {
                        val apkInSdcardPath = ApkUtil.getSdcardApkPath(this@AppMenuDialog.context, bean.appPackageName)
                        val apkFile = File(apkInSdcardPath)
                        // The path and the file-exists flag are only logged and have no effect on
                        // visibility.
                        Log.d("DualaidAppMenu", "run: apkInSdcardPath=$apkInSdcardPath,${apkFile.exists()}")
                        if (GameUtil.getInstance().shouldShowUpdate(this@AppMenuDialog.context)) {
                            Log.d("DualaidAppMenu", "getView: show update item")
                            visibility = View.VISIBLE
                        }
                    }
                    setOnClickListener {
                        onUpdateInnerPosition?.invoke(bean)
                    }
                }
            }

            // 震动反馈
            vibrator.vibrate(50)

            // 关闭按钮
            findViewById<View>(R.id.iv_close_btn).setOnClickListener {
                // Goes through dismiss(), which also clears the stored reference; onDismiss then
                // runs through the dismiss listener below.
                dismiss()
            }

            setOnDismissListener {
                onDismiss?.invoke(bean)
            }

        }
    }
}
