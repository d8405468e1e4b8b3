package com.selrinor.diagnostics;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Case-sensitive suffix check on the name only; directories with a matching name pass.
 */
public class GameUtil$ApkNameFilter implements FilenameFilter {

    private static final String SUFFIX = ".apk";

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(SUFFIX);
    }
}
