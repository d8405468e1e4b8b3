package com.selrinor.da.nui.abi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages cloned on this install, kept for the channel's reports: addPackages records them,
 * refresh stamps when the record last changed (force stamps even with nothing new).
 */
public class ChannelInfo {
    private static ChannelInfo instance;
    private final SharedPreferences prefs;
    private boolean changed;

    private ChannelInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("channel_info", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelInfo(context);
        }
        return instance;
    }

    public synchronized void addPackages(List<String> packages) {
        Set<String> set = new HashSet<>(prefs.getStringSet("packages", new HashSet<>()));
        changed |= set.addAll(packages);
        prefs.edit().putStringSet("packages", set).apply();
    }

    public synchronized void refresh(Context context, boolean force) {
        if (changed || force) {
            prefs.edit().putLong("updated", System.currentTimeMillis()).apply();
            changed = false;
        }
    }
}
