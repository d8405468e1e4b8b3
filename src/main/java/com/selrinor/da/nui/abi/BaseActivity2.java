/*
 * Activity base that forwards its create, start, stop and destroy callbacks to registered
 * listeners. Each listener is called after the matching superclass call, in registration order.
 * EmptyLifecycleListener supplies do-nothing versions, so a listener can override only the
 * callbacks it needs.
 */
package com.selrinor.da.nui.abi;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

abstract class BaseActivity2  extends Activity {

	/**
	 * Kept in insertion order. addListener skips an entry already present by equals, so each
	 * listener is notified once per callback.
	 */
	private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

	public void addListener(LifecycleListener lifecycleListener) {
		if (listeners.contains(lifecycleListener)) {
			return;
		}
		listeners.add(lifecycleListener);
	}

	public void removeListener(LifecycleListener lifecycleListener) {
		listeners.remove(lifecycleListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners must not add or remove listeners from inside a callback, because changing the
		// list during this for-each loop throws ConcurrentModificationException.
		for (LifecycleListener lifecycleListener : listeners) {
			lifecycleListener.onCreate2(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifecycleListener lifecycleListener : listeners) {
			lifecycleListener.onDestroy3(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleListener lifecycleListener : listeners) {
			lifecycleListener.onStart2(this);
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleListener lifecycleListener : listeners) {
			lifecycleListener.onStop2(this);
		}
	}

	public interface LifecycleListener {
		void onCreate2(BaseActivity2 activity);

		void onDestroy3(BaseActivity2 activity);

		void onStart2(BaseActivity2 activity);

		void onStop2(BaseActivity2 activity);
	}

	public static class EmptyLifecycleListener implements LifecycleListener {

		@Override
		public void onCreate2(BaseActivity2 activity) {

		}

		@Override
		public void onDestroy3(BaseActivity2 activity) {

		}

		@Override
		public void onStart2(BaseActivity2 activity) {

		}

		@Override
		public void onStop2(BaseActivity2 activity) {

		}
	}

}
