/*
 * Builds the local and recommended game lists and passes both to a caller-supplied callback.
 * initAppList stores the context and callback, registers a search-done listener, and starts the
 * prefetch and the version check on worker threads. When the search finishes, postAppList runs
 * updateAppList on the main thread. filterGames reads the localGames built by updateAppList, so it
 * returns an empty list before the first update. clearCallbacks drops pending posts and the stored
 * references.
 */
package app.game.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.android.app.game.SearchGameListUtil
import com.selrinor.diagnostics.AppInfo
import com.selrinor.diagnostics.AppNameComparator
import com.selrinor.diagnostics.GameUtil
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.selrinor.da.nui.util.VMFU
import com.galtenor.kxqp.PinyinUtil
import com.galtenor.kxqp.util.GameCacheManager
import com.galtenor.kxqp.util.ThreadUtil
import java.util.Collections
import java.util.Locale

class AddGameViewModel {
    
    companion object {
        private const val TAG = "AddGameViewModel"
        
        /**
         * Runs on a worker thread: hot list first, then the app info query, then the sync.
         */
        private fun prefetchGameList(context: Context) {
            SearchGameListUtil.getHotListForAddGame(context, true)
            SearchGameListUtil.checkNeedQueryApplicationInfo(context)
            VMFU.getInstance(context).sync()
        }
        
        private fun checkVersion(versionManager: VersionManager) {
            versionManager.checkVersion()
        }
    }
    
    private val mainHandler = Handler(Looper.getMainLooper())
    private val appSorter = AppNameComparator()
    private val pinyinUtil = PinyinUtil.getInstance()
    
    /**
     * The callbacks receive these same instances, so a later clear() also empties lists the caller
     * still holds.
     */
    private val localGames = ArrayList<AppInfo>()
    private val recommendedGames = ArrayList<AppInfo>()

    /**
     * Kept so postAppList can reach them after an asynchronous search; clearCallbacks nulls them
     * so late results are ignored.
     */
    private var fetchContext: Context? = null
    private var fetchCallback: ((List<AppInfo>, List<AppInfo>) -> Unit)? = null
    
    fun clearCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
        fetchContext = null
        fetchCallback = null
    }
    
    fun initAppList(
        context: Context,
        onFetchDataCallback: (List<AppInfo>, List<AppInfo>) -> Unit
    ) {
        GameCacheManager.getInstance().initialize(context)
        
        val versionManager = VersionManager.getInstance().apply { initialize(context) }
        
        fetchContext = context
        fetchCallback = onFetchDataCallback
        // Success and failure both rebuild the lists, so the callback still fires when the search
        // fails.
        SearchGameListUtil.setSearchDoneCallback(object : SearchGameListUtil.SearchDoneCallback {
            override fun onSuccess() = postAppList()
            override fun onFailure() = postAppList()
        })

        ThreadUtil.execute { prefetchGameList(context) }

        ThreadUtil.execute { checkVersion(versionManager) }
    }
    
    fun filterGames(keyword: String?, onFetchDataCallback: (List<AppInfo>, List<AppInfo>) -> Unit) {
        // A null keyword returns without invoking the callback; an empty one passes every local
        // game through, sorted.
        keyword ?: return
        
        // Filtered results always go out with an empty recommended list.
        recommendedGames.clear()
        val filtered = ArrayList(localGames)
        
        if (!TextUtils.isEmpty(keyword)) {
            // Only pure ASCII letters take the pinyin path; mixed input such as "a1" uses the
            // plain substring match.
            if (keyword.matches("[a-zA-Z]+".toRegex())) {
                Log.d(TAG, "您输入的属于字符类型")
                // Latin input is matched against the pinyin of the game name.
                filtered.removeAll { info ->
                    val pinyin = pinyinUtil.getSelling(info.gameName)
                    val inputUpper = keyword.uppercase(Locale.getDefault())
                    val pinyinUpper = pinyin.uppercase(Locale.getDefault())
                    
                    // A game is kept if the uppercased keyword contains the game's whole pinyin,
                    // or if that pinyin starts with the keyword's own pinyin; for example, the
                    // keyword "XABCX" keeps a game whose pinyin is "ABC".
                    !(inputUpper.indexOf(pinyinUpper) != -1 ||
                        pinyinUpper.startsWith(pinyinUtil.getSelling(keyword).uppercase(Locale.getDefault())))
                }
            } else {
                // Case-sensitive substring match on the displayed name.
                filtered.removeAll { info ->
                    !info.gameName.contains(keyword)
                }
            }
        }
        
        Collections.sort(filtered, appSorter)
        onFetchDataCallback.invoke(filtered, recommendedGames)
    }
    
    private fun postAppList() {
        // The fields are read when the post runs, not when it is queued, so clearCallbacks in
        // between turns it into a no-op.
        mainHandler.post {
            val ctx = fetchContext ?: return@post
            val cb = fetchCallback ?: return@post
            updateAppList(ctx, cb)
        }
    }
    
    /**
     * Locks on this instance; filterGames takes no lock and reads localGames directly.
     */
    @Synchronized
    fun updateAppList(context: Context, onFetchDataCallback: (List<AppInfo>, List<AppInfo>) -> Unit) {
        Log.d(TAG, "updateAppList: ")
        
        recommendedGames.clear()
        localGames.clear()
        
        // Copies are made so that the prepare calls and the sort do not change the lists held by
        // SearchGameListUtil.
        val whiteList = ArrayList<AppInfo>(SearchGameListUtil.getWhiteList())
        val localList = ArrayList<AppInfo>(SearchGameListUtil.getLocalList())
        
        GameUtil.prepareWhiteList(context, whiteList)
        GameUtil.prepareLocalList(context, localList)
        Collections.sort(localList, appSorter)
        
        // A missing preference counts as true; when it is false, the recommended list stays empty.
        val privacySettingSwitch = PreferenceStore.getBooleanDefaultTrue(context, "privacy_setting_status")
        Log.d(TAG, "updateAppList: privacySettingSwitch = $privacySettingSwitch, ${recommendedGames.size}")
        
        if (privacySettingSwitch) {
            for (info in whiteList) {
                // Caps recommendations at five, counting only entries that are non-null and not
                // blacklisted.
                if (recommendedGames.size >= 5) break
                
                if (info != null && !SearchGameListUtil.inBlackList(context, info.packageName)) {
                    recommendedGames.add(info)
                }
            }
        }
        
        for (info in localList) {
            if (info != null && !SearchGameListUtil.inBlackList(context, info.packageName)) {
                localGames.add(info)
            }
        }
        
        // Passes the live fields, not copies.
        onFetchDataCallback.invoke(localGames, recommendedGames)
    }
}
