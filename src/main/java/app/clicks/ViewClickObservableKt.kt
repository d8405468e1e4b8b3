/*
 * Builds a new ViewClickObservable over the receiver view on each call.
 */
package app.clicks

import android.view.View
import io.reactivex.rxjava3.core.Observable
import androidx.annotation.CheckResult

@CheckResult
fun View.clickObservable(): Observable<Unit> = ViewClickObservable(this)
