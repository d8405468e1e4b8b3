package com.example.bytedancebi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.tracking.BIConfig;

/**
 * Keeps the analytics state of the process: the config given at start, the device id and session
 * id, the user properties that go with every event, and the record of the events reported.
 * The events are kept in memory and written to the log; nothing is sent anywhere.
 */
public class BiManager {
    private static final String TAG = "BiManager";
    /** How many of the latest events the record keeps. */
    static final int MAX_RECORDED = 500;

    /** Told of the manager's state; every method is optional. */
    public interface Listener {
        default void onEvent(String event, Map<String, Object> params) {
        }
    }

    /** One reported event: its name and its parameters. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static BIConfig config;
    private static String deviceId = "";
    private static final String ssid = UUID.randomUUID().toString();
    private static Listener listener;
    private static final Map<String, Object> userProperties = new LinkedHashMap<>();
    private static final List<Event> recorded = new ArrayList<>();

    /** Keeps the config and reads (or makes once) the device id. */
    public static synchronized void init(Application application, BIConfig biConfig) {
        config = biConfig;
        SharedPreferences sp = application.getSharedPreferences("bi_manager", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public static synchronized BIConfig getConfig() {
        return config;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }

    public static synchronized void setListener(Listener l) {
        listener = l;
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }

    /** The id of this run of the app. */
    public static String getSsid() {
        return ssid;
    }

    public static void setUqid(String uqid) {
        setUserProperty("da_uqid", uqid);
    }

    public static void setUserRid(int rid) {
        setUserProperty("da_user_rid", rid);
    }

    public static void setUserAccount(String account) {
        setUserProperty("da_user_account", account);
    }

    public static void setVipDays(int days) {
        setUserProperty("da_vip_days", days);
    }

    public static void setVipTimeLeft(long timeLeft) {
        setUserProperty("da_vip_time_left", timeLeft);
    }

    public static void setGroup(String group) {
        setUserProperty("da_group", group);
    }

    public static void setSubGroup(String subGroup) {
        setUserProperty("da_sub_group", subGroup);
    }

    private static synchronized void setUserProperty(String key, Object value) {
        userProperties.put(key, value);
    }

    public static synchronized Map<String, Object> getUserProperties() {
        return new LinkedHashMap<>(userProperties);
    }

    /** Reports one value under its own event name. */
    public static void reportValue(String event, int value) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("value", value);
        record(event, params);
    }

    public static void trackEvent(String event, int value) {
        reportValue(event, value);
    }

    /** Adds the user properties to the event's parameters, then records and logs it. */
    static void record(String event, Map<String, Object> params) {
        Map<String, Object> all;
        Listener l;
        synchronized (BiManager.class) {
            all = new LinkedHashMap<>(userProperties);
            all.putAll(params);
            recorded.add(new Event(event, all));
            if (recorded.size() > MAX_RECORDED) {
                recorded.remove(0);
            }
            l = listener;
        }
        Log.i(TAG, event + " " + all);
        if (l != null) {
            l.onEvent(event, all);
        }
    }

    /** The latest events, oldest first. */
    public static synchronized List<Event> getRecordedEvents() {
        return new ArrayList<>(recorded);
    }
}
