/*
 * A TextView that always reports itself as focused. This lets a marquee scroll without the view
 * holding real focus.
 */
package com.galtenor.kxqp.yhsuper.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The style attribute is not passed on; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
