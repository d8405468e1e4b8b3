package com.android.app.cloud.data;

/**
 * The cloud account as stored in the "CLOUD_USER_INFO" prefs.
 */
public class UserInfo {
    public int userId;
    public String userName;
    public String userToken;
}
