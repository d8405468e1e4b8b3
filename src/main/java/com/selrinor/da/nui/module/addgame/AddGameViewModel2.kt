/*
 * Drives the add-app screen. List callbacks from the inner AddGameViewModel loader are forwarded
 * into LiveData, and a click on an item goes through several steps: a debounce, a click report,
 * removal from the recommend store, an already-added check and AITD.install, whose callback starts
 * the add. The add runs on ThreadUtil's executor. It picks a slot, writes the preference and
 * native-info records, installs through VersionManager, then broadcasts and notifies. Background
 * steps publish through postState, so state observers see 1, then 2 or 3, then 0, in order on the
 * main looper.
 */
package com.selrinor.da.nui.module.addgame

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.app.manager.AITD
import com.android.app.nosourcedir.NoSourceDirHelper
import com.selrinor.da.nui.common.cloud.AppCloudHelper
import com.selrinor.diagnostics.AppInfo
import com.selrinor.da.nui.GameNotifier
import com.selrinor.diagnostics.GameUtil
import com.galtenor.kxqp.GameUtilExt
import com.selrinor.da.nui.SlotUtil
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.abi.AbTestUtil
import com.selrinor.da.nui.abi.LoginStatusSender
import com.selrinor.da.nui.privacy.AbiUtil
import com.selrinor.da.nui.privacy.AddAppManager
import com.selrinor.da.nui.abi.RecommendStore
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.galtenor.kxqp.yhsuper.util.AppInfoUtils
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.preinstall.PreinstalledAppList
import com.example.bytedancebi.BiReport
import app.tracking.ValueProvider
import com.galtenor.kxqp.GameSdk
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.ui.InitialData
import com.galtenor.kxqp.util.ThreadUtil
import kotlin.math.abs

/**
 * 应用添加页面的 ViewModel
 *
 * - 获取游戏列表（本地 + 推荐）
 * - 搜索应用
 * - 添加应用到多开空间（AITD 安装）
 *
 * 状态 0 = 正常
 * 状态 1 = 安装中
 * 状态 2 = 安装成功
 * 状态 3 = 安装失败
 */
class AddGameViewModel2 : ViewModel() {

    companion object

    // ── 数据源 ──────────────────────────────────────────────────
    private val gameListLoader = AddGameViewModel()

    // ── 内部状态 ────────────────────────────────────────────────
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Time in milliseconds of the last accepted click. Starting at 0 lets the first click through,
     * since now minus 0 is far above the 1000 ms window.
     */
    private var lastClickTime = 0L

    // ── LiveData ────────────────────────────────────────────────

    /** 游戏列表：Triple(本地列表, 推荐列表, triggerAnimation) */
    private val _gameLists = MutableLiveData<Triple<List<AppInfo>, List<AppInfo>, Boolean>>()
    /**
     * The Boolean is true only for lists from loadGameLists. Lists from reloadGames and
     * startLoading carry false.
     */
    val gameLists: LiveData<Triple<List<AppInfo>, List<AppInfo>, Boolean>> = _gameLists

    /** 是否正在加载 */
    private val _isLoading = MutableLiveData(false)
    /**
     * Without the JvmName, this property's getter and the isLoading() function below would get the
     * same JVM signature, so the getter is renamed to getLoadingLiveData.
     */
    @get:JvmName("getLoadingLiveData")
    val isLoading: LiveData<Boolean> = _isLoading

    /** 消息 */
    private val _message = MutableLiveData<String>()
    /**
     * Receives the clicked package name, not display text, when an already-added package is
     * clicked without VIP status (see onItemClick).
     */
    val message: LiveData<String> = _message

    /** 状态码：0 = 正常，1 = 安装中，2 = 成功，3 = 失败 */
    private val _state = MutableLiveData(0)
    /**
     * Normally reads 1 during an add, then 2 or 3, then 0. It is written directly on the main
     * thread in the AITD callback and through postState from worker threads.
     */
    val state: LiveData<Int> = _state

    // ── 公开 API ────────────────────────────────────────────────

    /**
     * 加载游戏列表
     */
    fun loadGameLists(context: Context) {
        // This is the only list path that asks the UI to animate.
        gameListLoader.loadAppList(context) { localGames, recommendGames ->
            postLists(localGames, recommendGames, triggerAnimation = true)
        }
    }

