package com.selrinor.da.nui.preinstall;

import java.util.Collections;
import java.util.List;

/**
 * The apps that come with the app as built-in clones. This build carries none.
 */
public class PreinstalledAppList {
    public static final List<String> packages = Collections.emptyList();
}
