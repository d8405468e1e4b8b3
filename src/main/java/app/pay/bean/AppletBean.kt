/*
 * Gson model of a payment order reply holding an order number, a channel value, a mini-program
 * target, an Alipay string, a JD Pay JSON object and a redirect URL. Gson builds it through the
 * no-arg constructor and then overwrites fields whose keys are present, so the initial values here
 * remain only for absent keys.
 */
package app.pay.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class AppletBean {

    @SerializedName("outOrderNo")
    val outOrderNo: String? = null

    @SerializedName("mapCh")
    private val mapCh = 0
    /**
     * Starts as an empty MiniProgramPay, so it stays non-null when the key is missing, but an
     * explicit JSON null still sets null.
     */
    @SerializedName("miniProgramPay")
    val miniProgramPay: MiniProgramPay = MiniProgramPay()

    @SerializedName("alipayParam")
    val alipayParam: String? = null

    @SerializedName("actualPrice")
    private val actualPrice: String? = null

    @SerializedName("jdpayParam")
    val jdpayParam: JsonObject? = null

    @SerializedName("toUrl")
    val toUrl: String? = null

    override fun toString(): String {
        return "AppletBean(outOrderNo=$outOrderNo" +
                ", mapCh=$mapCh" +
                ", miniProgramPay=$miniProgramPay" +
                ", alipayParam=$alipayParam" +
                ", jdpayParam=$jdpayParam" +
                ", toUrl=$toUrl" +
                ")"
    }


    /**
     * Its toUrl key fills the private appletUrl, separate from the outer toUrl, and only urlLink
     * can be read from outside.
     */
    class MiniProgramPay {

        @SerializedName("toUrl")
        private val appletUrl: String? = null

        @SerializedName("toId")
        private val appletId: String? = null

        @SerializedName("urlLink")
        val urlLink: String? = null

        override fun toString(): String {
            return "MiniProgramPay(appletUrl=$appletUrl, appletId=$appletId, urlLink=$urlLink)"
        }


    }
}