    /**
     * 搜索 / 刷新列表
     *
     * @param query 搜索关键词
     */
    fun reloadGames(context: Context, query: String) {
        // The loading flag picks the source. After startLoading the query filters through
        // searchApps. Otherwise the query is ignored and the full list is reloaded.
        if (isLoading()) {
            gameListLoader.searchApps(query) { localGames, recommendGames ->
                postLists(localGames, recommendGames, triggerAnimation = false)
            }
        } else {
            gameListLoader.loadAppList(context) { localGames, recommendGames ->
                postLists(localGames, recommendGames, triggerAnimation = false)
            }
        }
    }

    /**
     * 开始加载（以空关键词搜索）
     */
    fun startLoading() {
        // setValue is used, so startLoading and stopLoading must be called on the main thread. The
        // flag is raised before the search so that later reloadGames calls take the search branch.
        _isLoading.value = true
        gameListLoader.searchApps("") { localGames, recommendGames ->
            postLists(localGames, recommendGames, triggerAnimation = false)
        }
    }

    /**
     * 停止加载
     */
    fun stopLoading() {
        // The lists are not refreshed here; they keep their last posted value until the next load.
        _isLoading.value = false
    }

    /**
     * 是否正在加载中
     */
    fun isLoading(): Boolean = _isLoading.value == true

    // ── 内部方法 ────────────────────────────────────────────────

    /**
     * 发布游戏列表到 UI 层
     */
    private fun postLists(
        localGames: List<AppInfo>,
        recommendGames: List<AppInfo>,
        triggerAnimation: Boolean
    ) {
        // LiveData.setValue requires the main thread, so the loader's callbacks must arrive there.
        _gameLists.value = Triple(localGames, recommendGames, triggerAnimation)
    }

    /**
     * 处理应用条目点击（添加/安装到多开空间）
     *
     * 按顺序依次：
     * 1. 快速连点过滤（1000ms 间隔）
     * 2. 点击上报
     * 3. 从推荐列表移除该应用
     * 4. 判断是否已添加
     * 5. 调用 AITD 执行安装，按结果继续添加
     */
    fun onItemClick(context: Context, app: AppInfo, uiInfo: ValueProvider) {
        // 1. 快速连点过滤
        if (isRapidClick()) return

        Log.d("AddGameViewModel", "onItemClick: $app")
        // gameLib is used as the package name for the report, the store, the checks and the
        // install.
        val pkg = app.gameLib

        // 2. 点击上报
        BiReport.getInstance()
            .putKey("da_activity", uiInfo.getValue())
            .putKey("da_pkg", pkg)
            .putKey("da_abi", AbiUtil.toAbiName(AbiUtil.getAbiInfo(context, pkg, null)))
            .putKey("da_view", "添加")
            .apply("da_click_app_add")

        // 3. 从推荐列表移除该应用
        val first = AbTestUtil.getFirst(context)
        val second = AbTestUtil.getSecond(context)
        // The recommend store is trimmed when first is 0 or second is anything but -1. For
        // example, first = 1 with second = -1 leaves it as is.
        if (first == 0 || second != -1) {
            val recommendGames = RecommendStore.recommNum
            if (!recommendGames.isNullOrEmpty()) {
                // The list is changed in place and then assigned back, so the store's setter
                // receives the trimmed list.
                recommendGames.removeAll { it.gameLib == pkg }
                RecommendStore.recommNum = recommendGames
            }
        }

        // 4. 判断是否已添加
        val addState = if (isAlreadyAdded(context, pkg)) -1 else 0
        // Copied for the AITD callback. It is -1 when the package is already in slot 0 and 0
        // otherwise.
        val adt = addState
        // One free clone per app: a second one is for VIP members, whom the message offers it.
        if (addState == -1 && !LoginStatusSender.isVip(context)) {
            // The add stops here and state is not touched. Observers get the package name so the
            // UI can offer the second clone.
            _message.value = pkg
            return
        }

        // 5. AITD 安装
        AITD.install(context, addState, pkg, object : AITD.ResultCallback {
            // Runs the add for every result type except 2. The type is passed on as addGameInner's
            // adt, not addState.
            override fun onResult(type: Int) {
                Log.d("AddGameViewModel", "onResult: $type")
                // setValue here means AITD must deliver onResult on the main thread.
                _state.value = 1  // 安装中状态
                if (type == 2) {
                    // 云端添加：发送广播后结束
                    val intent = Intent(context.packageName + ".action.add.cloud.app")
                    context.sendBroadcast(intent)
                    postState(2)
                } else {
                    // 标记微信云对话框
                    if (TextUtils.equals("com.tencent.mm", pkg) && adt == 0) {
                        // adt is always 0 inside this branch, so the key is always
                        // "wechat_dialog_for_cloud_0".
                        val key = "wechat_dialog_for_cloud_$adt"
                        // The flag is written once. Later first-time adds of the same package find
                        // it already true and skip the write.
                        if (!SpM.getBoolean(context, "app_info", key, false)) {
                            SpM.putBoolean(context, "app_info", key, true)
                        }
                    }

                    // 执行添加
                    addGameInner(context, pkg, app, true, type)
                }
            }
        })
    }

