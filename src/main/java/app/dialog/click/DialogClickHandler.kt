/*
 * Wraps a shared click handler as a View.OnClickListener: each click on any view passes the
 * captured dialog state, confirmation flag, context, app details, dialog and callback, plus the
 * clicked view, to DialogActions.handleClick.
 */
package app.dialog.click

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import app.dialog.DialogActions
import com.galtenor.kxqp.platforms.GaltenorAppInfo
import kotlin.jvm.internal.Ref

class DialogClickHandler(
    val state: DialogActions.ActionState,
    val confirmed: Ref.BooleanRef,
    val context: Context,
    val appName: String,
    val appInfo: GaltenorAppInfo,
    val packageInfo: PackageInfo,
    val dialog: Dialog,
    val callback: DialogActions.ActionCallback,
) : View.OnClickListener {

    override fun onClick(v: View) {
        DialogActions.handleClick(
            state = state,
            confirmed = confirmed,
            context = context,
            appName = appName,
            appInfo = appInfo,
            packageInfo = packageInfo,
            dialog = dialog,
            callback = callback,
            v = v,
        )
    }
}
