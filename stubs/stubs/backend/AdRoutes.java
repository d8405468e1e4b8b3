/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the ad config of an ad site (v1/ad/index, HttpServiceApi.getAdShowConfig).
 * It answers from the ad_site_id asked: the site's ad list (what the splash shows, the shape of
 * ADBean) and the site's ad switches ("config", which AdConfigUtil stores in the app's
 * "adSwitcher" preferences). A site with no seed entry gets an empty list and no switches.
 *
 * SEED DATA: SITES below is made-up seed data for this stand-in (one site, the splash's "1"), not
 * a real server's config. Its platform 17 is an ad network that is a stand-in here and fills
 * nothing.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdRoutes {

    /** Seed data: ad site id -> its list and switches. */
    static final Map<String, Map<String, Object>> SITES = new LinkedHashMap<>();

    static {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", "1001");
        ad.put("type", "1"); // a network ad: the splash asks the ad SDK
        ad.put("title", "splash");
        ad.put("stay_time", "3");
        ad.put("is_unad", "0");
        List<Object> list = new ArrayList<>();
        list.add(ad);

        Map<String, Object> config = new LinkedHashMap<>();
        config.put("bl", "17"); // main-screen banner platforms (InitFactory.KEY_BANNER_NAME)
        config.put("banner_query_interval", 30); // seconds between banner loads
        config.put("interstitial_1", "17"); // interstitial platforms per position: main screen, app switch
        config.put("interstitial_5", "17");
        config.put("interstitialminInterTime", 60); // seconds between two interstitials
        config.put("new_user_launch_7", 0); // banner: no launches needed first
        config.put("black_list_3", "com.android.settings"); // no shortcut splash ad for these clones

        Map<String, Object> site = new LinkedHashMap<>();
        site.put("type", "0");
        site.put("list", list);
        site.put("config", config);
        SITES.put("1", site);
    }

    private AdRoutes() {
    }

    static void register(BackendServer server) {
        server.route("v1/ad/index", call -> {
            Map<String, Object> site = SITES.get(call.param("ad_site_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", site == null ? "0" : site.get("type"));
            data.put("list", site == null ? new ArrayList<>() : site.get("list"));
            data.put("config", site == null ? Collections.emptyMap() : site.get("config"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 200);
            reply.put("msg", "success");
            reply.put("data", data);
            return BackendServer.Reply.json(reply);
        });
    }
}