    /**
     * 内部添加逻辑
     *
     * 查找 slot → 注册应用 → 安装 → 发送添加成功广播
     *
     * @param needFallback 是否需要在找不到 APK 时回退到 NoSourceDirHelper 重新查找
     * @param adt 安装类型标记
     */
    private fun addGameInner(
        context: Context,
        packageName: String,
        app: AppInfo,
        needFallback: Boolean,
        adt: Int = -1
    ) {
        Log.d("AddGameViewModel", "addGameInner: ")
        // Everything below runs off the main thread. That is why results go through postState
        // instead of setting _state directly.
        ThreadUtil.execute {
            try {
                val versionManager = VersionManager.getInstance()
                // init runs before registerGame and addGameReally, which both query this manager.
                versionManager.init(context)

                // 找到可用的 slot 位置
                val slot = findInstallSlot(context, packageName)

                // 注册应用信息
                val apkPath = registerGame(versionManager, context, packageName, app, slot, adt)

                // An empty path means registerGame returned before writing any preference or
                // native-info record.
                if (TextUtils.isEmpty(apkPath)) {
                    // APK 路径无效，尝试用 NoSourceDirHelper 重新查找
                    if (needFallback) {
                        resolveAndAddGame(context, packageName, app, adt)
                    } else {
                        // Failure and reset are posted as two separate messages, so observers see
                        // 3 and then 0.
                        postState(3)
                        postState(0)
                    }
                    // Returning here skips the final postState(0). With a fallback, the state stays
                    // as last set until the retried add or the lookup posts its own result.
                    return@execute
                }

                // 执行实际安装
                addGameReally(context, versionManager, packageName, apkPath, slot, adt)

                // 发送添加成功事件
                notifyAddSuccess(context, versionManager, packageName)
                // The 0 posted after the try block follows this 2, and it also follows the 3 from
                // the catch branch.
                postState(2)
            } catch (e: Exception) {
                // Any exception from the slot search, the registration, the install or the
                // notifications ends up here, and state becomes 3 and then 0.
                e.printStackTrace()
                Log.d("AddGameViewModel", e.message ?: "")
                postState(3)
            }
            postState(0)
        }
    }

    /**
     * 当直接找不到 APK 时，用 NoSourceDirHelper 重新查找并添加
     */
    private fun resolveAndAddGame(context: Context, packageName: String, app: AppInfo, adt: Int) {
        // The lookup runs on the IO executor. A found path starts a new addGameInner, which queues
        // itself on ThreadUtil.execute again.
        ThreadUtil.executeIo {
            NoSourceDirHelper.getInstance()
                .findApkPath(context, packageName, app.name) { _, apkPath ->
                    if (!TextUtils.isEmpty(apkPath)) {
                        // needFallback is false so a second empty path cannot loop. The found path
                        // is not passed in, so registerGame queries the path again.
                        addGameInner(context, packageName, app, false, adt)
                    } else {
                        postState(3)
                        postState(0)
                    }
                }
        }
    }

