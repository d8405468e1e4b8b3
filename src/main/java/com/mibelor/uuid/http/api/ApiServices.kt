package com.mibelor.uuid.http.api

import com.selrinor.da.nui.uuid.http.request.UUIDRequest
import com.mibelor.uuid.bean.ResponseData
import com.mibelor.uuid.bean.UUIDBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths lack a leading slash, so Retrofit resolves them under the base URL's path, which must end
 * with "/". Each returned Call sends nothing until executed or enqueued.
 */
interface ApiServices {
    /**
     * [POST]
     * /get-userid-by-product
     * Get one uuid from uuid servers.
     * @param request A [UUIDRequest] instance.
     * @return [Call] wrapper of [ResponseData].
     */
    @POST("get-userid-by-product")
    fun getUUID(@Body request: UUIDRequest): Call<ResponseData<UUIDBean>>

    /**
     * [POST]
     * /update-info-by-userid.
     * Update a uuid info to the uuid server.
     * @param request A [UUIDRequest] instance.
     * @return [Call] wrapper of [ResponseData] with an unspecified data type.
     */
    @POST("update-info-by-userid")
    fun updateUUIDInfo(@Body request: UUIDRequest): Call<ResponseData<*>>
}
