/*
 * Builds the add-game screen's lists. loadAppList starts background loads through GameListManager,
 * whose success or failure callback posts updateAppList to the main thread. updateAppList sorts
 * the loaded apps and drops games already added, and when the privacy setting is on it keeps up to
 * five not-added recommendations. searchApps filters a copy of the last built gameList, so before
 * the first update it returns an empty list. release drops pending posts and the stored context
 * and callback, after which late load results are ignored.
 */
package com.selrinor.da.nui.module.addgame

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.selrinor.da.nui.AppComparator
import com.selrinor.diagnostics.AppInfo
import com.galtenor.kxqp.PinyinParser as PinyinConverter
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.ad.GameListManager
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.selrinor.da.nui.util.VMFU
import com.galtenor.kxqp.util.ContextManager
import com.galtenor.kxqp.util.ThreadUtil
import java.util.Collections
import java.util.Locale

/**
 * 添加游戏的ViewModel
 */
class AddGameViewModel {
    companion object {
        private const val TAG = "AddGameViewModel"
    }

    private val comparator = AppComparator()
    /**
     * Bound to the main looper, so every posted list update runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val pyParser: PinyinConverter = PinyinConverter.getInstance()

    private val gameList = mutableListOf<AppInfo>()
    private val recommendList = mutableListOf<AppInfo>()

    /**
     * Kept from loadAppList so the load callback can rebuild the lists later; release() nulls both
     * to stop further updates.
     */
    private var fetchContext: Context? = null
    private var fetchCallback: ((List<AppInfo>, List<AppInfo>) -> Unit)? = null

    fun loadAppList(
        context: Context,
        onFetchDataCallback: (
            list: List<AppInfo>,
            recommendList: List<AppInfo>
        ) -> Unit
    ) {
        val contextManager = ContextManager.getInstance()
        contextManager.init(context)

        val versionManager = VersionManager.getInstance()
        versionManager.init(context)


        fetchContext = context
        fetchCallback = onFetchDataCallback
        // Registered before the background loads start; success and failure both rebuild the lists
        // from whatever GameListManager currently holds.
        GameListManager.setCallback(object : GameListManager.Callback {
            override fun onSuccess() {
                postAppListUpdate()
            }

            override fun onFailure() {
                postAppListUpdate()
            }

        })

        // Recommendations load before the app list within one task; the version check runs as a
        // separate task.
        ThreadUtil.execute {
            GameListManager.loadRecommendList(context, true)
            GameListManager.loadAppList(context)
            VMFU.getInstance(context).init()
        }

        ThreadUtil.execute {
            versionManager.checkVersion()
        }
    }

    private fun postAppListUpdate() {
        // Posting to the main looper makes the list rebuild and the callback run on the main
        // thread; after release() the fields are null and nothing runs.
        handler.post {
            val ctx = fetchContext ?: return@post
            val cb = fetchCallback ?: return@post
            updateAppList(ctx, cb)
        }
    }

    /**
     * call in mainThread
     */
    @Synchronized
    private fun updateAppList(
        context: Context,
        onFetchDataCallback: (
            list: List<AppInfo>,
            recommendList: List<AppInfo>
        ) -> Unit
    ) {
        Log.d(TAG, "updateAppList: ")
        recommendList.clear()
        gameList.clear()
        // Copies are taken so that sorting and iterating do not touch GameListManager's own lists.
        val recommendGameList = ArrayList(GameListManager.getRecommendList())
        val list: MutableList<AppInfo> = ArrayList(GameListManager.getAppList())
        Collections.sort<AppInfo>(list, comparator)

        // 推荐游戏最多5个
        val MAX_DISPLAY_RECOMMEND = 5

        val privacySettingSwitch = PreferenceStore.getBoolean(
            context,
            "privacy_setting_status"
        )
        Log.d(TAG, "updateAppList: privacySettingSwitch = " + privacySettingSwitch)

        //添加并过滤掉推荐游戏列表中已添加的游戏
        if (privacySettingSwitch) {
            for (info in recommendGameList) {
                if (recommendList.size < MAX_DISPLAY_RECOMMEND) {
                    if (info != null && !GameListManager.isAdded(
                            context,
                            info.packageName
                        )
                    ) {
                        recommendList.add(info)
                    }
                } else {
                    //如果5个推荐游戏已装满就直接跳出循环
                    break
                }
            }
        }

        for (info in list) {
            //将非隐私游戏列表中已添加的游戏过滤掉
            if (info != null && !GameListManager.isAdded(
                    context,
                    info.packageName
                )
            ) {
                gameList.add(info)
            }
        }
        // The callback receives the fields themselves, so a later rebuild clears the lists it was
        // given, and searchApps clears recommendList.
        onFetchDataCallback.invoke(gameList, recommendList)
    }

    /**
     * 搜索游戏
     */
    fun searchApps(
        keyword: String?, onFetchDataCallback: (
            list: List<AppInfo>,
            recommendList: List<AppInfo>
        ) -> Unit
    ) {
        // A null keyword returns without calling back; an empty one skips filtering and returns
        // the whole sorted copy of gameList with no recommendations.
        if (keyword == null) return
        recommendList.clear()
        // 应用列表上处理
        val list: MutableList<AppInfo> = ArrayList(gameList)

        if (!TextUtils.isEmpty(keyword)) {
            if (keyword.matches("[a-zA-Z]+".toRegex())) {
                //输入字符属于字母字符类型
                Log.d(
                    TAG,
                    "您输入的属于字符类型"
                )
                // An app is kept when the uppercased keyword contains its converted name, or when
                // its converted name starts with the converted keyword. For example, if getSelling
                // gives ABC for a name and AB for the keyword, ABC starts with AB and the app
                // stays.
                list.removeAll { info: AppInfo ->
                    val pinyin = pyParser.getSelling(info.gameName)
                    val isContains =
                        (keyword.uppercase(Locale.getDefault())
                            .indexOf(
                                pinyin.uppercase(
                                    Locale.getDefault()
                                )
                            ) != -1
                                ||
                                pinyin.uppercase(Locale.getDefault())
                                    .startsWith(
                                        pyParser.getSelling(keyword).uppercase(
                                            Locale.getDefault()
                                        )
                                    )
                                )
                    !isContains
                }
            } else {
                // Letters mixed with other characters also take this branch; GameNameFilter
                // removes every app whose gameName does not contain the keyword, matched
                // case-sensitively.
                list.removeAll(GameNameFilter(keyword))
            }
        }
        Collections.sort<AppInfo>(
            list,
            comparator
        )
        onFetchDataCallback.invoke(list, recommendList)
    }

    fun release() {
        // Removing queued posts stops an already scheduled update from reaching the callback after
        // release.
        handler.removeCallbacksAndMessages(null)
        fetchContext = null
        fetchCallback = null
    }

    private class GameNameFilter(private val keyword: String) :
        (AppInfo) -> Boolean {
        override fun invoke(info: AppInfo): Boolean {
            val appName = info.gameName
            if (appName.contains(keyword)) {
                return false
            }
            return true
        }
    }
}
