/*
 * Backs a screen that lists games and adds a chosen one to a numbered slot. List requests go to a
 * wrapped AddGameViewModel loader, whose callbacks publish a Triple of local list, recommended
 * list and a reload flag. The loading flag decides whether a filter call filters or rebuilds the
 * lists. A click is debounced, reported and passed to AITD.selectInstallType, whose result either
 * ends as a cloud add or starts addGame on a worker thread. addGame picks a slot with getSlot,
 * persists the entry in saveGameData, then runs installGameAddon and finalizeInstall, reporting
 * progress as integer codes on stateLiveData through the main-thread handler.
 */
package app.game.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bridge.NativeBridge
import com.android.app.manager.AITD
import com.selrinor.diagnostics.AppInfo
import com.selrinor.diagnostics.BaseGameUtil
import com.selrinor.diagnostics.GameUtil
import com.selrinor.diagnostics.SlotHelper
import com.selrinor.diagnostics.SyncHelper
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.privacy.AbiUtil
import com.selrinor.da.nui.privacy.AddAppManager
import com.selrinor.da.nui.privacy.AllAppActivity
import com.selrinor.da.nui.privacy.AppListAdapter
import com.selrinor.da.nui.privacy.PrivacyHelper
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.selrinor.da.nui.privacy.gesturelock.SkInfoStore
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.torsarix.nui.GameSdkManager
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.ui.InitialData
import com.galtenor.kxqp.util.ThreadUtil
import config.ConfigUtil
import constants.PackageConstants
import kotlin.math.abs
import path.PathUtil
import record.PkgRecorder
import app.tracking.ValueProvider

class AddGameViewModel2 : ViewModel() {

    /**
     * The loader that builds the lists; its callbacks are forwarded to postGameLists, and
     * cancelPending clears them.
     */
    private val gameLoader = AddGameViewModel()
    /**
     * State changes from worker threads go through this handler, and cancelPending drops anything
     * still queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val loadingLiveData = MutableLiveData<Boolean>(false)
    /**
     * Holds the local list, the recommended list, and true when the lists came from reload rather
     * than from a filter or startLoading.
     */
    private val gameListLiveData = MutableLiveData<Triple<List<AppInfo>, List<AppInfo>, Boolean>>()
    private val messageLiveData = MutableLiveData<String>()
    /**
     * Status codes set in this class: 1 when the install-type result arrives, 2 after a completed
     * add, 3 on failure, and 0 once an attempt ends.
     */
    private val stateLiveData = MutableLiveData<Int>(0)

    /**
     * Time of the last accepted click, in milliseconds; only isRapidClick reads or writes it.
     */
    private var lastClickTime = 0L

    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData

    fun getGameListLiveData(): LiveData<Triple<List<AppInfo>, List<AppInfo>, Boolean>> = gameListLiveData

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getStateLiveData(): LiveData<Int> = stateLiveData

    fun startLoading() {
        // setValue is used, so this must run on the main thread; the flag also switches
        // updateFilter into keyword filtering.
        loadingLiveData.value = true
        gameLoader.filterGames("") { localList, recommendList ->
            postGameLists(localList, recommendList, false)
        }
    }

    fun stopLoading() {
        loadingLiveData.value = false
    }

    fun updateFilter(context: Context, keyword: String) {
        // While loading is true the keyword filters the loaded lists; otherwise the keyword is
        // ignored and the lists are rebuilt from the context, for example after stopLoading.
        if (loadingLiveData.value == true) {
            gameLoader.filterGames(keyword) { localList, recommendList ->
                postGameLists(localList, recommendList, false)
            }
        } else {
            gameLoader.initAppList(context) { localList, recommendList ->
                postGameLists(localList, recommendList, false)
            }
        }
    }

    fun reload(context: Context) {
        // Same rebuild as the non-loading branch of updateFilter, but the published Triple carries
        // true so observers can tell a reload apart.
        gameLoader.initAppList(context) { localList, recommendList ->
            postGameLists(localList, recommendList, true)
        }
    }

