package com.android.app.content.avds;

/**
 * A reward video ad slot; the launch steps that show one hand it on. The ad networks fill
 * nothing.
 */
public class RewardAvd {
}
