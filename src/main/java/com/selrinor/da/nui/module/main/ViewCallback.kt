/*
 * Declares a single callback that receives the View on which an action happened.
 */
package com.selrinor.da.nui.module.main

import android.view.View

interface ViewCallback {
    fun onViewAction(view: View)
}
