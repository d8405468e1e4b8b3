/*
 * Result callback that only logs success or failure under a popup tag and changes no state.
 */
package com.selrinor.da.nui.privacy

import com.selrinor.da.nui.util.LogUtil

class PopupCallbackListener : RequestHelper.ResultCallback {
    override fun onFailed(info: String?) {
        LogUtil.debug("CustomPopupWindow", "onFailed: $info")
    }

    override fun onSuccess() {
        LogUtil.debug("CustomPopupWindow", "onSuccess: ")
    }
}
