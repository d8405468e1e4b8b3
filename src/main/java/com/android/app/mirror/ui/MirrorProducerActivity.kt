/*
 * Drives the screen that produces a mirror app for a package and uid, then installs or launches
 * it. The companion starters put the package name, uid and flags into the Intent. onCreate copies
 * these, plus any saved counters, into a MirrorProducerCore, which does the building, permission
 * and install work while this activity updates views and sends report events. initViews picks one
 * of three states: no views in launch mode, a progress view when the package is not
 * PackageConstants.MTC or an install permission is pending, or an editor with a name field and the
 * icon grid. The tv_install button first starts the build and, once its text has changed, launches
 * the result.
 */
package com.android.app.mirror.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.app.alone.AloneManager
import com.android.app.alone.producer.util.IconMergeUtility
import com.android.app.resource.R
import com.android.app.tansform.StringHandleUtil
import com.selrinor.diagnostics.GameUtil
import com.selrinor.da.nui.privacy.ContextActionHelper
import com.selrinor.da.nui.gesturelock.BaseActivity2
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.NativeInfoStore as SkInfoListStore
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2
import com.galtenor.kxqp.util.ThreadUtil

import app.dialog.click.MirrorProducerCore
import app.icon.edit.EditAppIconBean
import app.image.ImageLoader

import api.ApiService
import packages.PackageHelper
import constants.PackageConstants
import applist.ActivityHooks as AppContextHolder

import kotlin.jvm.JvmOverloads

class MirrorProducerActivity : BaseActivity2(), View.OnClickListener {

    companion object {

        private const val TAG = "MirrorProducerActivity"

        @JvmOverloads
        fun startActivity(activity: Context, pkgName: String, replace: Boolean, uid: Int = 0) {
            startActivityForResult(activity, pkgName, replace, uid, false)
        }

        /**
         * Sends no package info and sets for_launch, so the activity shows an empty FrameLayout,
         * initViews returns at once and onResume skips producerCore.onResume.
         */
        fun startActivityForLaunchApp(activity: Context, pkgName: String, uid: Int) {
            LogUtil.log(TAG, "startActivityForLaunchApp: $pkgName, $uid")
            val intent = Intent(activity, MirrorProducerActivity::class.java)
            intent.putExtra("pkgName", pkgName)
            intent.putExtra("uid", uid)
            intent.putExtra("for_launch", true)
            activity.startActivity(intent)
        }

        fun startActivityForResult(
            activity: Context,
            pkgName: String,
            replace: Boolean,
            uid: Int,
            forResult: Boolean
        ) {
            // If the package is not found, the package info of PackageConstants.MTC from
            // AloneManager is used instead and is_fake is set to true; if that lookup is also
            // null, nothing is started. The context must really be an Activity, or the cast below
            // throws.
            var packageInfo = PackageHelper.getPackageInfo(activity, pkgName, true)
            LogUtil.log(
                TAG,
                "startActivityForResult: $packageInfo, $replace, $uid, $forResult, $activity"
            )
            var isFake = false
            if (packageInfo == null) {
                packageInfo = AloneManager.getPackageInfo(
                    activity,
                    PackageConstants.MTC,
                    StringHandleUtil.value(20001)
                )
                isFake = true
            }
            if (packageInfo == null) {
                LogUtil.d(TAG, "startActivity: packageInfo is null")
                return
            }
            val intent = Intent(activity, MirrorProducerActivity::class.java)
            intent.putExtra("mirror", packageInfo)
            intent.putExtra("replace", replace)
            intent.putExtra("pkgName", pkgName)
            intent.putExtra("uid", uid)
            intent.putExtra("is_fake", isFake)
            (activity as Activity).startActivityForResult(intent, 1000)
        }
    }

    /**
     * Internal so MirrorIconAdapter can push the icon choice into it. It is assigned in onCreate;
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var producerCore: MirrorProducerCore

    private var isLaunchMode = false

    override fun finish() {
        super.finish()
        LogUtil.log(TAG, "finish: ")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        producerCore.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * System back and the iv_back button both go through reportBackClick, so either path sends the
     * same da_click event with the "-Back" view suffix.
     */
    override fun onBackPressed() {
        reportBackClick()
        super.onBackPressed()
    }

