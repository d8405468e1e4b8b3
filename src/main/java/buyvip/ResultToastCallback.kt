/*
 * Turns an Int code into a toast so it can serve as loadOrderData's error callback: 0 shows a
 * network error, any other code a server error.
 */
package buyvip

import android.content.Context
import com.android.app.resource.R
import com.selrinor.da.nui.privacy.ToastUtil2

class ResultToastCallback(private val context: Context) : (Int) -> Unit {
    private fun showResultToast(code: Int) {
        ToastUtil2.showToast(
            context,
            if (code == 0) R.string.umcsdk_network_error else R.string.server_exception
        )
    }

    override fun invoke(p1: Int) {
        showResultToast(p1)
    }
}
