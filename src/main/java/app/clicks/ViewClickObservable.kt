/*
 * Wraps a view's clicks as an Observable that emits Unit per click; the listener it sets is also
 * the subscription's disposable, and disposing it clears the listener from the view.
 */
package app.clicks

import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import app.threading.ThreadGuard

class ViewClickObservable(
  private val view: View
) : Observable<Unit>() {

  override fun subscribeActual(observer: Observer<in Unit>) {
    // If ThreadGuard.check fails, subscription ends here without calling onSubscribe or setting a
    // listener.
    if (!ThreadGuard.check(observer)) {
      return
    }
    val listener = ClickDisposable(view, observer)
    observer.onSubscribe(listener)
    // setOnClickListener replaces any listener already on the view, so only the newest
    // subscription receives clicks.
    view.setOnClickListener(listener)
  }

  private class ClickDisposable(
    private val view: View,
    private val observer: Observer<in Unit>
  ) : MainThreadDisposable(), View.OnClickListener {

    override fun onClick(v: View) {
      if (!this.isDisposed) {
        this.observer.onNext(Unit)
      }
    }

    override fun onDispose() {
      this.view.setOnClickListener(null)
    }

  }
}
