package unionvip

import android.content.Context
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import com.selrinor.da.nui.util.LogUtil
import login.LoginController
import org.json.JSONObject

/**
 * The joint-membership orders of the signed-in user and binding one to the account. The list
 * from the last successful load is kept; getOrderList is null until one succeeds.
 */
object UnionVipManager {
    private const val TAG = "UnionVipManager"
    private val listUrl = CommonData.multiOpenServerHostUrlSsl + "union/order/list"
    private val bindUrl = CommonData.multiOpenServerHostUrlSsl + "union/order/bind"

    @Volatile
    private var orderList: UnionOrderList? = null

    fun getOrderList(): UnionOrderList? = orderList

    /**
     * Loads the orders unless a list is kept and force is false, then runs onDone on the main
     * thread, after a failure too (the kept list stays).
     */
    fun loadOrders(context: Context, force: Boolean, onDone: () -> Unit) {
        if (!force && orderList != null) {
            onDone()
            return
        }
        OkNetUtil.getInstance().post(listUrl, params().toString(), object : OkNetUtil.Callback {
            override fun onSuccess(result: String?) {
                try {
                    val reply = JSONObject(result ?: "")
                    val data = reply.optJSONObject("data")
                    if (reply.optInt("code", -1) == 0 && data != null) {
                        orderList = UnionOrderList.fromJson(data)
                    }
                } catch (e: Exception) {
                    LogUtil.d(TAG, "loadOrders: " + e.message)
                }
                onDone()
            }

            override fun onFailed(msg: String?) {
                LogUtil.d(TAG, "loadOrders failed: $msg")
                onDone()
            }
        })
    }

    /**
     * Asks the server to bind order (of the listing list) to the account. callback hears
     * onSuccess when the server answers code 0, else onFailed with its message.
     */
    fun bindOrder(context: Context, list: UnionOrderList, order: UnionOrder, callback: OkNetUtil.Callback) {
        val params = params().put("token", list.token).put("order_number", order.orderNumber)
        OkNetUtil.getInstance().post(bindUrl, params.toString(), object : OkNetUtil.Callback {
            override fun onSuccess(result: String?) {
                val reply = try {
                    JSONObject(result ?: "")
                } catch (e: Exception) {
                    JSONObject()
                }
                if (reply.optInt("code", -1) == 0) {
                    callback.onSuccess(result)
                } else {
                    callback.onFailed(reply.optString("msg"))
                }
            }

            override fun onFailed(msg: String?) {
                callback.onFailed(msg)
            }
        })
    }

    private fun params(): JSONObject {
        val user = LoginController.instance.getCachedUserInfo()
        return JSONObject().put("rid", user?.uid ?: "").put("access_token", user?.accessToken ?: "")
    }
}
