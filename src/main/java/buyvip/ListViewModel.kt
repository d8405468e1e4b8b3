/*
 * Publishes order records and a loading flag as LiveData. loadData checks the flag and network
 * state first, then hands the loader callbacks that set the flag, fill the list, or show an error
 * toast.
 */
package buyvip

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.membership.Recorder
import app.vip.member.VipOrderListLoader
import com.android.app.resource.R
import com.selrinor.da.nui.privacy.ToastUtil
import network.NetworkUtil

class ListViewModel : ViewModel() {

    private val repository = VipOrderListLoader()
    val items = MutableLiveData<List<Recorder>>()
    val loading = MutableLiveData<Boolean>()

    fun loadData(ctx: Context) {
        // A call made while a request is in flight is ignored; only the loader's callbacks change
        // this flag.
        if (loading.value == true){
            return
        }
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            ToastUtil.show(ctx, R.string.umcsdk_network_error)
            return
        }
        repository.requestOrderList(
            ctx,
            { loading.value = true },
            { items.value = it },
            { ToastUtil.show(ctx, R.string.server_exception) },
            { loading.value = false }
        )
    }
}