    fun reportBackClick() {
        BiReport.getInstance()
            .putKey("da_activity", getValue())
            .putKey("da_view", getValue() + "-Back")
            .putKey("da_pkg", producerCore.getReportPkg())
            .putKey("da_uid", producerCore.getReportUid())
            .apply("da_click")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.log(TAG, "onCreate: ")
        BiReport.launchFromOther = false
        // initViews and getContentView read producerCore and isLaunchMode, so both are set before
        // super.onCreate is called.
        producerCore = MirrorProducerCore(application, this, getValue())
        isLaunchMode = intent.getBooleanExtra("for_launch", false)
        // On a fresh start savedInstanceState is null, so each flag and counter falls back to
        // false or 0. The keys must match the ones written in onSaveInstanceState.
        producerCore.setToInstallPermission(savedInstanceState?.getBoolean("toInstallPermission", false) ?: false)
        LogUtil.log(
            TAG,
            "onCreate: producerComplete = $savedInstanceState, ${producerCore}"
        )
        producerCore.setRequestDialogCount(savedInstanceState?.getInt("requestDialogCount", 0) ?: 0)
        producerCore.setRequestPermissionCount(savedInstanceState?.getInt("requestPermissionCount", 0) ?: 0)
        producerCore.setGifInstallDialogCount(savedInstanceState?.getInt("gifInstallDialogCount", 0) ?: 0)
        producerCore.setGifPermissionDialogCount(savedInstanceState?.getInt("gifPermissionDialogCount", 0) ?: 0)
        producerCore.setInstallCount(savedInstanceState?.getInt("installCount", 0) ?: 0)
        // mirrorIconRes is restored only after recreation; on a fresh start buildIconList picks
        // it.
        savedInstanceState?.let {
            producerCore.setMirrorIconRes(it.getInt("mirrorIconRes", 0))
        }
        producerCore.setPkgName(intent.getStringExtra("pkgName"))
        producerCore.setUid(intent.getIntExtra("uid", 0))

        Log.d(TAG, "onCreate: pkgName = ${producerCore.getPkgName()}, uid = ${producerCore.getUid()}")
        // TextUtils.equals treats two nulls as equal, so isMtc depends only on the pkgName extra
        // matching PackageConstants.MTC.
        producerCore.setMtc(TextUtils.equals(producerCore.getPkgName(), PackageConstants.MTC))
        super.onCreate(savedInstanceState)
        // onInstallComplete touches the lateinit views, so handleIntent comes after
        // super.onCreate.
        producerCore.handleIntent(intent, onInstallComplete)
        ContextActionHelper.register(context)
    }

