package com.selrinor.da.nui.uuid.http.request;

/**
 * The body of the uuid server's calls (sent as JSON); baseUrl says where they go and is not sent.
 */
public class UUIDRequest {
    public String platform;
    public String model;
    public String brand;
    public String manufacturer;
    public String systemVersion;
    public int sdkVersion;
    public int apkVersion;
    public String apkVersionName;
    public int mainChId;
    public int subChId;
    public String packageName;
    public int productId;
    public int localId;
    public String deviceId;
    public String networkType;
    public String oaid;
    public String operator;
    public transient String baseUrl;

    public static class Builder {
        private final UUIDRequest request = new UUIDRequest();

        public Builder platform(String value) { request.platform = value; return this; }

        public Builder model(String value) { request.model = value; return this; }

        public Builder brand(String value) { request.brand = value; return this; }

        public Builder manufacturer(String value) { request.manufacturer = value; return this; }

        public Builder systemVersion(String value) { request.systemVersion = value; return this; }

        public Builder sdkVersion(int value) { request.sdkVersion = value; return this; }

        public Builder apkVersion(int value) { request.apkVersion = value; return this; }

        public Builder apkVersionName(String value) { request.apkVersionName = value; return this; }

        public Builder mainChId(int value) { request.mainChId = value; return this; }

        public Builder subChId(int value) { request.subChId = value; return this; }

        public Builder packageName(String value) { request.packageName = value; return this; }

        public Builder productId(int value) { request.productId = value; return this; }

        public Builder localId(int value) { request.localId = value; return this; }

        public Builder deviceId(String value) { request.deviceId = value; return this; }

        public Builder networkType(String value) { request.networkType = value; return this; }

        public Builder oaid(String value) { request.oaid = value; return this; }

        public Builder operator(String value) { request.operator = value; return this; }

        public Builder baseUrl(String value) { request.baseUrl = value; return this; }

        public UUIDRequest build() {
            return request;
        }
    }
}