    /**
     * 寻找安装用的多开空间 slot（uid）
     *
     * 从 slot 0 开始依次检查，返回第一个没有该包记录的 slot；
     * 所有 slot 都已有该包时返回 lastSlot + 1。
     */
    private fun findInstallSlot(context: Context, packageName: String): Int {
        // Scans slots 0 through slot count + 1. For example, a count of 2 gives lastSlot 3 and
        // checks slots 0 to 3.
        val lastSlot = SlotUtil.getSlotCount(context) + 1
        var result = 0
        var foundInSlot = false

        // Slot 0 is skipped when the package is already in the downloaded list. For other slots,
        // hasPkgInPrivSpace always returns false.
        for (i in 0..lastSlot) {
            // 私密空间（uid=0）中已有该包时跳过
            if (!hasPkgInPrivSpace(context, i, packageName)) {
                val leftSkInfo = AppInfoUtils.getInfosByUid(i)
                Log.d("AddGameViewModel", "run: skInfo = ${leftSkInfo?.size}")

                // A slot with no records (null or empty) is taken at once.
                if (leftSkInfo == null || leftSkInfo.size <= 0) {
                    // 该 slot 没有任何记录，直接用
                    return i
                }

                // 该 slot 的记录中没有该包时可用
                for (j in leftSkInfo.indices) {
                    val appPackageName = leftSkInfo[j].appPackageName
                    if (appPackageName == packageName) {
                        break
                    }
                    // Only reaching the final record without a match marks the slot as usable. For
                    // example, records [a, b] without the package give this slot, while [a, pkg]
                    // breaks out at pkg and moves on.
                    if (appPackageName != packageName && j == leftSkInfo.size - 1) {
                        result = i
                        foundInSlot = true
                        break
                    }
                }

                if (foundInSlot) {
                    return result
                }
                // 到最后一个 slot 仍不满足，新开一个 slot
                if (i == lastSlot) {
                    // Every scanned slot already holds the package, so one past the last is
                    // returned. For example, with a count of 2 the result is 4, which
                    // addGameReally later writes back as the slot count.
                    return i + 1
                }
            }
        }
        return result
    }

    /**
     * 注册应用信息到本地数据库
     *
     * 1. 获取 apkPath
     * 2. 保存图标
     * 3. 将该应用包名加入 slot 对应的安装记录
     * 4. 删除 SkInfoStore 中同 uid 同包名的旧记录
     * 5. 插入新的安装记录
     *
     * @param uid slot ID
     * @param adt 安装类型
     * @return apkPath（注册失败时返回 null）
     */
    private fun registerGame(
        versionManager: VersionManager,
        context: Context,
        packageName: String,
        app: AppInfo,
        uid: Int,
        adt: Int
    ): String? {
        // 获取 APK 路径
        val apkPath = if (versionManager.isInstalled(context, packageName)) {
            // For an installed package, the cached icon is dropped and VersionManager's existing
            // path is reused. Otherwise GameUtil's save path is used.
            GameUtil.getIconCache().remove(packageName)
            versionManager.getApkPath(packageName)
        } else {
            GameUtil.getApkSavePath(context, packageName)
        }

        if (TextUtils.isEmpty(apkPath)) {
            // Returns before any write, so a failed lookup leaves no partial records behind.
            return null
        }

        // 保存图标
        GameUtil.saveBitmap(GameUtil.toBitmap(app.icon), app.iconPath)
        // The icon is saved to iconPath first, then the bitmap is released and the resolved path
        // is kept on the AppInfo.
        app.bitmap = null
        app.apkPath = apkPath

        // 将该包加入 slot 记录
        val recordIds = PreferenceStore.getStringSet(context, "$uid")
        // The preference set is copied before the add. Since it is a set, adding an
        // already-recorded package changes nothing.
        val newIds = HashSet(recordIds)
        newIds.add(packageName)
        PreferenceStore.putStringSet(context, "$uid", newIds)

        // 已有该包记录时先删除，删除前更新其安装类型
        var foundExist = false
        val allSkInfo = AppInfoUtils.getAllInfos()
        // Records with the same uid and package are removed. The filtered list is saved only when
        // something matched, and the new record is then saved on its own with true.
        allSkInfo.removeAll { skInfo ->
            if (skInfo.uid == uid && skInfo.appPackageName == packageName) {
                foundExist = true
                skInfo.setAppInstallType(adt)
                true
            } else {
                false
            }
        }
        if (foundExist) {
            AppInfoUtils.saveInfos(allSkInfo, false)
        }

        // 插入新的 SkNativeInfo 记录
        val skNativeInfo = SkNativeInfoBean2().apply {
            appPackageName = packageName
            // Slot 0 keeps the plain name, and other slots get uid + 1 appended. For example,
            // "Game" in slot 2 becomes "Game3".
            appName = if (uid == 0) app.name else app.name + (uid + 1)
            iconPath = app.iconPath
            this.apkPath = apkPath
            this.uid = uid
            downloadStatus = app.downloadStatus
            flag = "${app.flag}"
            cid = app.cid
            gameId = app.gameId
            // Two different values are kept: the AppInfo's own adt field, and appInstallType from
            // the adt argument, which is the AITD result type.
            this.adt = app.adt
            showDotType = 2
            appInstallType = adt
        }
        AppInfoUtils.saveInfos(arrayListOf(skNativeInfo), true)

        return apkPath
    }

