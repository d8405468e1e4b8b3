/*
 * Holds VIP purchase records for observers. loadRecorders checks the loading flag and the network,
 * then hands VipListFetcher four callbacks: one sets isLoading true, one posts the fetched list to
 * recorders, one toasts a server error, and one sets isLoading false.
 */
package com.selrinor.da.nui.module.member.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.app.resource.R
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.module.member.vip.VipListFetcher
import com.selrinor.da.nui.module.member.vip.bean.Recorder
import com.galtenor.kxqp.info.NetworkInfo

class MemberViewModel : ViewModel() {

    private val chatVipListHandler = VipListFetcher()
    val recorders = MutableLiveData<List<Recorder>>()
    val isLoading = MutableLiveData<Boolean>()

    fun loadRecorders(context: Context) {
        // Returns early while isLoading is true, the flag that the first callback below sets.
        if (isLoading.value == true) {
            return
        }
        if (!NetworkInfo.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.umcsdk_network_error)
            return
        }
        chatVipListHandler.fetchVipList(
            context,
            { isLoading.value = true },
            { recorders.value = it },
            { ToastUtil.showToast(context, R.string.server_exception) },
            { isLoading.value = false })
    }
}
