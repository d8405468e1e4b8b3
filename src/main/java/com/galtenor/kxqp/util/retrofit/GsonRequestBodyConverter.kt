/*
 * Turns a Retrofit request value into a JSON body with a UTF-8 media type, writing it through the
 * Gson TypeAdapter given at construction and logging the resulting bytes.
 */
package com.galtenor.kxqp.util.retrofit

import com.selrinor.da.nui.util.LogUtil
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.Charset

/**
 * 自定义 gson request body converter
 */
open class GsonRequestBodyConverter<T>(val type: Type, val gson: Gson, val adapter: TypeAdapter<T>): Converter<T, RequestBody> {
    companion object {
        private const val TAG = "GsonRequestBodyConvert"
        private val MEDIA_TYPE: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        private val UTF_8: Charset = Charset.forName("UTF-8")
    }

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        // A String whose declared type is String goes out as-is rather than as a quoted JSON
        // string: abc becomes a 3-byte body, not the 5 bytes of "abc".
        if (value is String && type == String::class.java) {
            return RequestBody.create(MEDIA_TYPE, value)
        }
        val buffer = okio.Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writer into the buffer. Reading the bytes before this could miss
        // text the writer still holds.
        jsonWriter.close()
        val bytes = buffer.readByteString()
        return RequestBody.create(MEDIA_TYPE, bytes).apply {
            LogUtil.d(TAG, "convert: create = $this, $bytes")
        }
    }
}
