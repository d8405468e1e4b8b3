package com.galtenor.kxqp.util

import okhttp3.Interceptor

/**
 * Keeps the interceptors the app's Retrofit clients are built with.
 */
object RetrofitUtil {

    @Volatile
    var domainInterceptor: Interceptor? = null

    @Volatile
    var paramsInterceptor: Interceptor? = null
        private set

    fun init(interceptor: Interceptor) {
        paramsInterceptor = interceptor
    }
}