    fun cancelPending() {
        // Passing null removes every queued runnable, so pending postState updates, such as a
        // trailing 0, are dropped too.
        mainHandler.removeCallbacksAndMessages(null)
        gameLoader.clearCallbacks()
    }

    fun isLoading(): Boolean {
        return loadingLiveData.value == true
    }

    // Picks the first slot whose stored entries do not already contain this package.
    fun getSlot(context: Context, lib: String): Int {
        var slot = 0
        // maxSlot is one past the stored highest slot, so the search covers every used slot plus
        // one more. Example: a stored max of 1 gives maxSlot 2, and slots 0, 1 and 2 are tried in
        // order.
        val maxSlot = SlotHelper.getMaxSlot(context) + 1
        if (maxSlot < 0) return 0

        var found = false
        var i = 0
        while (true) {
            // Only slot 0 can be rejected here, when the package already sits in the downloaded
            // list; a rejected slot goes straight to the end check below.
            val isOldPrivateSpace = privSpaceHasPkg(context, i, lib)
            if (!isOldPrivateSpace) {
                val skInfo = SkInfoStore.filterByUid(i)
                LogUtil.d(TAG, "run: skInfo = ${skInfo?.size}")
                // A slot with no stored entries is free at once.
                if (skInfo == null || skInfo.size <= 0) {
                    found = true
                    slot = i
                    break
                }

                // The inner loop stops early on a match; reaching the last index without one means
                // this slot lacks the package. A one-entry slot holding another package is picked
                // on its first pass.
                for (index in skInfo.indices) {
                    val pkg = skInfo[index].appPackageName
                    if (pkg == lib) {
                        break
                    }

                    if (pkg != lib && index == skInfo.size - 1) {
                        found = true
                        slot = i
                        break
                    }
                }
                if (found) {
                    break
                }
                // Every slot up to maxSlot holds the package, so the next number is returned.
                // Example: maxSlot 2 with all three slots taken yields 3, which installGameAddon
                // later stores as the new maximum.
                if (i == maxSlot) {
                    slot = i + 1
                    break
                }
            }

            // Also ends the loop when the last slot was rejected by privSpaceHasPkg, in which case
            // slot keeps its starting value of 0.
            if (i == maxSlot) {
                break
            }
            i++
        }
        return slot
    }

    fun privSpaceHasPkg(context: Context, spaceId: Int, pkgName: String): Boolean {
        LogUtil.d(TAG, "privSpacHasPkg: $spaceId, $pkgName")
        // Only space 0 is compared with the downloaded list fetched with argument 1; any other id
        // returns false without reading that list.
        if (spaceId != 0) return false
        val list = InitialData.getInstance(context).getMDownloadedAppList(1)
        if (list != null) {
            LogUtil.d(TAG, "privSpacHasPkg: ${list.size}")
            for (i in list.indices) {
                val appInfo = list[i]
                if (appInfo.appPackageName == pkgName) {
                    LogUtil.d(TAG, "privSpacHasPkg: contains $spaceId, $pkgName")
                    return true
                }
            }
        }
        return false
    }

