/*
 * Ties a presenter to an owner's lifecycle. observeLifecycle registers it, and onDestroy
 * unregisters it, so subclasses overriding onDestroy must call super.
 */
package com.torsarix.nui.base

import androidx.annotation.CallSuper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

open class BasePresenter : DefaultLifecycleObserver {

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @CallSuper
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
    }
}
