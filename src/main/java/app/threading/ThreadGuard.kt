package app.threading

import android.os.Looper
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The main-thread check of the view observables: a subscriber on another thread gets an error
 * instead of a listener.
 */
object ThreadGuard {
  @JvmStatic
  fun check(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      observer.onSubscribe(Disposable.empty())
      observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
      return false
    }
    return true
  }
}
