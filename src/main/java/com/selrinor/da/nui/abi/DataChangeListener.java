package com.selrinor.da.nui.abi;

/**
 * Told when an app list adapter's data changes. AppListAdapter hands none out unless a subclass
 * gives one.
 */
public interface DataChangeListener {
}
