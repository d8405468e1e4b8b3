/*
 * Builds and sends one "da_click" BiReport event. Each with* call adds a key to this instance's
 * report and returns this for chaining. Nullable setters skip null values, so that key is left
 * out. send() emits the event with whatever keys were set.
 */
package com.selrinor.da.nui.report

import com.example.bytedancebi.BiReport

class ClickReport {
    companion object Factory {
        fun create(): ClickReport{
            return ClickReport()
        }
    }

    /**
     * Each instance owns its own report, so keys from separate instances never mix.
     */
    private val report = BiReport.create()

    fun withActivity(activity: String?): ClickReport{
        if(activity == null) return this
        report.putKey("da_activity", activity)
        return this
    }

    fun withAbi(abi: String): ClickReport{
        report.putKey("da_abi", abi)
        return this
    }

    fun withBoughtVip(boughtVip: String):ClickReport{
        report.putKey("da_bought_vip", boughtVip)
        return this
    }

    fun withVipType(vipType: String):ClickReport{
        report.putKey("da_isvip", vipType)
        return this
    }

    fun withButton(button: String): ClickReport{
        // The button name is recorded under both da_button and da_view.
        report.putKey("da_button", button)
        report.putKey("da_view", button)
        return this
    }

    fun withFragment(fragment: String?): ClickReport{
        if(fragment == null) return this
        report.putKey("da_fragment", fragment)
        return this
    }

    fun withDialog(dialogName: String?): ClickReport {
        if(dialogName == null) return this
        report.putKey("da_dialog", dialogName)
        return this
    }

    fun send(){
        report.apply("da_click");
    }
}
