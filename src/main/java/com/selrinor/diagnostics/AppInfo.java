package com.selrinor.diagnostics;

/**
 * An installed app as the add-a-clone lists show it. Its members come with the screens that read
 * them.
 */
public class AppInfo {
}
