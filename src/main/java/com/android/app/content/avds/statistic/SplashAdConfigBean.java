package com.android.app.content.avds.statistic;

/**
 * The splash ad config the server sent; AdControlManager keeps the one in force.
 */
public class SplashAdConfigBean {
}
