/*
 * Stand-in for an interface of the ad mediation SDK, which no registry serves: the SDK asks it for
 * the names of the ad platforms (native names and group names, keyed by platform id). The SDK is
 * not here, so nothing asks; the app hands its provider to AvdLogUtil.
 */
package app.vip.member;

import java.util.Map;

public interface AdPlatMapProvider {
    Map<Integer, String> getNativeNames();

    Map<Integer, String> getGroupNames();
}
