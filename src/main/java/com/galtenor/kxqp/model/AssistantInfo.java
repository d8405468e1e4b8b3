package com.galtenor.kxqp.model;

/**
 * The server's record of the 32/64-bit assistant's APK, as stored under SpM
 * "abi_config"/"assistant_info".
 */
public class AssistantInfo {
    public String downloadUrl;

    @Override
    public String toString() {
        return "AssistantInfo{" + downloadUrl + "}";
    }
}
