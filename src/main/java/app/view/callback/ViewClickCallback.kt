/*
 * Single-method callback that receives the clicked view through onItemClick.
 */
package app.view.callback

import android.view.View

interface ViewClickCallback {
    fun onItemClick(view: View)
}
