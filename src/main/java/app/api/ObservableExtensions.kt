/*
 * Subscribes with an ApiClient observer, so errors reach onError and are never left unhandled.
 */
package app.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

fun <T> Observable<T>.subscribeSafely(onNext: Consumer<in T>, onError: Consumer<in Throwable>) {
    subscribe(ApiClient.createObserver(onNext, onError))
}