    fun hasPkgInMainSpace(context: Context, lib: String): Boolean {
        val privAppList = InitialData.getInstance(context).getMDownloadedAppList(1)
        // For MAIN_PACKAGE, its entry in this list makes the result true, before the slot-0 set
        // is even read.
        if (TextUtils.equals(PackageConstants.MAIN_PACKAGE, lib) && privAppList.isNotEmpty()) {
            for (i in privAppList.indices) {
                if (TextUtils.equals(PackageConstants.MAIN_PACKAGE, privAppList[i].appPackageName)) {
                    return true
                }
            }
        }

        // A copy of the slot-0 name set is taken so it can be edited and written back whole.
        val pkgSet = HashSet<String>(PreferenceStore.getStringSet(context, "0"))
        if (pkgSet.contains(lib)) {
            val list = SkInfoStore.getSkInfoListBean()
            // With no stored entries at all, the whole slot-0 set is emptied, not just this
            // package.
            if (list.isEmpty()) {
                pkgSet.clear()
                PreferenceStore.putStringSet(context, "0", pkgSet)
                return false
            }

            // Only entries owned by slot 0 count. The package leaves the set only when the list's
            // last entry belongs to slot 0 and is not a match, so a list ending with another
            // slot's entry leaves the set unchanged.
            for (index in list.indices) {
                val skNativeInfoBean = list[index]
                if (skNativeInfoBean.uid == 0) {
                    if (skNativeInfoBean.appPackageName == lib) {
                        return true
                    }
                    if (index == list.size - 1) {
                        pkgSet.remove(lib)
                        PreferenceStore.putStringSet(context, "0", pkgSet)
                    }
                }
            }
        }
        return false
    }

    fun handleItemClick(context: Context, game: AppInfo, uiInfo: ValueProvider) {
        // A click within one second of the last accepted one is dropped before any reporting.
        if (isRapidClick()) return
        LogUtil.d(TAG, "onItemClick: $game")
        val lib: String = game.gameLib

        BiReport.getInstance()
            .putKey("da_activity", uiInfo.value)
            .putKey("da_pkg", lib)
            .putKey("da_abi", AbiUtil.formatAbi(AbiUtil.getAbiList(context, lib, null)))
            .putKey("da_view", "\u6dfb\u52a0")
            .apply("da_click_app_add")

        val flag = ConfigUtil.getFlag(context)
        val type = ConfigUtil.getType(context)
        // The clicked game is removed from the shared recommended list and the list is written
        // back to the adapter's static field.
        if (flag == 0 || type != -1) {
            val recommendList = AppListAdapter.recommendList
            if (recommendList != null && recommendList.size > 0) {
                recommendList.removeAll { it.gameLib == lib }
                AppListAdapter.recommendList = recommendList
            }
        }

        // -1 when the package is already recorded in slot 0, otherwise 0; the callback compares
        // the same value with 0.
        val installMode = if (hasPkgInMainSpace(context, lib)) -1 else 0
        AITD.selectInstallType(context, installMode, lib, object : AITD.OnResultListener {
            override fun onResult(status: Int) {
                LogUtil.d(TAG, "onResult: $status")
                // setValue here requires the callback to run on the main thread; later codes
                // arrive through postState.
                stateLiveData.value = 1
                // Status 2 ends the flow with a broadcast and state 2 without calling addGame; any
                // other status is passed to addGame as the install type.
                if (status == 2) {
                    context.sendBroadcast(Intent(context.packageName + ".action.add.cloud.app"))
                    postState(2)
                } else {
                    // The preference flag is set once for MAIN_PACKAGE in mode 0 and is never
                    // cleared here.
                    if (TextUtils.equals(PackageConstants.MAIN_PACKAGE, lib) && installMode == 0 &&
                        !SpM.getBoolean(context, "app_info", "wechat_dialog_for_cloud_$installMode", false)) {
                        SpM.putBoolean(context, "app_info", "wechat_dialog_for_cloud_$installMode", true)
                    }
                    addGame(context, lib, game, true, status)
                }
            }
        })
    }

