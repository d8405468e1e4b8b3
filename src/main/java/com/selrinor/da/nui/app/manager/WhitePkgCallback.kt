/*
 * Receives the white-list upload result from Retrofit and clears WPM's in-progress flag on every
 * outcome. On a successful response with data, it stores the data as JSON through
 * DualaidApkInfoUser before reporting it.
 */
package com.selrinor.da.nui.app.manager

import android.content.Context
import android.text.TextUtils
import com.selrinor.da.nui.util.LogUtil
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.model.BaseResponse
import com.google.gson.Gson
import whitelist.AppWhiteList as WhitePkgListData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WhitePkgCallback(
    private val context: Context,
    private val callback: ((Boolean, String?) -> Unit)?
) : Callback<BaseResponse<WhitePkgListData>> {
    /**
     * This covers network or conversion failure. The flag is cleared before the callback runs, so
     * a new background request started from the callback is not refused.
     */
    override fun onFailure(call: Call<BaseResponse<WhitePkgListData>>, t: Throwable) {
        LogUtil.warn(WPM.getTag(), "onFailure: ${t.message}")
        WPM.setRequestInProgress(false)
        callback?.invoke(false, "Network request failed: ${t.message}")
    }

    override fun onResponse(
        call: Call<BaseResponse<WhitePkgListData>>,
        response: Response<BaseResponse<WhitePkgListData>>
    ) {
        // setRequestInProgress(false) runs before any result is checked, so every response path
        // reaches it, as onFailure does.
        WPM.setRequestInProgress(false)
        if (response.isSuccessful) {
            val body = response.body()
            LogUtil.debug(WPM.getTag(), "requestWhitePkgList: onResponse: body = ${body?.data}")
            // Gson turns the typed data back into a string. That string is both what gets
            // persisted and what the callback receives with true; a null body or null data reports
            // false instead.
            body?.data?.let {
                val json = Gson().toJson(it)
                if (!TextUtils.isEmpty(json)) {
                    DualaidApkInfoUser.setWhiteAppList(context, json)
                    callback?.invoke(true, json)
                } else {
                    callback?.invoke(false, "Empty response data")
                }
            } ?: run {
                callback?.invoke(false, "Null response data")
            }
        } else {
            callback?.invoke(false, "Unsuccessful response: ${response.code()}")
        }
    }
}
