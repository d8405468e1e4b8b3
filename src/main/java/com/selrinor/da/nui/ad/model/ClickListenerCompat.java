/*
 * Adds nothing to View.OnClickListener; implementers supply only onClick.
 */
package com.selrinor.da.nui.ad.model;

import android.view.View;

public abstract interface ClickListenerCompat extends View.OnClickListener{}
