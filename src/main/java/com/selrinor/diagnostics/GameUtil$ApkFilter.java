package com.selrinor.diagnostics;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches by name only and is case-sensitive: "a.APK" is rejected, and a directory named "x.apk"
 * is accepted.
 */
public class GameUtil$ApkFilter implements FilenameFilter {

    private static final String EXTENSION = ".apk";

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(EXTENSION);
    }
}