    override fun initViews() {
        // In launch mode no view field is assigned, so any code that reads them must also be
        // skipped in that mode.
        if (isLaunchMode) {
            return
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            reportBackClick()
            finish()
        }
        bigIcon = findViewById(R.id.icon)
        installView = findViewById(R.id.tv_install)
        installView.setOnClickListener(this)
        contactUsView = findViewById(R.id.tv_contact_us)
        contactUsView.setOnClickListener(this)
        makeStatusView = findViewById(R.id.tv_make_status)
        makeTipsView = findViewById<TextView>(R.id.tv_make_tips)
        makeStatusView.text = getString(R.string.mirror_producer_running)
        makeStatusView.visibility = View.VISIBLE
        editAppLayout = findViewById(R.id.cl_edit_app)
        appNameEdit = findViewById(R.id.et_app_name)
        findViewById<View>(R.id.iv_close).setOnClickListener {
            appNameEdit.setText("")
        }

        // Looked up with the pending install-permission flag as the third argument. It is used
        // below only as the source of the in-progress icon file.
        var packageInfo =
            PackageHelper.getPackageInfo(
                AppContextHolder.getApplication(),
                producerCore.getPkgName(),
                producerCore.isToInstallPermission()
            )
        // The app's own icon is loaded as a fallback for when badge merging fails; any exception
        // here just leaves drawable null.
        if (!producerCore.isMtc()) {
            val pm = context.packageManager
            var drawable: Drawable? = null
            try {
                LogUtil.log(TAG, "initView: pkgName = ${producerCore.getPkgName()}")
                val ai = PackageHelper.getApplicationInfo(context, producerCore.getPkgName())
                LogUtil.log(TAG, "initView: applicationInfo = $ai")
                if (ai != null) {
                    drawable = GameUtil.loadIcon(ai, pm)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtil.log(TAG, "initView packageInfo = $packageInfo, iconDrawable = $drawable")
            // submit().get() blocks until the file is loaded, so the load and the merge run off
            // the main thread. If no file is produced, R.drawable.icon is used as the base, and
            // the uid is passed to the badge merge. Only the main-thread block touches bigIcon.
            ThreadUtil.runInBackground {
                // 制作中的图标
                producerCore.setIconFile(
                    ImageLoader.with(context).asFile().loadAny(packageInfo).submit()
                        .get()
                )
                LogUtil.log(TAG, "initView: icon = ${producerCore.getIconFile()}, ${producerCore.getMirrorIconRes()}")
                var bitmap: Bitmap? = null
                bitmap = IconMergeUtility.mergeBadge(
                    application,
                    producerCore.getIconFile() ?: R.drawable.icon,
                    R.drawable.icon_front_mirror,
                    producerCore.getUid(),
                    -1
                )
                LogUtil.log(TAG, "produceApk: bitmap = $bitmap")
                ThreadUtil.runOnMainThread {
                    if (bitmap != null) {
                        bigIcon.setImageBitmap(bitmap)
                    } else {
                        ImageLoader.with(context).asDrawable().loadAny(drawable)
                            .error(R.drawable.default_icon).into(bigIcon)
                    }
                }
            }
            // These layout changes are repeated in the branch below, which every non-MTC package
            // also enters.
            editAppLayout.visibility = View.GONE
            makeTipsView.visibility = View.VISIBLE
            val layoutParams = installView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = R.id.tv_make_tips
        }
        val toInstallPermission = producerCore.isToInstallPermission()
        // Only an MTC package with no pending install permission gets past this point to the
        // editor. All other cases show the progress text with a formatted install label and stop
        // here.
        if (toInstallPermission || !producerCore.isMtc()) {
            editAppLayout.visibility = View.GONE
            makeTipsView.visibility = View.VISIBLE
            var installText = getString(R.string.install_app_mirror)
            installText = String.format(
                installText,
                GameUtil.getAppName(context, producerCore.getPkgName())
            )
            installView.text = installText
            val layoutParams = installView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = R.id.tv_make_tips
            return
        }
        // Stored entry of this mirror, if it was made before
        val infoList = SkInfoListStore.loadInfoList()
        var savedInfo: SkNativeInfoBean2? = null
        for (info in infoList) {
            if (info.uid == producerCore.getUid()
                && TextUtils.equals(info.appPackageName, producerCore.getPkgName())
            ) {
                savedInfo = info
                break
            }
        }
        val applicationInfo = PackageHelper.getApplicationInfo(context, producerCore.getPkgName())
        val targetApp = if (applicationInfo == null) {
            getString(R.string.wx)
        } else {
            GameUtil.loadLabel(applicationInfo, context.packageManager)
        }
        // The suffix is uid + 1 for a positive uid and "1" otherwise. For example, label "A" with
        // uid 2 gives "A3", and uid 0 gives "A1". The app_independent string is appended only when
        // ApiService is disabled.
        val index: Any = if (producerCore.getUid() > 0) producerCore.getUid() + 1 else "1"
        var appName =
            if (ApiService.isEnabled()) targetApp + index else targetApp + index + context.getString(R.string.app_independent)
        // The stored name replaces the generated one only when it differs from label + (uid + 1),
        // which is the case when it was renamed.
        if (savedInfo != null) {
            if (!TextUtils.equals(targetApp + (savedInfo.uid + 1), savedInfo.appName)) {
                appName = savedInfo.appName
            }
        }

        producerCore.setAppName(appName)

        // The name goes in as a hint, not text, so the field starts empty. An empty field on build
        // keeps the name already set here.
        appNameEdit.hint = appName
        val rvAppIcon = findViewById<RecyclerView>(R.id.rv_app_icon)
        // Five columns hold the five beans from buildIconList in one row.
        val manager = GridLayoutManager(context, 5)
        // An empty path preselects the first bean in buildIconList, since that bean's path is also
        // empty.
        val list =
            buildIconList(if (savedInfo == null) "" else savedInfo.iconPath)
        val adapter = MirrorIconAdapter(list, this, context)
        rvAppIcon.adapter = adapter
        rvAppIcon.setHasFixedSize(true)
        rvAppIcon.layoutManager = manager
        makeTipsView.visibility = View.GONE
        installView.visibility = View.VISIBLE
        contactUsView.visibility = View.VISIBLE
        // onClick compares the button text with this string to tell the build step from the launch
        // step.
        installView.text = getString(R.string.start_to_make)
        makeStatusView.text = getString(R.string.please_select_wcmm_icon)
    }

    override fun initData() {
    }

    override fun getContentView(): View {
        // Launch mode needs no layout, so an empty FrameLayout is used and the lateinit view
        // fields are never assigned.
        return if (isLaunchMode) {
            FrameLayout(context)
        } else {
            LayoutInflater.from(context).inflate(R.layout.activity_producer, null)
        }
    }

    /**
     * This label is used as da_activity, as the prefix of every da_view in the report events, and
     * as an argument to MirrorProducerCore.
     */
    override fun getValue(): String {
        return "制作分身界面"
    }

    private lateinit var installView: TextView
    private lateinit var contactUsView: View

    private lateinit var makeStatusView: TextView
    private lateinit var makeTipsView: TextView

    private lateinit var editAppLayout: View
    private lateinit var appNameEdit: EditText

    private lateinit var bigIcon: ImageView

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_contact_us -> {
                BiReport.getInstance().clickView(getValue(), getValue() + "-联系客服")
                ContextActionHelper.openCustomerService(context)
            }

            R.id.tv_install -> {
                // The button text is the only record of the step. The build branch sets it to
                // R.string.install, so the next tap goes to the launch branch.
                if (TextUtils.equals(installView.text, getString(R.string.start_to_make))) {
                    BiReport.getInstance()
                        .putKey("da_activity", getValue())
                        .putKey("da_view", getValue() + "-" + "开始制作按钮")
                        .putKey("da_pkg", producerCore.getReportPkg())
                        .putKey("da_uid", producerCore.getReportUid())
                        .putKey(
                            "da_icon_type",
                            when (producerCore.getMirrorIconRes()) {
                                R.drawable.com_tencent_mm -> 3
                                R.drawable.icon -> 4
                                else -> 0
                            }
                        )
                        .apply("da_click")
                    val text = appNameEdit.text.toString()
                    if (!TextUtils.isEmpty(text)) {
                        producerCore.setAppName(text)
                    }
                    editAppLayout.visibility = View.GONE
                    bigIcon.visibility = View.VISIBLE
                    // Updates the stored entry only if one already exists for this uid and
                    // package. The name and iconPath are overwritten only when non-empty. The
                    // first bean has an empty path, so choosing it leaves the stored iconPath
                    // unchanged. This write runs alongside produceApk, with no ordering between
                    // them.
                    ThreadUtil.runInBackground {
                        val infoList = SkInfoListStore.loadInfoList()
                        for (i in infoList.indices) {
                            val info = infoList[i]
                            if (info.uid == producerCore.getUid()
                                && TextUtils.equals(
                                    info.appPackageName,
                                    producerCore.getPkgName()
                                )
                            ) {
                                var iconPath: String? = selectedIcon?.path ?: ""
                                if (!TextUtils.isEmpty(text)) {
                                    info.appName = text
                                }
                                if (!TextUtils.isEmpty(iconPath)) {
                                    info.iconPath = iconPath
                                }
                                SkInfoListStore.saveInfoList(infoList, false)
                                break
                            }
                        }
                    }
                    val layoutParams = installView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topToBottom = R.id.tv_make_tips
                    makeStatusView.text = getString(R.string.mirror_producer_running)

                    // Install and contact stay hidden until onInstallComplete shows them again
                    // with the finished text.
                    installView.visibility = View.GONE
                    contactUsView.visibility = View.GONE
                    makeTipsView.visibility = View.VISIBLE
                    bigIcon.visibility = View.VISIBLE
                    installView.text = getString(R.string.install)
                    producerCore.produceApk(onInstallComplete)
                } else {
                    BiReport.launchFromOther = false
                    BiReport.getInstance()
                        .putKey("da_pkg", producerCore.getReportPkg())
                        .putKey("da_uid", producerCore.getReportUid())
                        .putKey("da_launch_status", "制作分身页面-点击安装")
                        .putKey("da_launch_position", "主界面ICON")
                        .putKey("da_app_type", "独立分身")
                        .apply("da_launch_app")
                    // Passing onFinishRequested lets the core close this screen after launching.
                    producerCore.launchApp(onFinishRequested)
                }
            }

        }
    }

