package banner;

import com.galtenor.kxqp.util.CommonData;

/**
 * Where the app's banner pictures lie (the discount banner, the share picture): on the app's
 * picture host, which CommonData derives from the one server setting.
 */
public class BannerUrlProvider {
    /** Hears whether a picture could be had. */
    public interface Callback {
        void onResult(boolean success);
    }

    public static String getBannerUrl() {
        return getUrl(CommonData.cdnServerHostUrlSsl + "image/discount_banner.png");
    }

    public static String url() {
        return getBannerUrl();
    }

    public static String getShareImageUrl() {
        return getUrl(CommonData.cdnServerHostUrlSsl + "image/share.jpg");
    }

    /** The address to fetch url from: the address itself, as every host is already the setting's. */
    public static String getUrl(String url) {
        return url;
    }
}
