/*
 * Shows the given image view while the watched text is non-empty and hides it once the text is
 * cleared; only the after-change callback acts.
 */
package com.selrinor.da.nui.privacy

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

class ClearButtonWatcher(private val view: ImageView) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable) {
        // GONE, not INVISIBLE, so the hidden icon also frees its layout space.
        view.visibility = if (s.length > 0) View.VISIBLE else View.GONE
    }
}
