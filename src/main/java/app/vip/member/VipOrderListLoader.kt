/*
 * Fetches the current user's purchase records from the viplist endpoint and maps the JSON reply
 * into a BuyRecorderResponse. requestOrderList calls onStart synchronously and builds a JSON
 * request from channel, version, device, user and A/B values. It passes that JSON through
 * AES.encrypt and sends it with OkNetUtil. In every callback path shown, onFinish runs after
 * either onSuccess or onFail. parseOrderList does the mapping and may throw, which
 * requestOrderList turns into onFail.
 */
package app.vip.member

import android.content.Context
import app.membership.BuyRecorderResponse
import app.membership.Recorder
import applist.ActivityHooks
import app.device.PhoneInfo
import com.selrinor.da.nui.util.enc.AES
import com.selrinor.da.nui.uuu.info.DAI
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import login.LoginController
import org.json.JSONObject

class VipOrderListLoader {
    /**
     * The server base URL (from the one setting) ends with a slash, so the path is joined directly.
     */
    var viplistUrl = CommonData.userIconServerHostUrlSsl + "viplist.php"

    fun requestOrderList(
        ctx: Context,
        onStart: () -> Unit,
        onSuccess: (List<Recorder>) -> Unit,
        onFail: () -> Unit,
        onFinish: () -> Unit
    ) {
        onStart()
        val request = JSONObject()
        request.put("chid", DAI.getApkMainCh(ctx))
        request.put("subchid", DAI.getApkSubCh(ctx))
        request.put("vc", DAI.getApkVersion(ctx))
        request.put("aid", PhoneInfo.getDeviceIdentifier(ctx))
        var userInfo = LoginController.instance.getCachedUserInfo()
        // rid is 0 when no user is cached or the uid is not a whole number; for example, a uid of
        // "abc" or null both send 0.
        request.put("rid", userInfo?.uid?.toIntOrNull() ?: 0)
        request.put("pkg", ctx.packageName)
        request.put("ab_branch", ActivityHooks.getAbBranch(ctx))
        request.put("ab_name", ActivityHooks.getAbName(ctx))
        val json = request.toString()
        val param = AES.encrypt(json)
        OkNetUtil.getInstance().request(viplistUrl, param, object : OkNetUtil.Callback {
            override fun onFailed(info: String?) {
                onFail()
                onFinish()
            }

            override fun onSuccess(response: String?) {

                if (response == null) {
                    onFail()
                    onFinish()
                    return
                }

                // Anything thrown inside this try, including from parseOrderList or from the
                // caller's onSuccess, lands in the catch, which then calls onFail and onFinish.
                try {
                    var resp = parseOrderList(response)
                    val resultList = resp.data
                    if (resultList == null) {
                        onFail()
                        onFinish()
                        return
                    }
                    onSuccess(resultList)
                    onFinish()
                } catch (e: Exception) {
                    onFail()
                    onFinish()
                }


            }


        })
    }

    /**
     * A missing data array gives an empty list, and a missing code, message or service falls back
     * to 0 or an empty string. A reply that is not JSON throws from the JSONObject constructor,
     * and a non-object entry in data throws at the cast.
     */
    fun parseOrderList(s: String): BuyRecorderResponse {
        val fullObj = JSONObject(s)
        val data = fullObj.optJSONArray("data")
        val orderList = ArrayList<Recorder>()
        if (data != null) {
            val size = data.length()
            for (i in 0..<size) {
                val orderObj = data[i] as JSONObject
                val recorder = Recorder(
                    orderObj.optString("order_name", ""),
                    orderObj.optString("pay_date", ""),
                    orderObj.optString("user_vip_start_date", ""),
                    orderObj.optString("user_vip_end_date", "")
                )
                orderList.add(recorder)
            }
        }
        return BuyRecorderResponse(
            fullObj.optInt("code", 0),
            fullObj.optString("message", ""),
            orderList,
            fullObj.optString("service", "")
        )
    }
}
