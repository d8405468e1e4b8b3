package vmconfig;

import com.google.gson.annotations.SerializedName;

/**
 * The engine's config reply: the version and url of the engine update.
 */
public class VmConfigBean {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("version")
        private int version;
        @SerializedName("url")
        private String url;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
