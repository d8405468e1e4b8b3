package core

import com.android.app.content.avds.SplashAvd

/**
 * Keeps the splash ads that the ad platforms filled, and picks the best (highest price, not
 * destroyed) one to show on entering the main screen. The ad networks here fill nothing.
 */
class SplashAdManager {
    val splashAds = mutableListOf<SplashAvd>()

    fun findBestSplash(): SplashAvd? = splashAds.filter { !it.hasDestroyed }.maxByOrNull { it.price }

    companion object {
        private val instance = SplashAdManager()

        @JvmStatic
        fun getInstance(): SplashAdManager? = instance
    }
}
