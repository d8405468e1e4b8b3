package com.android.app.cloud.data;

/**
 * The server's "data" for a directory usage refresh; the repository only logs it.
 */
public class DirUsedResult {
}