    /**
     * Written by buildIconList and by the adapter's click handler. When the build starts, its path
     * is saved to the stored entry.
     */
    internal var selectedIcon: EditAppIconBean? = null

    /**
     * Builds five beans in a fixed order: the com_tencent_mm icon (empty path, selected, not
     * custom), the plain icon, then three custom images flagged as custom. Only the first two get
     * the mirror badge for the uid. A bean whose path equals iconPath becomes the selection. With
     * "" the first bean matches. With null or an unknown path, nothing matches, so the first bean
     * becomes the selection and keeps its constructed selected flag.
     */
    fun buildIconList(iconPath: String?): List<EditAppIconBean> {
        val dataList = arrayListOf<EditAppIconBean>()

        var uid = producerCore.getUid()
        var wechatIcon =
            IconMergeUtility.mergeBadge(
                application,
                R.drawable.com_tencent_mm,
                R.drawable.icon_front_mirror,
                uid,
                -1
            )
        var appIcon =
            IconMergeUtility.mergeBadge(
                application,
                R.drawable.icon,
                R.drawable.icon_front_mirror,
                uid,
                -1
            )
        dataList.add(EditAppIconBean(R.drawable.com_tencent_mm, wechatIcon, "", true, false))
        dataList.add(
            EditAppIconBean(
                R.drawable.icon,
                appIcon,
                CommUtils.getResourceUri(context, R.drawable.icon),
                false,
                false
            )
        )
        dataList.add(
            EditAppIconBean(
                R.drawable.custom_img_clock,
                BitmapFactory.decodeResource(context.resources, R.drawable.custom_img_clock),
                CommUtils.getResourceUri(context, R.drawable.custom_img_clock),
                false,
                true
            )
        )
        dataList.add(
            EditAppIconBean(
                R.drawable.custom_img_weather,
                BitmapFactory.decodeResource(context.resources, R.drawable.custom_img_weather),
                CommUtils.getResourceUri(context, R.drawable.custom_img_weather),
                false,
                true
            )
        )
        dataList.add(
            EditAppIconBean(
                R.drawable.custom_img_photo,
                BitmapFactory.decodeResource(context.resources, R.drawable.custom_img_photo),
                CommUtils.getResourceUri(context, R.drawable.custom_img_photo),
                false,
                true
            )
        )
        // 找到已经选中的图标
        val filterList = arrayListOf<EditAppIconBean>()
        dataList.forEach {
            if (TextUtils.equals(iconPath, it.path)) {
                filterList.add(it)
            }
        }
        if (filterList.isEmpty()) {
            producerCore.setMirrorIconRes(dataList[0].resId)
            selectedIcon = dataList[0]
        } else {
            producerCore.setMirrorIconRes(filterList[0].resId)
            // Every flag is recomputed so that only beans with the saved path are selected,
            // replacing the default selection on the first bean.
            dataList.forEach {
                it.isSelected = TextUtils.equals(iconPath, it.path)
                if (it.isSelected) {
                    selectedIcon = it
                }
            }
        }

        return dataList
    }

