/*
 * Base click listener that logs a da_click event before running the subclass handler. It reads the
 * ABI and the user and VIP types at click time. Activity and fragment names come from the view's
 * context only when it is a PageNameProvider or a PageHost; otherwise those keys are left out.
 */
package com.selrinor.da.nui.report.dialog

import android.content.Context
import android.view.View
import com.selrinor.da.nui.ad.model.CommUtils
import com.selrinor.da.nui.abi.MainPkgInfo
import com.selrinor.da.nui.base.page.PageHost
import com.selrinor.da.nui.report.ClickReport
import com.example.bytedancebi.PageNameProvider

abstract class ButtonClickListener @JvmOverloads constructor(
    private val buttonName: String, private val dialogName: String? = null): View.OnClickListener {
    /**
     * Marked final so subclasses override onButtonClick instead and cannot skip the report.
     */
    final override fun onClick(v: View){
        reportClick(v)
        onButtonClick(v)
    }
    private fun reportClick(view: View){
        val ctx = view.context
        val abi = MainPkgInfo.getMainPkgABI()
        val boughtVip = CommUtils.getUserType()
        val vipType = CommUtils.getVipType()
        ClickReport.Factory.create()
            .withAbi(abi)
            .withBoughtVip(boughtVip)
            .withVipType(vipType)
            .withButton(buttonName)
            .withActivity(getActivityName(ctx))
            .withFragment(getFragmentName(ctx))
            .withDialog(dialogName)
            .send()
    }

    fun getActivityName(context: Context): String? {
        return if(context is PageNameProvider) context.pageName else null
    }

    fun getFragmentName(context: Context): String?{
        // Null when the host has no page provider.
        return if (context is PageHost) context.pageProvider?.pageName else null
    }

    abstract fun onButtonClick(view: View)
}