    /**
     * 真正的安装操作
     *
     * 1. 必要时先分配 slot
     * 2. 更新 slot 总数
     * 3. 安装，成功后通知 AppCloudHelper
     * 4. 更新缓存（GameUtil）
     */
    private fun addGameReally(
        context: Context,
        versionManager: VersionManager,
        packageName: String,
        apkPath: String?,
        uid: Int,
        adt: Int
    ) {
        // assignSlot is called only when hasSlot, queried with these fixed arguments, returns
        // true.
        if (versionManager.hasSlot(packageName, -1, 0, uid)) {
            versionManager.assignSlot(packageName, uid)
        }
        Log.d("AddGameViewModel", "addGameReally: gameLib = $packageName, $uid, ${PreinstalledAppList.packages.contains(packageName)}")
        // 如果 uid 超过当前最大 slot，更新 slot 总数
        if (uid > SlotUtil.getSlotCount(context)) {
            SlotUtil.setSlotCount(context, uid)
        }
        // 执行安装
        val result = versionManager.install(packageName, uid, false, false, false, adt)
        // The cloud helper and the recorded add time depend on a non-null install result. The
        // login-SDK import and game cache update below run either way.
        if (result != null) {
            AppCloudHelper.addApp(context, packageName, uid)
            // 如果是微信，记录添加时间
            if (TextUtils.equals(packageName, "com.tencent.mm")) {
                DualaidApkInfoUser.setAddMmTime(context)
            }
        }

        // 更新缓存
        GameUtilExt.getIntance().checkAndImportLoginSdk(context, packageName, uid)
        if (GameUtilExt.getIntance().appInfoMeta(packageName, context)) {
            GameUtilExt.getIntance().addGame(context)
        }
    }

    /**
     * 发送添加成功事件
     *
     * - 广播添加成功
     * - 如果是微信，发送网络变化广播
     * - 更新渠道信息并通知
     */
    private fun notifyAddSuccess(context: Context, versionManager: VersionManager, packageName: String) {
        // The package is recorded in VersionManager before the add broadcast goes out.
        versionManager.addPackage(packageName, VersionManager.ADD_TYPE)

        // 广播添加成功
        val intent = Intent(context.packageName + VersionManager.ACTION_ADD_SUFFIX)
        // Receivers of the package-qualified add action get types = 100.
        intent.putExtra("types", 100)
        Log.d("AddGameViewModel", "addSuccess: sendbroadcast ")
        context.sendBroadcast(intent)

        // 微信特殊处理：发送网络变化广播
        if (packageName == "com.tencent.mm" && AbiUtil.isPackageInstalled(context, "com.tencent.mm")) {
            val packages = ArrayList<String>()
            val networkChangeIntent = Intent("android.net.conn.CONNECTIVITY_CHANGE")
            packages.add("com.tencent.mm")
            GameSdk.getInstance().forwardBroadcast(networkChangeIntent, packages)
        }

        val newPackages = ArrayList<String>()
        newPackages.add(packageName)
        AddAppManager.getInstance(context).addPackages(newPackages)

        GameNotifier.notifyAdded(context, packageName)

        // 刷新渠道信息
        AddAppManager.getInstance(context).notifyChanged(context, false)
    }

