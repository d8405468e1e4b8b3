package com.android.app.cloud.data;

/**
 * The engine info the cloud server answers for one cloud phone; the repository adds the server's
 * message and the time of the query.
 */
public class EngineInfo {
    public String message;
    public long queryTime;
}
