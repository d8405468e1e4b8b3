/*
 * Extension that exposes a view's clicks as an Observable by delegating to clickObservable.
 */
package app.clicks

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable

@CheckResult
fun View.clicks(): Observable<Unit> = clickObservable()
