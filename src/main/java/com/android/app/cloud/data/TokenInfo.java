package com.android.app.cloud.data;

/**
 * The "data" of the cloud token reply (token/gettoken).
 */
public class TokenInfo {
    public String token;
}
