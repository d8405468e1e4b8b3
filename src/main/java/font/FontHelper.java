package font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the app's input fields. The app ships no font file of its own, so this is the
 * system's default typeface.
 */
public class FontHelper {
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