    /**
     * Runs when the core reports that installation is complete. It touches lateinit views, so it
     * depends on initViews having assigned them.
     */
    private val onInstallComplete = Runnable {
        installView.visibility = View.VISIBLE
        contactUsView.visibility = View.VISIBLE
        makeStatusView.text = getString(R.string.mirror_producer_finish)
    }

    /**
     * Given to producerCore.launchApp and producerCore.onResume so the core can close this screen.
     */
    private val onFinishRequested = Runnable { finish() }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        producerCore.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogUtil.log(TAG, "onRestoreInstanceState: ")
    }

    /**
     * Skipped in launch mode, which has no views and uses only the launch path.
     */
    override fun onResume() {
        super.onResume()
        if (isLaunchMode) {
            return
        }
        producerCore.onResume(onFinishRequested)
    }


    /**
     * Writes the same keys that onCreate reads back, so the counters, the permission flag and the
     * chosen icon resource survive the activity being recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("toInstallPermission", producerCore.isToInstallPermission())
        outState.putInt("requestDialogCount", producerCore.getRequestDialogCount())
        outState.putInt("requestPermissionCount", producerCore.getRequestPermissionCount())
        outState.putInt("gifInstallDialogCount", producerCore.getGifInstallDialogCount())
        outState.putInt("gifPermissionDialogCount", producerCore.getGifPermissionDialogCount())
        outState.putInt("installCount", producerCore.getInstallCount())
        outState.putInt("mirrorIconRes", producerCore.getMirrorIconRes())
    }

    private var startInstall = false
    private var installStartTime: Long = 0

    override fun onStart() {
        super.onStart()
        LogUtil.log(
            TAG,
            "onStart: startInstall = $startInstall, ${installStartTime}"
        )
    }

    override fun onStop() {
        super.onStop()
        LogUtil.log(TAG, "onStop: ")
        producerCore.onStop()
    }

    override fun onDestroy() {

        super.onDestroy()
        LogUtil.log(TAG, "onDestroy: ")
        // BiReport.launchFromOther is shared static state. It is cleared here unless the core
        // reports that the app was launched; onCreate also clears it.
        if (!producerCore.isAppLaunched()) {
            BiReport.launchFromOther = false
        }
        producerCore.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        producerCore.onPause()
    }
}
