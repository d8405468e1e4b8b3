/*
 * Sends a da_dialog_exposure event for the named dialog with the main package ABI, adding activity
 * and fragment names only when the context is a PageNameProvider or PageHost. JvmName lets Java
 * call it as DialogExposureReporter.reportDialogExposure.
 */
@file:JvmName("DialogExposureReporter")

package com.selrinor.da.nui.report.dialog

import android.content.Context
import com.selrinor.da.nui.abi.MainPkgInfo
import com.selrinor.da.nui.base.page.PageHost
import com.selrinor.da.nui.report.ExposureDialogReport
import com.example.bytedancebi.PageNameProvider

fun reportDialogExposure(ctx: Context, dialogName: String){
    val abi = MainPkgInfo.getMainPkgABI()
    ExposureDialogReport()
        .withAbi(abi)
        .withActivity(if(ctx is PageNameProvider) ctx.pageName else null)
        .withFragment(if(ctx is PageHost) ctx.pageProvider?.pageName else null)
        .withDialog(dialogName)
        .sendExposure()
}
