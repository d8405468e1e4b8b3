/*
 * Shows a long-press action menu for one app entry and runs the dialogs its rows open. showPopup
 * stores the app, context and anchor, covers the activity's decor view with a MaskLayout aimed at
 * the anchor, and builds a one-column RecyclerView of MenuItem rows from getAppFunctionItems. It
 * then measures that list and places it beside the anchor through initPosition. A tapped row is
 * routed by its string id in initMenu to the shortcut, custom icon, custom name, delete, move,
 * repair, update or app-info flow. The icon and name dialogs write their edits through
 * VersionManager.updateEditMap and the list from InfoListStore on a worker thread, then post the
 * OnResultCallback through the handler created in init. The lateinit context and appInfo are
 * shared by every flow, so showPopup (or a dialog method, for context) must run before anything
 * reads them.
 */
package com.selrinor.da.nui.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grid.adapter.GridAppAdapter
import app.icon.edit.EditAppIconBean
import com.android.app.mirror.ui.MirrorProducerActivity
import com.android.app.resource.R
import com.android.app.util.resource.ResourceUtil
import com.selrinor.diagnostics.GameUtil
import com.selrinor.diagnostics.UpdateChecker
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.gesturelock.AddIconDialog
import com.selrinor.da.nui.gesturelock.AppInstallUtil
import com.selrinor.da.nui.gesturelock.BackgroundTask
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.privacy.support.ImageLoader
import com.selrinor.da.nui.privacy.support.InfoListStore
import com.selrinor.da.nui.privacy.support.MaskLayout
import com.selrinor.da.nui.gesturelock.OnResultCallback
import com.selrinor.da.nui.gesturelock.ProgressDialogHelper
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.uuu.ATFU
import com.selrinor.da.nui.packagebridge.PMW
import com.example.bytedancebi.BiReport
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.platforms.GaltenorAppInfo
import com.galtenor.kxqp.util.CommonUtil
import com.galtenor.kxqp.util.DialogUtil
import com.galtenor.kxqp.util.GlideUtil
import com.galtenor.kxqp.util.ResUtil
import com.galtenor.kxqp.util.ThreadUtil
import constant.PackageConstants
import device.DeviceUtil
import applist.ActivityHooks
import image.ImageLoadHelper
import app.tracking.ValueProvider
import java.io.File

/**
 * One instance can be shown many times: showPopup dismisses any open popup first and then replaces
 * every per-show field.
 */
