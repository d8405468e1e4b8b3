/*
 * Creates Retrofit service proxies, keeping one Retrofit per base URL. Repeated createService
 * calls for a host reuse its client, and all hosts share one Gson instance through
 * JsonConverterFactory.
 */
package app.net.retrofit

import app.net.converter.JsonConverterFactory
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ApiServiceFactory {

    companion object {
        val gson = Gson()

        private val retrofitCache = mutableMapOf<String, Retrofit>()

        @JvmStatic
        fun <T> createService(clazz: Class<T>, baseUrl: String): T {
            // The first call for a URL builds and stores its Retrofit, and later calls only create
            // a new proxy of the requested interface.
            return retrofitCache.getOrPut(baseUrl) {
                buildRetrofit(baseUrl)
            }.create(clazz)
        }

        private fun buildRetrofit(baseUrl: String): Retrofit {
            // Only connect and write timeouts are set, so reads keep OkHttp's default timeout.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory(gson))
                .client(okHttpClient)
                .build()
        }
    }

}
