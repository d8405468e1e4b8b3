/*
 * Declares a single callback for objects that can reload their content.
 */
package com.selrinor.da.nui.ad.model;

/**
 * @description: 刷新
 */
public interface Refreshable {
    void refresh();
}
