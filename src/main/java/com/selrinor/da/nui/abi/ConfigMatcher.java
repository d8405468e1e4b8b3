package com.selrinor.da.nui.abi;

import android.text.TextUtils;

/**
 * Reads the A/B config code: a string of digits, one switch per position ('1' is on), position
 * 1 first. matches tells whether the switch at that position is on.
 */
public class ConfigMatcher {
    public static boolean matches(String code, int position) {
        if (TextUtils.isEmpty(code) || position < 1 || position > code.length()) {
            return false;
        }
        return code.charAt(position - 1) == '1';
    }
}