    // ── 状态码辅助 ──────────────────────────────────────────────

    private fun postState(state: Int) {
        // Posting to the main looper lets this be called from any thread. Messages run in the
        // order posted, so 2 or 3 always lands before the 0 that follows.
        mainHandler.post {
            _state.value = state
        }
    }

    // ── 连点过滤 ────────────────────────────────────────────────

    private fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        // abs() gives the same 1000 ms window when the clock moves backwards. Rejected clicks
        // don't move lastClickTime, so clicks at 5000, 5600 and 6100 ms accept the first and the
        // third.
        if (abs(now - lastClickTime) < 1000) return true
        lastClickTime = now
        return false
    }

    // ── 是否已添加 ───────────────────────────────────────────────

    /**
     * 判断应用是否已添加到多开空间（uid = 0）
     *
     * 逻辑：
     * 1. 添加微信且私密空间中已有微信时直接返回 true
     * 2. 从本地记录查询 uid=0 的安装记录
     * 3. 遍历 SkInfoStore 中所有 uid=0 的记录，不一致时清理本地记录
     *
     * @param packageName 包名
     * @return true=已添加，false=未添加
     */
    private fun isAlreadyAdded(context: Context, packageName: String): Boolean {
        // Slot 0 is checked only against the preference set, the native records and this
        // downloaded list.
        val installApps = InitialData.getInstance(context).getMDownloadedAppList(1)

        // For the special-cased package, a match in the downloaded list counts as added, whatever
        // the preferences hold.
        if (TextUtils.equals("com.tencent.mm", packageName) && installApps.isNotEmpty()) {
            for (i in installApps.indices) {
                if (TextUtils.equals("com.tencent.mm", installApps[i].appPackageName)) {
                    return true
                }
            }
        }

        // 查询本地安装记录
        val localGames = PreferenceStore.getStringSet(context, "0")
        val newLocalGames = HashSet(localGames)

        // The native records are checked only when slot 0's preference set already names the
        // package. Otherwise the result is false.
        if (localGames.contains(packageName)) {
            val skInfo = AppInfoUtils.getAllInfos()
            // With no native records at all, the whole slot-0 set is cleared, not just this
            // package.
            if (skInfo.isEmpty()) {
                // 所有安装记录都为空，清除本地记录并返回未添加
                newLocalGames.clear()
                PreferenceStore.putStringSet(context, "0", newLocalGames)
                return false
            }
            for (i in skInfo.indices) {
                if (skInfo[i].uid == 0) {
                    if (skInfo[i].appPackageName == packageName) {
                        return true
                    }
                    // 遍历到最后一个都没找到，说明记录不一致，需要清理
                    if (i == skInfo.size - 1) {
                        newLocalGames.remove(packageName)
                        PreferenceStore.putStringSet(context, "0", newLocalGames)
                    }
                }
            }
        }
        return false
    }

    /**
     * 查询私密空间中是否已有该应用
     *
     * @param uid slot ID
     * @param packageName 包名
     * @return true=已存在
     */
    private fun hasPkgInPrivSpace(context: Context, uid: Int, packageName: String): Boolean {
        Log.d("AddGameViewModel", "privSpacHasPkg: $uid, $packageName")
        // 只检查 uid=0
        if (uid != 0) return false

        // This is the same downloaded list, queried with 1, that isAlreadyAdded uses for its early
        // check.
        val list = InitialData.getInstance(context).getMDownloadedAppList(1)
        if (list != null) {
            Log.d("AddGameViewModel", "privSpacHasPkg: ${list.size}")
            for (i in list.indices) {
                if (list[i].appPackageName == packageName) {
                    Log.d("AddGameViewModel", "privSpacHasPkg: contains $uid, $packageName")
                    return true
                }
            }
        }
        return false
    }

    // ── 清理 ────────────────────────────────────────────────────

    fun release() {
        // Drops state updates that are still queued, so adds finishing after release don't write
        // to _state. Work already running on the executors is not stopped.
        mainHandler.removeCallbacksAndMessages(null)
        gameListLoader.release()
    }
}
