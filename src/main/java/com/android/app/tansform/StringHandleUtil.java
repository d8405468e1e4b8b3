package com.android.app.tansform;

/**
 * The app's hidden string table. The real table is not in the sources and is not reconstructed
 * here: like constants.PackageConstants, {@link #value(int)} decodes nothing and answers a
 * placeholder made from the entry's id.
 */
public class StringHandleUtil {

    /** The placeholder of table entry {@code id}: "str_" followed by the id. */
    public static String value(int id) {
        return "str_" + id;
    }
}
