package com.selrinor.da.nui;

import com.selrinor.diagnostics.AppInfo;

import java.util.Comparator;

/**
 * Orders the add list's apps by their sort letters, with "#" last.
 */
public class AppComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo app1, AppInfo app2) {
        if (app2.sortLetters.equals("#")) {
            return app1.sortLetters.equals("#") ? 0 : -1;
        } else if (app1.sortLetters.equals("#")) {
            return 1;
        } else {
            return app1.sortLetters.compareTo(app2.sortLetters);
        }
    }
}
