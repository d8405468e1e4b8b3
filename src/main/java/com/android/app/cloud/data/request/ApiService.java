package com.android.app.cloud.data.request;

/**
 * Body of the space reset request: the cloud phone's launch uid.
 */
public class ApiService {
    public int uid;

    public ApiService(int uid) {
        this.uid = uid;
    }
}