class CustomPopupWindow : PopupWindow() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var context: Context
    /**
     * Holds screen coordinates computed by initPosition and read by showAtLocation in showPopup.
     * It is null until initPosition first runs.
     */
    private var popupPosition: Point? = null
    private lateinit var anchorView: View
    /**
     * Holds the raw gravity passed to showPopup. initPosition reduces it modulo gridCount, so only
     * its column (0 to 3) matters; for example 6 % 4 = 2 puts the popup on the anchor's left.
     */
    private var gravityIndex = 0

    private var isPositionSet = false
    /**
     * Receives onDelete(2) when the delete row is chosen, and is passed as the result callback to
     * the custom icon and custom name dialogs.
     */
    var callback: OnResultCallback? = null
    /**
     * Called with the current appInfo when the move row is chosen; the window itself does no
     * moving.
     */
    var onMoveIcon: ((appInfo: SkNativeInfoBean2) -> Unit)? = null
    /**
     * Runs after every dismiss() call, including the one at the start of showPopup, even when no
     * popup was on screen.
     */
    var onDismiss: (() -> Unit)? = null
    /**
     * Divisor that turns gravityIndex into a column in initPosition; columns 0 and 1 open to the
     * right, 2 and 3 to the left.
     */
    private val gridCount = 4
    /**
     * Set from DisplayUtil in showPopup before initPosition compares the popup's bottom edge
     * against it; it stays 0 until then.
     */
    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * When true, getAppFunctionItems returns only the delete row.
     */
    var hideMenuItems = false //隐藏部分快捷操作
    private var menuAdapter: MenuAdapter? = null
    /**
     * Set by showPopup. The icon and name dialogs write the new icon path or name into it, and
     * applyAppName reads its name back.
     */
    private lateinit var appInfo: SkNativeInfoBean2

    //供弹框内部使用
    private var appInfoCallback: GridAppAdapter? = null

    /**
     * Read from the context (a ValueProvider) in showPopup and used as the page label and prefix
     * of every BiReport event from this popup.
     */
    var pageName = "首页"
        private set

    //弹框
    private var shortcutDialog: Dialog? = null //添加桌面快捷方式弹框
    private var iconDialog //自定义图标弹框
            : Dialog? = null
    /**
     * Created in init with the no-argument Handler constructor, which binds to the constructing
     * thread's Looper. Worker threads use it to post result callbacks 50 ms later.
     */
    private var handler: Handler? = null
    /**
     * Builds the five choices for the icon picker in a fixed order: original icon, calculator,
     * camera, palette, and the custom slot last. IconAdapter opens the image picker when the last
     * position is tapped, so the custom entry must stay last. Each entry is marked selected when
     * its path equals iconPath; with a null or empty iconPath, only the first entry is selected.
     */
    fun getEditIconList(iconPath: String?): List<EditAppIconBean> {
        val list: MutableList<EditAppIconBean> = ArrayList()
        LogUtil.log(TAG, "getEditIconList: appInfo.iconPath = $iconPath")
        //应用原图标
        var defIconPath = VersionManager.getIconDir(context) + appInfo.appPackageName + ".png"

        //当前是默认图标
        val defSelect =
            TextUtils.equals(defIconPath, iconPath) || TextUtils.isEmpty(iconPath)
        // If WeChat has no cached png, its path becomes a bare resource name, resolved to its
        // drawable id in this app's package. Otherwise the resId is 0 and this entry is drawn only
        // from its path.
        var defResId = 0
        if (!File(defIconPath).exists() && TextUtils.equals(
                appInfo.appPackageName,
                PackageConstants.WECHAT_PACKAGE_NAME
            )
        ) {
            defIconPath = "com_tencent_mm"
            defResId = ResourceUtil.getIdOfDrawable(context, defIconPath)
        }
        // The fifth constructor argument is false only for this original-icon entry and true for
        // the four others.
        list.add(EditAppIconBean(defResId, null, defIconPath, defSelect, false))

        //默认图标-计算器
        val calculatorIcon = CommUtils.getResourceUri(context, R.drawable.custom_img_calculator)!!
        // Counts as selected only when the stored path is exactly this resource URI string.
        val calculatorSelect = TextUtils.equals(calculatorIcon, iconPath)
        list.add(
            EditAppIconBean(
                R.drawable.custom_img_calculator, null,
                calculatorIcon, calculatorSelect, true
            )
        )

        //默认图标-相机
        val cameraIcon = CommUtils.getResourceUri(context, R.drawable.custom_img_camera)!!
        val cameraSelect = TextUtils.equals(cameraIcon, iconPath)
        list.add(
            EditAppIconBean(
                R.drawable.custom_img_camera,
                null,
                cameraIcon,
                cameraSelect,
                true
            )
        )

        //默认图标-调色板
        val colorsIcon = CommUtils.getResourceUri(context, R.drawable.custom_colors)!!
        val colorsSelect = TextUtils.equals(colorsIcon, iconPath)
        list.add(
            EditAppIconBean(
                R.drawable.custom_colors,
                null,
                colorsIcon,
                colorsSelect,
                true
            )
        )

        //自定义图标
        val customIconSelect =
            iconPath != null && iconPath.startsWith("android.resource") && iconPath.contains("cache")
        // When a picked image is current, the slot carries the app's stored path. Otherwise it
        // carries the bare name custom_more, which IconAdapter matches to hide the selection frame
        // and draw R.drawable.custom_more.
        val moreIcon = if (customIconSelect) appInfo.iconPath!! else "custom_more"
        list.add(
            EditAppIconBean(
                R.drawable.custom_more, null,
                moreIcon, customIconSelect, true
            )
        )
        return list
    }

    //查看应用更新
    private fun checkAppUpdate() {
        LogUtil.log(TAG, "checkAppUpdate: ")
        val dialog = LoadingDialogHelper.getInstance()
        dialog.setContext(context)
        dialog.setMessage(R.string.now_check)
        // UpdateChecker.prepare runs off the UI thread. Everything that follows touches dialogs
        // and toasts, so it hops back to the UI thread.
        val dialogTask = Runnable {
            UpdateChecker.prepare(context)
            ThreadUtil.runOnUi(object : Runnable {
                override fun run() {
                    val apkPath = PackageHelper.getApkPath(context, appInfo.appPackageName)
                    val f = File(apkPath)
                    // The loading dialog closes before any branch, so every outcome closes it.
                    // When the local package file is missing, nothing else is shown.
                    dialog.dismiss()
                    if (f.exists()) {
                        val localApkVersion = GameUtil.getVersionCode(
                            context,
                            apkPath
                        )
                        val updateApkPath = PackageHelper.getUpdateApkPath(
                            context, appInfo.appPackageName
                        )
                        val updateApkVersion =
                            GameUtil.getVersionCode(context, updateApkPath)
                        val apkPathInstall =
                            GameUtil.getPackageApkPath(
                                context,
                                appInfo.appPackageName
                            )
                        if (PackageHelper.isApkVersionValid(
                                context,
                                appInfo.appPackageName,
                                apkPathInstall
                            )
                        ) {
                            val apkVersionWithLocalPath = GameUtil.getVersionCode(
                                context, apkPathInstall
                            )
                            LogUtil.log(
                                TAG, "apkVersionWithLocalPath: = $apkVersionWithLocalPath"
                                        + ", " + localApkVersion + ", " + updateApkVersion
                            )
                            // Both comparisons are strict, so an installed version equal to the
                            // update copy's counts as already current.
                            if (apkVersionWithLocalPath > localApkVersion && apkVersionWithLocalPath > updateApkVersion) {
                                val dialogForUpdate: LoadingDialogHelper = LoadingDialogHelper.getInstance()
                                dialogForUpdate.setContext(context)
                                dialogForUpdate.setMessage(R.string.inner_apk_has_update_ing)
                                // updateApk runs on a worker thread and dismisses dialogForUpdate
                                // itself on the UI thread when it finishes.
                                ThreadUtil.runOnWorker(Runnable { updateApk(dialogForUpdate) })
                            } else {
                                ToastUtil.show(
                                    context,
                                    context.resources.getString(R.string.now_is_the_last_version)
                                )
                            }
                        } else {
                            val isArm64 = PackageHelper.isArm64(context, appInfo.appPackageName)
                            LogUtil.log(TAG, "run: arm64 = $isArm64")
                            if (isArm64) {
                                val isrUpdate =
                                    PackageHelper.getUpdateInfo(context, appInfo.appPackageName)
                                LogUtil.log(
                                    TAG,
                                    (if (isrUpdate != null) isrUpdate.getVersionCode() else 0).toString()
                                            + ", " + localApkVersion + ", " + updateApkVersion
                                )
                                // A null update info, or a version not strictly newer than both
                                // copies, falls through to the latest-version toast.
                                if (isrUpdate != null && isrUpdate.getVersionCode() > localApkVersion && isrUpdate.getVersionCode() > updateApkVersion) {
                                    val ism = isrUpdate.getMd5()
                                    val usm =
                                        GameUtil.getFileHelper().computeFileMd5(updateApkPath)
                                    LogUtil.log(
                                        TAG,
                                        "TAG_ITEM_POP_CHECK_UPDATE: apkMd5 = $ism, $usm"
                                    )
                                    // The md5 comparison ignores case. A null remote md5 never
                                    // matches, so in that case the update dialog is shown.
                                    if (ism != null && ism.equals(usm, ignoreCase = true)) {
                                        ToastUtil.show(
                                            context,
                                            context.resources.getString(R.string.now_is_the_last_version)
                                        )
                                        LogUtil.log(TAG, "md5 is same")
                                    } else {
                                        showUpdateDialog(appInfo.appPackageName)
                                    }
                                } else {
                                    ToastUtil.show(
                                        context,
                                        context.resources.getString(R.string.now_is_the_last_version)
                                    )
                                }
                            } else {
                                ToastUtil.show(
                                    context,
                                    context.resources.getString(R.string.now_is_the_last_version)
                                )
                            }
                        }
                    }
                }
            })
        }
        // Posting to the UI thread first means the worker task starts only after the current UI
        // work finishes.
        ThreadUtil.postToUi(Runnable {
            ThreadUtil.runOnWorker(dialogTask)
        })
    }

    /**
     * Runs on a worker thread: it updates the package, records the update and calls
     * disableHelloComponent in that order, then switches to the UI thread to close the dialog and
     * toast.
     */
    private fun updateApk(dialog: LoadingDialogHelper) {
        AppPackageUpdater.updateAppPackage(context, appInfo.appPackageName, true)
        UpdateRecorder.recordUpdate(context, null, appInfo)
        GameUtil.disableHelloComponent(context, appInfo)
        ThreadUtil.runOnUi(Runnable {
            dialog.dismiss()
            ToastUtil.show(
                context,
                context.resources.getString(R.string.inner_apk_has_update_last)
            )
        })
    }

    //添加桌面快捷方式检测权限
    private fun checkShortcutPermission(): Boolean {
        val sp = context.getSharedPreferences("permissionSp", Context.MODE_PRIVATE)
        val shortcutName = sp.getString("shortcut_name", "")
        if (!TextUtils.isEmpty(shortcutName)) {
            val shortcutState = GameUtil.getShortcutState(context, shortcutName)
            val editor = sp.edit()
            // The pending name is removed whatever its state, so this check runs at most once per
            // saved name.
            editor.remove("shortcut_name")
            editor.apply()
            if (shortcutState == 0) {
                val editor = sp.edit()
                editor.putBoolean("not_remind", true)
                editor.apply()
                return true
            }
        }
        // The guide dialog's checkbox also writes this key, so ticking it skips the guide on later
        // adds.
        val notRemind = sp.getBoolean("not_remind", false)
        if (notRemind) {
            return true
        }
        // "from" is set to addIcon on every path that reaches here, whether the method then
        // returns true or false.
        sp.edit().putString("from", "addIcon").apply()
        val shortcutState = ShortcutUtil.getShortcutState()
        if (shortcutState == 0) {
            sp.edit().putString("from", "addIcon").apply()
            return true
        }
        return false
    }

    @JvmOverloads
    fun showPopup(
        ctx: Context,
        anchor: View?,
        gravity: Int,
        appInfo: SkNativeInfoBean2,
        callback: GridAppAdapter? = null
    ) {
        dismiss()
        this.context = ctx
        this.appInfo = appInfo
        this.appInfoCallback = callback
        // Both this cast and the Activity cast below throw ClassCastException when ctx does not
        // implement them.
        this.pageName = (ctx as ValueProvider).value
        // A null anchor returns with no popup, but context, appInfo, the adapter and pageName have
        // already been replaced.
        if (anchor == null) return
        anchorView = anchor
        gravityIndex = gravity
        val mainViewGroup = (ctx as Activity).window.decorView as ViewGroup
        val maskLayout = MaskLayout(context)
        // Registers the anchor as the mask's only target. The mask covers the whole decor view
        // until the dismiss listener removes it.
        val builder = MaskLayout.MaskBuilder(context)
            .addTarget(
                anchor, 0, 21, false
            )
        maskLayout.add(builder)
        mainViewGroup.addView(maskLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // No window background, so the RecyclerView's own bg_custom_popup drawable is the visible
        // panel.
        setBackgroundDrawable(null)

        // Runs on every dismissal, whether from a menu action, another showPopup call or a back
        // press, so the mask never stays behind.
        setOnDismissListener {
            maskLayout.visibility = View.GONE
            mainViewGroup.removeView(maskLayout)
        }
        recyclerView = RecyclerView(context).apply {
            setBackgroundResource(R.drawable.bg_custom_popup)
        }
        // 12 dp of horizontal padding only; rows touch the panel's top and bottom edges.
        val padding = DensityUtil.dp2px(context, 12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentView = recyclerView
        // Exposure is reported once per show, before the menu rows are built.
        BiReport.getInstance().putKey("da_activity", pageName)
            .putKey("da_pop-window", pageName + "长按应用pop框")
            .apply("da_pop_exposure")
        // initMenu needs recyclerView and appInfo, both assigned above.
        initMenu()
        isOutsideTouchable = false
        // Focusable so the popup takes key events such as back, which dismisses it and so removes
        // the mask.
        isFocusable = true
        // An UNSPECIFIED measure lets the list take its natural size. initPosition reads
        // measuredWidth and measuredHeight, so this must happen first.
        getContentView().measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        val screenSize = DisplayUtil.getScreenSize(context)
        screenWidth = screenSize.x
        screenHeight = screenSize.y

        initPosition()
        // TOP or START gravity makes popupPosition an offset from the top-left corner.
        // initPosition always assigns popupPosition, so the !! holds here.
        showAtLocation(mainViewGroup, Gravity.TOP or Gravity.START, popupPosition!!.x, popupPosition!!.y)
    }

    /**
     * Builds the menu in a fixed order: add to desktop, custom icon, custom name, move, repair,
     * delete, then the optional update and info rows. initMenu dispatches on textNameId, so each
     * string id may appear only once in the list.
     */
    fun getAppFunctionItems(appInfo: GaltenorAppInfo): List<MenuItem> {
        val list: MutableList<MenuItem> = java.util.ArrayList()
        val deleteItem = MenuItem(
            R.string.pop_delete_app,
            R.drawable.img_commapp_remove_app
        )
        // For the delete-only package, or when hideMenuItems is set, the menu has just the delete
        // row.
        if (hideMenuItems == true || TextUtils.equals(appInfo.appPackageName, PackageConstants.DELETE_ONLY_PACKAGE_NAME)) {
            //仅显示删除按钮
            list.add(deleteItem)
            return list
        }
        list.add(
            MenuItem(
                R.string.pop_add_icon,
                R.drawable.img_add_phone_table
            )
        )
        list.add(
            MenuItem(
                R.string.pop_custom_icon,
                R.drawable.img_change_app_info
            )
        )
        list.add(
            MenuItem(
                R.string.pop_custom_name,
                R.drawable.img_change_app_name
            )
        )
        list.add(
            MenuItem(
                R.string.pop_move_icon,
                R.drawable.img_change_position
            )
        )
        list.add(
            MenuItem(
                R.string.pop_repair_app,
                R.drawable.img_commapp_repair
            )
        )
        list.add(deleteItem)
        // The update row is offered only when AbiManager reports no assistant, the package name
        // from PMW's record contains this app's own package name, ActivityHooks is enabled, and a
        // package copy exists at PackageHelper's path.
        val assistantAvailable = AbiManager.isAssistantAvailable()
        if (!assistantAvailable) {
            val pkg = appInfo.appPackageName
            val apkInfo = PMW.getInstance()
                .queryPackage(appInfo.uid, appInfo.appPackageName, 0)
            val packageName = GameUtil.getPackageNameFrom(apkInfo)
            // The !! is reached only after the empty check, so a null name skips the update row
            // instead of throwing.
            if (!TextUtils.isEmpty(packageName) && packageName!!.contains(context.packageName)) {
                val preApk = PackageHelper.getApkPath(context, pkg)
                if (ActivityHooks.isEnabled(context) && File(preApk).exists()) {
                    list.add(
                        MenuItem(
                            R.string.pop_app_update,
                            R.drawable.img_update_app
                        )
                    )
                }
            }
        }
        // The info row shows only in debug mode or when LogUtil logging is on, and it reuses the
        // update row's icon.
        val debugMode = ATFU.checkIsDebugMode(context)
        if (debugMode || LogUtil.enabled) {
            list.add(
                MenuItem(
                    R.string.pop_app_info,
                    R.drawable.img_update_app
                )
            )
        }
        LogUtil.log(TAG, "getAppFunctionItemBeanList: $list")
        return list
    }

    /**
     * Returns the label the system package manager knows for pkgName. It returns null for a null
     * name or for any exception, such as a package that is not installed, and prints the stack
     * trace in that case.
     */
    fun findAppLabel(context: Context, pkgName: String?): String? {
        if (pkgName == null) return null
        var name: String? = null
        val pm = context.packageManager
        try {
            val appInfo = pm.getApplicationInfo(pkgName, 0)
            name = GameUtil.getAppLabelFromInfo(appInfo, pm)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return name
    }

    /**
     * Builds the adapter and wires row taps. Branches that return early dismiss the popup
     * themselves; every other branch reaches the dismiss() at the end. Dialogs opened by a branch
     * are separate Dialog windows, so they stay on screen after the popup closes.
     */
    fun initMenu() {
        val appFunctionItems = getAppFunctionItems(appInfo)
        this.menuAdapter = MenuAdapter(context, appFunctionItems)
        recyclerView.adapter = this.menuAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        menuAdapter!!.run {
            itemClickListener = itemClickListener@{
                when (it.textNameId) {
                    R.string.pop_add_icon -> { //添加至桌面
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-放到桌面"
                        )
                        // Entries whose appInstallType is 1 are refused here with the
                        // shortcut_already_exist toast.
                        if (appInfo!!.appInstallType == 1) {
                            ToastUtil.showRes(context, R.string.shortcut_already_exist)
                            dismiss()
                            return@itemClickListener
                        }
                        // When DualaidApkInfoUser.checkIsZhuoyitongEnv is true, the add is refused
                        // with the not_support_for_harmony toast.
                        if (DualaidApkInfoUser.checkIsZhuoyitongEnv(context)) {
                            ToastUtil.showRes(context, R.string.not_support_for_harmony)
                            dismiss()
                            return@itemClickListener
                        }
                        if (appInfo!!.appInstallType != 1) {
                            // A null PMW record for this uid and package ends the action with
                            // can_not_support_action.
                            if (PMW.getInstance().queryPackage(
                                    appInfo!!.uid,
                                    appInfo!!.appPackageName, 0
                                ) == null
                            ) {
                                ToastUtil.showRes(context, R.string.can_not_support_action)
                                dismiss()
                                return@itemClickListener
                            }
                        }
                        // When the permission check passes, the shortcut dialog opens directly.
                        // Otherwise the guide dialog below lets the user add anyway, open the
                        // settings or close.
                        if (checkShortcutPermission()) {
                            addShortcut(appInfo!!, context!!)
                            dismiss()
                            return@itemClickListener
                        } else {
                            val dialog: Dialog = DialogHelper.create(
                                context,
                                R.layout.guide_check_shortcut_new
                            )
                            dialog.findViewById<View>(R.id.btn_left)
                                .setOnClickListener { v: View? ->
                                    dialog.dismiss()
                                    addShortcut(appInfo!!, context)
                                }
                            dialog.findViewById<View>(R.id.btn_right)
                                .setOnClickListener { v: View? ->
                                    ShortcutSettings.openSettings(
                                        context
                                    )
                                }
                            dialog.findViewById<View>(com.hihonor.adsdk.base.R.id.iv_close)
                                .setOnClickListener { v: View? -> dialog.dismiss() }
                            val noRemindCb =
                                dialog.findViewById<CheckBox>(R.id.cb_noToast)
                            // The checkbox writes the same "not_remind" key that
                            // checkShortcutPermission reads.
                            noRemindCb.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                                LogUtil.log(
                                    TAG, "onCheckedChanged: isChecked=$isChecked"
                                )
                                val sp: SharedPreferences = context!!.getSharedPreferences(
                                    "permissionSp",
                                    Context.MODE_PRIVATE
                                )
                                if (isChecked) {
                                    sp.edit().putBoolean("not_remind", true).apply()
                                } else {
                                    // Removing the key instead of writing false lets the
                                    // getBoolean default of false apply.
                                    sp.edit().remove("not_remind").apply()
                                }
                            }
                            DialogUtil.showDialog(dialog)
                        }
                    }

                    R.string.pop_app_update -> {
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-检查更新"
                        )
                        checkAppUpdate()
                    }

                    R.string.pop_custom_icon -> { //自定义图标
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-自定义图标"
                        )
                        showCustomIconDialog(appInfo, context, callback)
                    }

                    R.string.pop_custom_name -> { //设置名称
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-添加备注名"
                        )
                        if (appInfo.appInstallType != 1) {
                            if (PMW.getInstance().queryPackage(
                                    appInfo.uid,
                                    appInfo!!.appPackageName, 0
                                ) == null
                            ) {
                                ToastUtil.showRes(context, R.string.can_not_support_action)
                                dismiss()
                                return@itemClickListener
                            }
                        }
                        showCustomNameDialog(appInfo, context, callback)
                    }

                    R.string.pop_delete_app -> { //删除
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-删除"
                        )
                        // Only the callback is told; removing the entry is left to its owner.
                        callback?.onDelete(2)
                    }

                    R.string.pop_move_icon -> { //移动位置
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-移动位置"
                        )
                        onMoveIcon?.invoke(appInfo)
                    }

                    R.string.pop_repair_app -> { //一键修复
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-一键修复"
                        )
                        // Entries with appInstallType 1 are repaired by opening
                        // MirrorProducerActivity with the flag true instead of AppInstallUtil.
                        if (appInfo!!.appInstallType == 1) {
                            MirrorProducerActivity.startActivity(
                                context,
                                appInfo!!.appPackageName, true,
                                appInfo!!.uid
                            )
                            dismiss()
                            return@itemClickListener
                        }
                        val isri: ProgressDialogHelper = ProgressDialogHelper.getInstance()
                        isri.setContext(context)
                        isri.show(R.string.repair)
                        // The repair runs in the background while the progress dialog shows.
                        // BackgroundTask.execute then closes the dialog and shows the success
                        // toast.
                        ThreadUtil.runInBackground {
                            AppInstallUtil.repairApp(context, appInfo)
                            BackgroundTask.execute {
                                isri.dismiss()
                                ToastUtil.show(context, "修复成功")
                            }
                        }
                    }

                    R.string.pop_app_info -> { //应用信息
                        BiReport.getInstance().clickView(
                            pageName,
                            pageName + "长按应用pop框-应用信息"
                        )
                        ATFU.showAppInfo(context, appInfo)
                    }
                }
                // Shared exit for every branch that did not return early.
                dismiss()
            }
        }

    }


    /**
     * Hides the keyboard for v's window token; a null v does nothing.
     */
    fun hideSoftInput(v: View?) {
        if (v == null) return
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Places the popup beside the anchor using the sizes from the UNSPECIFIED measure in
     * showPopup. The window is sized to the measured list. It opens 10 dp to the right of the
     * anchor for columns 0 and 1, or 10 dp to its left for columns 2 and 3. A negative
     * gravityIndex gives a negative remainder, matches neither branch and leaves x at 0.
     */
    fun initPosition() {
        val gravity = gravityIndex % gridCount
        isPositionSet = false
        popupPosition = Point()
        val location = IntArray(2)

        anchorView.getLocationOnScreen(location)
        val recyclerWidth = recyclerView.measuredWidth
        val recyclerHeight = recyclerView.measuredHeight
        LogUtil.log(
            TAG, "initParam: recyclerWidth=$recyclerWidth, $recyclerHeight, "
                    + "${anchorView.width}, ${anchorView.height}"
        )
        width = recyclerWidth
        height = recyclerHeight

        //确定横坐标
        when (gravity) {
            0, 1 -> {
                popupPosition!!.x = (location[0]
                        + anchorView.width
                        + DensityUtil.dp2px(context, 10f))
            }

            2, 3 -> {
                popupPosition!!.x = (location[0]
                        - recyclerWidth
                        - DensityUtil.dp2px(context, 10f))
            }
        }

        //确认竖坐标
        if (location[1] + recyclerHeight > screenHeight) {
            popupPosition!!.y = (location[1]
                    - recyclerHeight
                    + anchorView.height)
        } else {
            popupPosition!!.y = location[1]
        }

        // Set before showAtLocation in showPopup, because the animation style is taken when the
        // window is shown.
        animationStyle = R.style.pop_window_animation
    }


    /**
     * 添加桌面快捷方式
     */
    fun addShortcut(appInfo: SkNativeInfoBean2, context: Context) {
        // Opens the shortcut dialog without a result callback.
        showAddShortcutDialog(appInfo, context, null)
    }


    /**
     * 显示添加桌面快捷方式弹框
     */
    fun showAddShortcutDialog(
        appInfo: GaltenorAppInfo, context: Context,
        callback: OnResultCallback?
    ) {
        // Clearing the field makes the build block below run on every call, so each call builds a
        // fresh dialog.
        shortcutDialog = null
        this.context = context
        val state = ShortcutUtil.getShortcutState()
        // When ShortcutUtil reports state 1, the add is refused with a toast, and the popup is
        // closed without any dialog.
        if (state == 1) {
            ToastUtil.show(
                context,
                ResUtil.getStringRes(
                    context,
                    R.string.can_not_add_shortcut
                )
            )
            dismiss()
            return
        }
        if (shortcutDialog == null) {
            val bg = ResUtil.inflateLayout(context, R.layout.lyl_pop_custom_icon_dialog) as ViewGroup
            val dialogImageBack = bg.findViewById<ImageView>(R.id.dialog_image_back)
            dialogImageBack.setOnClickListener { v: View? -> DialogUtil.dismissDialog(shortcutDialog) }
            val relativeLayout = bg.findViewById<View>(R.id.custom_relaLayout)
            relativeLayout.clipToOutline = true
            val iv_bg = bg.findViewById<View>(com.leyou.sdk.ads.R.id.iv_bg)
            iv_bg.background = CommonUtil.INSTANCE.createDrawable(
                "#E6EBFF",
                "#00E6EBFF",
                8f,
                0,
                GradientDrawable.Orientation.TOP_BOTTOM
            )
            //添加样式
            if (DeviceUtil.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val vivoHintTips = bg.findViewById<TextView>(R.id.hint_for_vivo_shortcut)
                vivoHintTips.visibility = View.VISIBLE
                val text = SpannableString(context.getString(R.string.hint_for_vivo_shortcut))
                val overlaySpan = OverlayPermissionSpan(context)
                text.setSpan(
                    overlaySpan, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setSpan(UnderlineSpan(), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                vivoHintTips.text = text
                vivoHintTips.movementMethod = LinkMovementMethod.getInstance()
            }
            //设置应用名称
            val customAppIcon = bg.findViewById<ImageView>(R.id.iv_app_icon)
            val customAppName = bg.findViewById<TextView>(com.kwad.sdk.R.id.tv_app_name)
            customAppName.text = appInfo.appName
            // The icon comes from the in-memory bitmap when there is one. Otherwise a path without
            // a separator is read as a drawable name, and a file path is loaded through GlideUtil
            // with default_icon as the placeholder.
            if (appInfo.appIcon != null) {
                customAppIcon.setImageBitmap(appInfo.appIcon)
            } else if (appInfo.appIconPath != null) {
                if (!appInfo.appIconPath.contains(File.separator)) {
                    customAppIcon.setImageBitmap(
                        ResourceUtil.getBitmap(
                            context,
                            appInfo.appIconPath
                        )
                    )
                } else {
                    GlideUtil.setImageDrawable(
                        context, appInfo.appIconPath,
                        R.drawable.default_icon, false,
                        false, customAppIcon, PopupImageListener(customAppIcon, context)
                    )
                }
            }
            val cancelBtn = bg.findViewById<TextView>(R.id.pop_reset_but)
            cancelBtn.setOnClickListener { v: View? ->
                DialogUtil.dismissDialog(shortcutDialog)
            }
            val okBtn = bg.findViewById<TextView>(R.id.pop_sure_but)
            okBtn.setOnClickListener { v: View? ->
                hideSoftInput(okBtn)
                DialogUtil.dismissDialog(shortcutDialog)
                // AddIconDialog gets the window's appInfo field, the one set by showPopup, rather
                // than this method's parameter.
                val dialog = AddIconDialog(
                    context,
                    R.style.custom_add_icon_dialog, this.appInfo
                )
                dialog.show(
                    null,
                    null
                )
            }
            // A transparent root, so only the layout's own rounded panel shows.
            bg.setBackgroundColor(context.resources.getColor(R.color.transparent))
            shortcutDialog = Dialog(context, R.style.pop_custom_dialog_theme)
            shortcutDialog!!.setContentView(bg)
            val window = shortcutDialog!!.window
            if (window != null) {
                // The keyboard starts hidden and pans the window instead of resizing it. The
                // dialog is centred and stretched to the display width.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                window.setGravity(Gravity.CENTER)
                val layoutParams = window.attributes
                val windowManager =
                    bg.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                layoutParams.width = display.width
                window.setAttributes(layoutParams)
            }
        }
        // Guards against showing the same dialog twice.
        if (!shortcutDialog!!.isShowing) {
            shortcutDialog!!.show()
        }
    }


    /**
     * 显示自定义图标对话框
     */
    fun showCustomIconDialog(
        appInfo: GaltenorAppInfo,
        context: Context,
        callback: OnResultCallback?
    ) {
        // Opens the icon picker with no grid adapter, passing callback through as the result
        // listener.
        popCustomIconDialog(appInfo, context, null, callback)
    }

    /**
     * Shows a one-row picker of the icons from getEditIconList. On confirm, the selected path is
     * turned into a bitmap, cached under "<package>_<uid>" and saved as "ppath" in the edit map. A
     * worker thread then stores it with VersionManager, updates the first InfoListStore entry that
     * matches the window's appInfo by uid and package, and posts result.onResult(2) 50 ms later.
     */
    fun popCustomIconDialog(
        appInfo: GaltenorAppInfo, context: Context,
        callback: GridAppAdapter?, result: OnResultCallback?
    ) {
        LogUtil.log(TAG, "popCustomIconDialog: $appInfo")
        iconDialog = null
        this.context = context
        val contextPkg = context.getPackageName()
        val bg = LayoutInflater.from(context)
            .inflate(R.layout.lyl_pop_self_icon_dialog, null) as ViewGroup
        val dialogImageBack = bg.findViewById<ImageView>(R.id.dialog_image_back)
        dialogImageBack.setOnClickListener {
            if (iconDialog != null && iconDialog!!.isShowing) {
                iconDialog!!.dismiss()
                iconDialog = null
            }
        }
        val dataList = getEditIconList(appInfo.iconPath)
        val iconAdapter = IconAdapter(context, dataList)
        val iconRecyclerView = bg.findViewById<RecyclerView>(R.id.icon_recycler_view)
        iconRecyclerView?.run {
            layoutManager =
                GridLayoutManager(context, dataList.size) //recyclerView的布局管理器，一行显示全部图标
            setAdapter(iconAdapter) //适配器
            itemAnimator = DefaultItemAnimator() //item增删时有动画
        }
        val okBtn = bg.findViewById<Button>(R.id.pop_sure_but)
        okBtn.setOnClickListener { v: View? ->
            hideSoftInput(v)
            if (iconDialog != null && iconDialog!!.isShowing) {
                iconDialog!!.dismiss()
                iconDialog = null
            }
            // selectedIndex starts at -1 even though getEditIconList marks one entry selected.
            // Until the user taps an icon, selectedItem is null and confirming saves nothing.
            val icon = iconAdapter.selectedItem
            val iconPath = icon?.path
            if (TextUtils.isEmpty(iconPath)) {
                return@setOnClickListener
            }
            val editMap: MutableMap<String?, String?> = HashMap()
            var bitmap: Bitmap? = null
            // A path with a separator is decoded from file at 72x72. A bare name is looked up as a
            // drawable in this app's package; getIdentifier returns 0 when it is missing, and then
            // no bitmap is set. The cast below throws for drawables that are not BitmapDrawable.
            if (iconPath!!.contains(File.separator)) {
                bitmap = ImageLoader.loadScaledBitmap(
                    iconPath,
                    72,
                    72
                )
            } else {
                val id = context.resources.getIdentifier(
                    iconPath, "drawable",
                    contextPkg
                )
                if (id > 0) bitmap =
                    (context.resources.getDrawable(id) as BitmapDrawable).bitmap
            }
            if (bitmap != null) {
                val drawable: Drawable = BitmapDrawable(bitmap)
                bitmap = GameUtil.toIconBitmap(drawable)
                val cacheMap = GameUtil.getBitmapCache()
                cacheMap?.put(appInfo.appPackageName + "_" + appInfo.uid, bitmap)
            }
            // The path is saved even when no bitmap could be made; only the cache and the
            // in-memory icon need a bitmap.
            editMap["ppath"] = iconPath
            this.appInfo!!.iconPath = iconPath
            if (bitmap != null) {
                appInfo.icon = bitmap
            }
            ThreadUtil.runOnWorker(object : Runnable {
                override fun run() {
                    VersionManager.getInstance().updateEditMap(
                        appInfo.gameId,
                        appInfo.appPackageName, editMap, appInfo.uid, appInfo.isArm64
                    )
                    val infoList = InfoListStore.loadInfoList()
                    var i = 0
                    val size = infoList.size
                    // Linear scan that stops at the first entry with the same uid and package. The
                    // list is saved only when one is found.
                    while (i < size) {
                        if (infoList[i]!!.uid == this@CustomPopupWindow.appInfo!!.uid
                            && TextUtils.equals(
                                infoList[i]!!.appPackageName,
                                this@CustomPopupWindow.appInfo!!.appPackageName
                            )
                        ) {
                            if (!TextUtils.isEmpty(iconPath)) {
                                infoList[i]!!.iconPath = iconPath
                                this@CustomPopupWindow.appInfo.iconPath = iconPath
                            }
                            InfoListStore.saveInfoList(infoList, false)
                            break
                        }
                        i++
                    }
                    if (result != null) {
                        handler!!.postDelayed({ result.onResult(2) }, 50)
                    }
                }
            })
        }
        val cancelBtn = bg.findViewById<Button>(R.id.pop_reset_but)
        cancelBtn.setOnClickListener { v: View? ->
            hideSoftInput(v)
            if (iconDialog != null && iconDialog!!.isShowing) {
                iconDialog!!.dismiss()
            }
        }
        bg.setBackgroundColor(context.resources.getColor(R.color.transparent))
        iconDialog = Dialog(context, R.style.pop_custom_dialog_theme)
        iconDialog!!.setContentView(bg)
        val window = iconDialog!!.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.attributes
            val windowManager =
                bg.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            layoutParams.width = display.width
            window.setAttributes(layoutParams)
        }
        if (!iconDialog!!.isShowing) {
            iconDialog!!.show()
        }
    }

    /**
     * The mask is removed by the listener set in showPopup. onDismiss is called after that, once
     * the window has closed.
     */
    override fun dismiss() {
        super.dismiss()
        onDismiss?.invoke()
    }

    /**
     * 显示自定义名称对话框
     */
    private fun showCustomNameDialog(
        appInfo: GaltenorAppInfo, context: Context,
        result: OnResultCallback?
    ) {
        val dialog: Dialog = DialogHelper.create(context, R.layout.lyl_pop_self_name_dialog)
        val editText = dialog.findViewById<EditText>(R.id.et_app_name)
        val ivClear = dialog.findViewById<ImageView>(com.selrinor.diagnostics.R.id.iv_clear)
        ivClear.setOnClickListener { v: View? -> editText.setText("") }
        // The current name is shown as a hint, so the field starts empty.
        editText.hint = appInfo.appName
        editText.addTextChangedListener(ClearButtonWatcher(ivClear))
        val closeBtn = dialog.findViewById<View>(R.id.ic_close)
        closeBtn.setOnClickListener { v: View? -> dialog.dismiss() }
        val cancelBtn = dialog.findViewById<View>(R.id.tv_cancel)
        cancelBtn.setOnClickListener { v: View? ->
            dialog.dismiss()
            hideSoftInput(v)
            val editMap: MutableMap<String?, String?> = HashMap()
            // The restored name is the system label, plus uid+1 for a nonzero uid: label "Notes"
            // with uid 1 becomes "Notes2". A null label leaves the name and the SpM flag
            // untouched, and the worker then sends an empty edit map.
            var appName = findAppLabel(
                context, appInfo.appPackageName
            )
            if (appName != null) {
                if (appInfo.uid > 0) {
                    appName += (appInfo.uid + 1).toString()
                }
                // PMW is updated only when the restored label differs from the current name,
                // ignoring case.
                if (!appName.equals(appInfo.appName, ignoreCase = true)) {
                    editMap["gname"] = appName
                    this.appInfo!!.appName = appName
                    val applyNameTask = Runnable {
                        applyAppName(appInfo, context)
                    }
                    ThreadUtil.runInBackground(applyNameTask)
                }
                SpM.putBoolean(
                    context, "user_phone_info", "app_change_name_"
                            + appInfo.appPackageName + "_" + appInfo.uid, false
                )
            }

            ThreadUtil.runOnWorker {
                LogUtil.log(
                    TAG, "onClick: editMap = $editMap"
                )
                VersionManager.getInstance().updateEditMap(
                    appInfo.gameId,
                    appInfo.appPackageName, editMap, appInfo.uid, appInfo.isArm64
                )
                val infoList = InfoListStore.loadInfoList()
                var i = 0
                val size = infoList.size
                while (i < size) {
                    if (infoList[i]!!.uid == this@CustomPopupWindow.appInfo!!.uid
                        && TextUtils.equals(
                            infoList[i]!!.appPackageName,
                            this@CustomPopupWindow.appInfo!!.appPackageName
                        )
                    ) {
                        // appName is read when the worker runs; if it is null or empty, the entry
                        // is saved with its name unchanged.
                        if (!TextUtils.isEmpty(appName)) {
                            infoList[i]!!.appName = appName
                            this@CustomPopupWindow.appInfo.appName = appName
                        }
                        InfoListStore.saveInfoList(infoList, false)
                        break
                    }
                    i++
                }
                if (result != null) {
                    handler!!.postDelayed({ result.onResult(2) }, 50)
                }
            }
        }
        val tvSave = dialog.findViewById<View>(R.id.tv_save_changed)
        tvSave.setOnClickListener { v: View? ->
            dialog.dismiss()
            val newName = editText.text.toString()
            // The flag is set true whenever the typed text differs from the current name,
            // including an empty field.
            if (!TextUtils.equals(appInfo.appName, newName)) {
                SpM.putBoolean(
                    context, "user_phone_info", "app_change_name_"
                            + appInfo.appPackageName + "_" + appInfo.uid, true
                )
            }
            // An empty field keeps the current name; only non-empty text renames the app.
            if (!TextUtils.isEmpty(newName)) {
                this.appInfo!!.appName = newName
                val applyEditedNameTask = Runnable { applyEditedName(appInfo, newName) }
                ThreadUtil.runInBackground(applyEditedNameTask)
            }
            // The result is notified here at once and again by the worker, 50 ms after its save.
            result?.onResult(2)
            appInfoCallback?.notifyDataSetChanged()
            ThreadUtil.runOnWorker(object : Runnable {
                override fun run() {
                    val editMap: MutableMap<String?, String?> = HashMap()
                    if (!TextUtils.isEmpty(newName)) editMap["gname"] = newName
                    LogUtil.log(
                        TAG, "onClick: editMap = $editMap"
                    )
                    VersionManager.getInstance().updateEditMap(
                        appInfo.gameId,
                        appInfo.appPackageName, editMap, appInfo.uid, appInfo.isArm64
                    )
                    val infoList = InfoListStore.loadInfoList()
                    var i = 0
                    val size = infoList.size
                    while (i < size) {
                        if (infoList[i]!!.uid == this@CustomPopupWindow.appInfo!!.uid
                            && TextUtils.equals(
                                infoList[i]!!.appPackageName,
                                this@CustomPopupWindow.appInfo!!.appPackageName
                            )
                        ) {
                            if (!TextUtils.isEmpty(newName)) {
                                infoList[i]!!.appName = newName
                                this@CustomPopupWindow.appInfo.appName = newName
                            }
                            InfoListStore.saveInfoList(infoList, false)
                            break
                        }
                        i++
                    }
                    if (result != null) {
                        handler!!.postDelayed({ result.onResult(2) }, 50)
                    }
                }
            })
        }
        // Only the close, cancel and save buttons end this dialog.
        dialog.setCanceledOnTouchOutside(false)
        // context must be an Activity. The soft-input mode is set on the activity's window, not on
        // the dialog's.
        val window = (context as Activity).window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        DialogUtil.showDialog(dialog)
    }

    /**
     * This pushes the computed label stored on this window's appInfo to PMW, and then refreshes
     * the package.
     */
    private fun applyAppName(appInfo: GaltenorAppInfo, context: Context) {
        PMW.getInstance().setAppName(
            appInfo.uid, appInfo.appPackageName,
            this.appInfo.appName
        )
        PMW.getInstance().refresh(appInfo.uid, appInfo.appPackageName)
    }

    /**
     * Same order as applyAppName: set the name in PMW first, then refresh the package so the new
     * name is picked up.
     */
    private fun applyEditedName(appInfo: GaltenorAppInfo, editText: String) {
        PMW.getInstance()
            .setAppName(appInfo.uid, appInfo.appPackageName, editText)
        PMW.getInstance().refresh(appInfo.uid, appInfo.appPackageName)
    }

    /**
     * 显示升级对话框
     */
    fun showUpdateDialog(pckName: String) {
        val title = context.resources.getString(
            R.string.app_wcmm_need_update
        )
        val cancel = context.resources.getString(R.string.not_care)
        val ok = context.resources.getString(R.string.update_yes)
        val dialog = DialogHelper.Builder()
            .title(title)
            .negativeText(cancel).positiveText(ok)
            .listener(object : DialogHelper.DialogListener {
                override fun onCancel(dialog: Dialog?) {
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

                override fun onConfirm(dialog: Dialog?) {
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    val info =
                        PackageHelper.getUpdateInfo(context, pckName)
                    if (info != null) {
                        info.setUid(appInfo!!.uid)
                        info.setPackageName(appInfo!!.appPackageName)
                        PackageHelper.downloadAndInstall(
                            context,
                            info,
                            false,
                            appInfo,
                            true,
                            PopupCallbackListener()
                        )
                    }
                }
            })
        val mDialog = dialog.create(context)
        LogUtil.log(TAG, "showDialogForNewVersion: dialog = $mDialog")
        if (mDialog != null && !mDialog.isShowing) {
            mDialog.show()
        }
    }

    /**
     * A menu row: a string resource id, which is also the dispatch key in initMenu, and a drawable
     * resource id.
     */
    class MenuItem(val textNameId: Int, val imageNameId: Int)

    /**
     * Each row is fixed at 110 dp wide, so the measured popup is about that width plus the 12 dp
     * padding on each side.
     */
    class MenuAdapter(val context: Context, datas: List<MenuItem>) :
        BaseRecyclerAdapter<MenuItem>(
            context,
            R.layout.item_local_menu, datas
        ) {

        var itemClickListener: ((item: MenuItem) -> Unit)? = null

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val item = mDatas.get(position)
            val tvName: TextView = holder.getView(R.id.item_pop_text) as TextView
            tvName.text = tvName.context.getString(item.textNameId)
            // The size is in dp, so the row text ignores the user's font scale.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            val ivMenuIcon: ImageView = holder.getView(R.id.item_menu_icon) as ImageView
            ivMenuIcon.setImageResource(item.imageNameId)
            holder.getView(R.id.item_line)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.itemView.layoutParams.width = DensityUtil.dp2px(context, 110f)
            // The position is read at click time, so taps stay correct after the list changes.
            holder.itemView.setOnClickListener { v: View? ->
                val pos: Int = holder.getAdapterPosition()
                val item = mDatas[pos]
                itemClickListener?.invoke(item!!)
            }
            return holder
        }
    }


    /**
     * An inner class, so it uses the window's context for sizing and image loading. At most one
     * entry is selected at a time, and selectedIndex mirrors it.
     */
    inner class IconAdapter(context: Context?, list: List<EditAppIconBean>) :
        BaseRecyclerAdapter<EditAppIconBean>(
            context, R.layout.item_edit_mirror_icon,
            list
        ) {

        //选中的位置
        private var selectedIndex = -1

        //当前选中的图标
        val selectedItem: EditAppIconBean?
            get() = if (selectedIndex >= 0 && selectedIndex < mDatas.size) mDatas[selectedIndex] else null

        //自定义图标
        fun pickImage(position: Int) {
            ImageLoader.getInstance()
                .loadWithCallback(this@CustomPopupWindow.context, object : ImageLoader.ImageLoadCallback {
                    override fun onLoaded(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            val savePath = CommUtils.saveBitmapToCache(mContext, bitmap)
                            val item = mDatas[position]
                            item.setIcon(bitmap)
                            if (savePath != null) {
                                item.setPath(savePath)
                            }
                            item.setCustomIcon(true)
                            selectIcon(position)
                        }
                    }

                    override fun onFailed(message: String?) {
                        ToastUtil.showRes(
                            this@CustomPopupWindow.context,
                            R.string.custom_more_error
                        )
                    }
                })
        }

        //点击图标，选中
        fun selectIcon(position: Int) {
            // Clears every other flag so exactly one bean is selected. notifyDataSetChanged then
            // rebinds all rows so the frames update.
            for (i in mDatas.indices) {
                mDatas[i]!!.setSelected(i == position)
            }
            selectedIndex = position
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(commonViewHolder: CommonViewHolder, i: Int) {
            super.onBindViewHolder(commonViewHolder, i)
            val info = mDatas[i]
            //图标
            val iconView = commonViewHolder.getView(R.id.iv_mirror_icon) as ImageView?
            iconView!!.layoutParams.width = DensityUtil.dp2px(
                this@CustomPopupWindow.context,
                48f
            )
            iconView.layoutParams.height = DensityUtil.dp2px(
                this@CustomPopupWindow.context,
                48f
            )
            //选中的背景图标
            val selectView = commonViewHolder.getView(R.id.iv_select) as ImageView?
            selectView!!.setImageResource(R.drawable.bg_custom_icon_choose)
            selectView.setPadding(0, 0, 0, 0)
            //不同图标来源
            val iconPath = info!!.path
            // A path with a separator is loaded as a file or URI. Otherwise the resource id is
            // drawn; with a zero id, the view keeps whatever image it had before.
            if (iconPath.contains(File.separator)) {
                ImageLoadHelper.obtain(this@CustomPopupWindow.context)
                    .loadUrl(iconPath)
                    .into(iconView)
            } else if (info.resId > 0) {
                iconView.setImageResource(info.resId)
            }
            iconView.isSelected = info.isSelected
            selectView.isSelected = info.isSelected
            // The custom slot hides the selection frame and gets 9 dp of padding instead of 4 dp.
            if ("custom_more" == info.path) {
                selectView.visibility = View.GONE
                val padding = DensityUtil.dp2px(this@CustomPopupWindow.context, 9f)
                iconView.setPadding(padding, padding, padding, padding)
            } else {
                selectView.visibility = View.VISIBLE
                val padding = DensityUtil.dp2px(this@CustomPopupWindow.context, 4f)
                iconView.setPadding(padding, padding, padding, padding)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.itemView.setOnClickListener { v: View? ->
                if (holder.adapterPosition == mDatas.size - 1) {
                    pickImage(holder.adapterPosition)
                } else {
                    selectIcon(holder.adapterPosition)
                }
            }
            return holder
        }
    }

    companion object {
        private const val TAG = "CustomPopupWindow"
    }

    init {
        // handler starts null, so this always creates it, on the thread that constructs the popup.
        if (handler == null) {
            handler = Handler()
        }
    }
}
