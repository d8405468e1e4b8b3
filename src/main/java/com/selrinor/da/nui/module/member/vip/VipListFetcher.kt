/*
 * Fetches VIP purchase records: it builds a JSON body of channel, version, app, user and A/B test
 * fields, posts it through OkNetUtil and parses the reply into Recorder entries. onStart fires
 * synchronously before the request. Each outcome then calls exactly one of onSuccess or onFail,
 * followed by onFinish.
 */
package com.selrinor.da.nui.module.member.vip

import android.content.Context
import com.selrinor.da.nui.abi.AbTestUtil
import com.selrinor.da.nui.module.login.LoginController
import com.selrinor.da.nui.module.member.vip.bean.BuyRecorderResponse
import com.selrinor.da.nui.module.member.vip.bean.Recorder
import com.selrinor.da.nui.util.enc.AES
import com.selrinor.da.nui.uuu.info.AppInfoUtil
import com.selrinor.da.nui.uuu.info.DAI
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import org.json.JSONObject

class VipListFetcher {

    /**
     * The host comes from CommonData, and the URL is fixed when the instance is created.
     */
    private var viplistUrl = "https://" + CommonData.USERICON_DUALAID_CN_HOST + "viplist.php"

    fun fetchVipList(ctx: Context, onStart: () -> Unit, onSuccess: (List<Recorder>) -> Unit, onFail: () -> Unit, onFinish: () -> Unit) {
        onStart.invoke()
        val json = JSONObject().apply {
            put("chid", DualaidApkInfoUser.getApkMainCh(ctx))
            put("subchid", DualaidApkInfoUser.getApkSubCh(ctx))
            put("vc", DAI.getApkVersion(ctx))
            put("aid", AppInfoUtil.getAid(ctx))
            // A user who is not logged in, or has no uid, or has a non-numeric uid such as "12a",
            // is sent as rid 0.
            put("rid", LoginController.getUserInfo()?.uid?.toIntOrNull() ?: 0)
            put("pkg", ctx.packageName)
            put("ab_branch", AbTestUtil.getAbBranch(ctx))
            put("ab_name", AbTestUtil.getAbName(ctx))
        }
        val str = json.toString()

        // The request body is sent AES-encrypted
        OkNetUtil.getInstance().post(viplistUrl, AES.encrypt(str), object : OkNetUtil.Callback {
            override fun onSuccess(response: String?) {
                // A null response is reported the same way as a network failure.
                if (response != null) {
                    try {
                        // Invalid JSON, or a data element that is not an object, throws here and
                        // is caught below. It becomes onFail instead of escaping the network
                        // callback.
                        val parsed = parseVipJson(response)
                        if (parsed.data == null) {
                            onFail.invoke()
                            onFinish.invoke()
                            return
                        }
                        // An empty list still counts as success, so a reply with no data array
                        // lands here with zero records.
                        onSuccess.invoke(parsed.data)
                        onFinish.invoke()
                    } catch (_: Exception) {
                        onFail.invoke()
                        onFinish.invoke()
                    }
                } else {
                    onFail.invoke()
                    onFinish.invoke()
                }
            }

            // The failure info is dropped, so the caller learns only that the request failed.
            override fun onFailed(info: String?) {
                onFail.invoke()
                onFinish.invoke()
            }
        })
    }


    /**
     * Only the data array is turned into records, and a missing array gives an empty list. Missing
     * fields default to empty strings and a missing code to 0. The cast in the loop throws for any
     * element that is not an object.
     */
    private fun parseVipJson(response: String): BuyRecorderResponse {
        val json = JSONObject(response)
        val arr = json.optJSONArray("data")
        val list = mutableListOf<Recorder>()
        arr?.let {
            for (i in 0 until it.length()) {
                val obj = it[i] as JSONObject
                list.add(
                    Recorder(
                        name = obj.optString("order_name", ""),
                        payDate = obj.optString("pay_date", ""),
                        startDate = obj.optString("user_vip_start_date", ""),
                        endDate = obj.optString("user_vip_end_date", "")
                    )
                )
            }
        }
        // fetchVipList reads only data from this result, so code, message and service do not
        // decide which callback runs.
        return BuyRecorderResponse(
            code = json.optInt("code", 0),
            message = json.optString("message", ""),
            data = list,
            service = json.optString("service", "")
        )
    }
}
