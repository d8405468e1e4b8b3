package com.galtenor.kxqp.util

import app.api.ApiService
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Keeps the interceptors the app's Retrofit clients are built with, and builds those clients.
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

    /**
     * A String body (the AES-encrypted requests) goes out as it is; other bodies and the answers
     * go through Gson.
     */
    private val plainTextBody = object : Converter.Factory() {
        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            if (type != String::class.java) return null
            return Converter<String, RequestBody> { it.toRequestBody("text/plain; charset=UTF-8".toMediaType()) }
        }
    }

    /** A client for the base URL with the interceptors set at start. */
    @JvmStatic
    fun getRetrofit(baseUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
        domainInterceptor?.let { client.addInterceptor(it) }
        paramsInterceptor?.let { client.addInterceptor(it) }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .callbackExecutor(ThreadUtil::post) // callbacks on the main thread, as Retrofit does on Android
            .addConverterFactory(plainTextBody)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** The app's API on its service host. */
    @JvmStatic
    fun create(): ApiService = getRetrofit(CommonData.API_SERVICE_DOMAIN_URL).create(ApiService::class.java)

    /**
     * Runs the call in the background and hands the answer's text to onSuccess, or the failure's
     * text to onFailed, on the main thread. A null call fails at once.
     */
    @JvmStatic
    fun enqueueRetrofitCall(call: Call<ResponseBody>?, callback: OkNetUtil.Callback) {
        if (call == null) {
            ThreadUtil.post { callback.onFailed("no call") }
            return
        }
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val text = body.string()
                    ThreadUtil.post { callback.onSuccess(text) }
                } else {
                    val text = "http " + response.code()
                    ThreadUtil.post { callback.onFailed(text) }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                ThreadUtil.post { callback.onFailed(t.message) }
            }
        })
    }
}