    fun addGame(context: Context, libName: String, game: AppInfo, needFetchGameInfo: Boolean, installType: Int = -1) {
        LogUtil.d(TAG, "addGameInner: ")
        // The work below runs off the main thread, which is why results go through postState
        // rather than setting LiveData directly.
        ThreadUtil.runOnWorker {
            try {
                val versionManager = VersionManager.getInstance()
                versionManager.initContext(context)

                // The slot must be chosen before saveGameData, which records the package under
                // that slot's key.
                val slot = getSlot(context, libName)
                // An empty path means no APK was located; the entries saved inside remain even
                // then.
                val apkPath = saveGameData(versionManager, context, libName, game, slot, installType)
                LogUtil.d(TAG, "addGameInner: apkPath = $apkPath")
                if (TextUtils.isEmpty(apkPath)) {
                    if (needFetchGameInfo) {
                        ThreadUtil.runInBackground {
                            NativeBridge.getInstance().fetchGameInfo(context, libName, game.name) { _, realGameLib ->
                                if (!TextUtils.isEmpty(realGameLib)) {
                                    // Once the fetch reports a real library, the add is retried
                                    // with fetching disabled.
                                    addGame(context, libName, game, false, installType)
                                } else {
                                    postState(3)
                                    postState(0)
                                }
                            }
                        }
                    } else {
                        postState(3)
                        postState(0)
                    }
                    // Returning here skips postState(0). With a fetch, the state stays as it was
                    // until the retried add or the fetch posts its own result, and the fetch
                    // retries at most once because the retry passes needFetchGameInfo = false.
                    return@runOnWorker
                } else {
                    installGameAddon(context, versionManager, libName, apkPath, slot, installType)
                    finalizeInstall(context, versionManager, libName)
                    postState(2)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.d(TAG, e.message ?: "")
                postState(3)
            }
            // Reached after success or after the catch, so each attempt that does not return early
            // ends with 0 following 2 or 3.
            postState(0)
        }
    }

    private fun saveGameData(versionManager: VersionManager, context: Context, libName: String, game: AppInfo, slot: Int, installType: Int): String? {
        // An installed lib is prepared first and its path comes from VersionManager; otherwise
        // GameUtil supplies the path.
        var apkPath = if (versionManager.isInstalled(context, libName)) {
            GameUtil.getInstance().prepareLib(libName)
            versionManager.getApkPath(libName)
        } else {
            GameUtil.getInstance().getApkPath(libName)
        }

        if (TextUtils.isEmpty(apkPath)) {
            // The fallback is the app path plus "base.apk", used only for MAIN_PACKAGE or when
            // supportZhuoyitong is true; otherwise the empty path goes back to addGame.
            if (TextUtils.equals(libName, PackageConstants.MAIN_PACKAGE) || DualaidApkInfoUser.supportZhuoyitong(context)) {
                apkPath = PathUtil.getAppPath(context, libName) + "base.apk"
            }
        }

        val bitmap = BaseGameUtil.drawableToBitmap(game.icon)
        GameUtil.cacheIcon(bitmap, game.iconPath)
        // The icon is written to its cache path and the in-memory bitmap released before the entry
        // is stored.
        game.iconBitmap = null
        game.apkPath = apkPath

        // Each slot keeps its package names under a preference key equal to the slot number, e.g.
        // "2" for slot 2; hasPkgInMainSpace reads key "0".
        val pkgSet = HashSet(PreferenceStore.getStringSet(context, "$slot"))
        pkgSet.add(libName)
        PreferenceStore.putStringSet(context, "$slot", pkgSet)

        var isRemove = false
        val originList = SkInfoStore.getSkInfoListBean()
        // Any earlier entry for this slot and package is removed and the list rewritten before the
        // new entry is saved.
        originList.removeAll {
            if (it.uid == slot && it.appPackageName == libName) {
                isRemove = true
                it.appInstallType = installType
                true
            } else false
        }
        if (isRemove) {
            SkInfoStore.saveInfoList(originList, false)
        }

        val skInfo = SkNativeInfoBean2().apply {
            appPackageName = libName
            // Slots after 0 get a numbered display name: slot 1 becomes the name plus 2, slot 2
            // the name plus 3.
            appName = if (slot == 0) game.name else game.name + (slot + 1)
            this.iconPath = game.getIconPath()
            this.apkPath = apkPath
            this.uid = slot
            downloadStatus = game.downloadStatus
            flag = "${game.flag}"
            cid = game.cid
            gameId = game.gameId
            adt = game.adt
            showDotType = 2
            appInstallType = installType
        }
        SkInfoStore.saveInfoList(arrayListOf(skInfo), true)
        LogUtil.d(TAG, "saveAddAppData: apkPath = $apkPath")
        return apkPath
    }

    private fun installGameAddon(context: Context, versionManager: VersionManager, libName: String, apkPath: String?, slot: Int, installType: Int) {
        if (versionManager.needsUpdate(libName, -1, 0, slot)) {
            versionManager.updateLib(libName, slot)
        }
        Log.d("AddGameViewModel", "addGameReally: gameLib = $libName, $slot, ${PackageConstants.SPECIAL_PACKAGES.contains(libName)}")
        // The stored maximum is raised when getSlot returned a number past it, so the next search
        // covers that slot.
        if (slot > SlotHelper.getMaxSlot(context)) {
            SlotHelper.setMaxSlot(context, slot)
        }

        val localApp = versionManager.getLocalApp(libName, slot)
        LogUtil.d(TAG, "addGameReally: addLocalPkg = $localApp")
        // Recording happens only when VersionManager returns a local app for this slot;
        // MAIN_PACKAGE also stores its add time.
        if (localApp != null) {
            PkgRecorder.record(context, libName, slot)
            if (TextUtils.equals(libName, PackageConstants.MAIN_PACKAGE)) {
                DualaidApkInfoUser.setAddMmTime(context)
            }
        }
        PrivacyHelper.markAdded(context, libName)
        GameUtil.getInstance().recordGame(context, libName, slot)
        if (GameUtil.getInstance().isGameReady(libName, context)) {
            GameUtil.getInstance().refreshGameList(context)
        }
    }

    private fun finalizeInstall(context: Context, versionManager: VersionManager, libName: String) {
        versionManager.recordAddType(libName, VersionManager.ADD_TYPE)
        val addIntent = Intent(context.packageName + VersionManager.ACTION_SUFFIX)
        addIntent.putExtra("types", 100)
        LogUtil.d(TAG, "addSuccess: sendbroadcast ")

        // The intent goes out either as the activity's result or as a broadcast, never both.
        if (!(context is AllAppActivity && context.setReturnResult(addIntent))) {
            context.sendBroadcast(addIntent)
        }

        // Only MAIN_PACKAGE with a supported ABI gets a connectivity-change intent dispatched to
        // it through GameSdkManager.
        if (libName == PackageConstants.MAIN_PACKAGE && AbiUtil.isSupported(context, libName)) {
            val dispatchList = ArrayList<String>()
            val connectIntent = Intent("android.net.conn.CONNECTIVITY_CHANGE")
            dispatchList.add(libName)
            GameSdkManager.getInstance().dispatchIntent(connectIntent, dispatchList)
        }

        val notifyList = ArrayList<String>().apply { add(libName) }
        AddAppManager.getInstance(context).addPackages(notifyList)

        SyncHelper.notifyAdded(context, libName)
        AddAppManager.getInstance(context).notifyChanged(context, false)
    }

    private fun postGameLists(localList: List<AppInfo>, recommendList: List<AppInfo>, isRecommend: Boolean) {
        // setValue, so the loader's callbacks must arrive on the main thread.
        gameListLiveData.value = Triple(localList, recommendList, isRecommend)
    }

    private fun postState(state: Int) {
        // Handler.post keeps the codes in order and delivers each one, whereas LiveData.postValue
        // could merge a 3 and the following 0 into just 0.
        mainHandler.post {
            stateLiveData.value = state
        }
    }

    private fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        // abs stops a clock set backwards from blocking clicks; a rejected click does not move
        // lastClickTime, so the one-second window counts from the last accepted click.
        return if (abs(now - lastClickTime) < 1000L) {
            true
        } else {
            lastClickTime = now
            false
        }
    }

    companion object {
        private const val TAG = "AddGameViewModel"
    }
}
