/*
 * Retrofit callback for the account request that always ends with runAndRefresh, so onFinish runs
 * after success, an HTTP error or a network failure alike.
 */
package com.selrinor.da.nui.module.login

import android.content.Context

import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean
import com.torsarix.nui.yhsuper.bean.UserBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenAccountCallback(
    private val ctx: Context,
    private val bean: NativeUserInfoBean?,
    private val onFinish: () -> Unit,
) : Callback<UserBean> {

    override fun onResponse(call: Call<UserBean>, response: Response<UserBean>) {
        // Non-2xx responses skip dealUserResult, so no logout or user update happens.
        if (response.isSuccessful) {
            LoginController.dealUserResult(ctx, response, bean)
        }
        LoginController.runAndRefresh(ctx, onFinish)
    }

    override fun onFailure(call: Call<UserBean>, t: Throwable) {
        LoginController.runAndRefresh(ctx, onFinish)
    }
}
