package com.galtenor.kxqp.yhsuper.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Defaults of the note pages.
 */
public class DefaultValues {

    /** A new note's title: the time it is written, as the list shows it. */
    public static String getDefaultTitle() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** The current time in seconds, as the server's signed calls take it. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * No password is built in: nothing in the sources stores SPKEY_NOTE_PWD or names a built-in
     * password, so no note text opens the app.
     */
    public static String getDefaultPassword() {
        return null;
    }
}
