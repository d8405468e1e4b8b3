/*
 * Gson model of a list of payment options, each with type, scene and pay-type ids, a default
 * value, a display name and a corner label.
 */
package app.pay.bean

import com.google.gson.annotations.SerializedName

class GoodsPayType {

    /**
     * Stays null, not empty, when the list key is absent.
     */
    @SerializedName("list")
    val list: MutableList<PayType>? = null


    override fun toString(): String {
        return "GoodsPayType(list=$list)"
    }

    class PayType {

        @SerializedName("typeId")
        val typeId = 0

        @SerializedName("paySceneId")
        val paySceneId = 0

        @SerializedName("payTypeId")
        val payTypeId = 0

        /**
         * Named defaultValue in code but read from and printed as default, and like the other ids
         * it stays 0 when missing.
         */
        @SerializedName("default")
        val defaultValue = 0

        @SerializedName("payShowName")
        val payShowName: String? = null

        @SerializedName("cornerMark")
        val cornerMark: String? = null

        override fun toString(): String {
            return "PayType(typeId=$typeId" +
                    ", paySceneId=$paySceneId" +
                    ", payTypeId=$payTypeId" +
                    ", default=$defaultValue" +
                    ", payShowName=$payShowName" +
                    ", cornerMark=$cornerMark" +
                    ")"
        }
    }
}
