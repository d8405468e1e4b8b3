/*
 * Builds three lazily created Retrofit clients for ApiService that all use the same base URL and
 * an RxJava3 call adapter. They differ only in the converter factory and in whether the signing
 * interceptor is added. All three share one logging interceptor, which exists only when
 * LogUtil.isEnabled. It also creates the observers that subscribeSafely subscribes with.
 */
package app.api

import com.selrinor.da.nui.util.LogUtil
import com.galtenor.kxqp.util.CommonData
import com.google.gson.Gson
import converter.ConverterFactoryProvider
import converter.JsonConverterProvider
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import signing.SignInterceptorProvider

object ApiClient {
    val gson: Gson = Gson()
    
    /**
     * Evaluated once, on first access by whichever client is built first, so turning
     * LogUtil.isEnabled on or off later has no effect on any client; it is null when logging is
     * off.
     */
    private val loggingInterceptor by lazy {
        if (LogUtil.isEnabled) {
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        } else {
            null
        }
    }
    
    /**
     * Takes a nullable interceptor and returns the builder unchanged on null, so a disabled logger
     * can sit in the builder chain; the inner call is smart-cast to non-null and resolves to the
     * OkHttp member, not back to this extension.
     */
    private fun OkHttpClient.Builder.addInterceptor(interceptor: Interceptor?): OkHttpClient.Builder {
        return if (interceptor != null) {
            addInterceptor(interceptor)
        } else {
            this
        }
    }
    
    @JvmStatic
    val gsonService: ApiService by lazy {
        // Signed requests, with bodies converted by JsonConverterProvider.
        Retrofit.Builder()
            .baseUrl(CommonData.userIconServerHostUrlSsl)
            .client(
                OkHttpClient().newBuilder()
                    .addInterceptor(SignInterceptorProvider.interceptor())
                    .addInterceptor(loggingInterceptor)
                    .build()
            )
            .addConverterFactory(JsonConverterProvider)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    
    @JvmStatic
    val plainService: ApiService by lazy {
        // Requests are not signed, and bodies use the stock Gson converter factory.
        Retrofit.Builder()
            .baseUrl(CommonData.userIconServerHostUrlSsl)
            .client(
                OkHttpClient().newBuilder()
                    .addInterceptor(loggingInterceptor)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    
    val customService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(CommonData.userIconServerHostUrlSsl)
            .client(
                OkHttpClient().newBuilder()
                    .addInterceptor(SignInterceptorProvider.interceptor())
                    .addInterceptor(loggingInterceptor)
                    .build()
            )
            .addConverterFactory(ConverterFactoryProvider.factory)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    
    @JvmStatic
    @JvmOverloads
    fun <T> createObserver(onNext: Consumer<in T>, onError: Consumer<in Throwable>): LambdaObserver<T> {
        // Completion and subscription callbacks are empty, so only onNext and onError see events.
        return LambdaObserver(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }
    
    // Debug logging does nothing in this build.
    @JvmStatic
    fun logDebug(msg: () -> String) {
    }
}
