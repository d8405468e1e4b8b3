package com.selrinor.diagnostics;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Same rule as the other .apk filters: a case-sensitive name suffix, with no check for a regular
 * file.
 */
public class GameUtil$ApkSuffixFilter implements FilenameFilter {

    private static final String APK_SUFFIX = ".apk";

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(APK_SUFFIX);
    }
}
