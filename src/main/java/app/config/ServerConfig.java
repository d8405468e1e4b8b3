package app.config;

import com.galtenor.kxqp.util.CommonData;

/**
 * The cloud phone's servers, taken from the app's server setting (CommonData).
 */
public class ServerConfig {

    /** Base URL of the space-reset calls (a Retrofit base, so it ends with "/"). */
    public static String resetServerUrl = CommonData.multiOpenServerHostUrlSsl;

    /** The cloud account/engine/region server, "scheme://host:port" without a trailing "/". */
    public static String getServerUrl() {
        String url = CommonData.multiOpenServerHostUrlSsl;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
