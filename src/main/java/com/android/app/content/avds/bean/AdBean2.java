package com.android.app.content.avds.bean;

/**
 * Per-position state of an ad being loaded; AdControlManager starts a fresh one for each load.
 */
public class AdBean2 {
}
