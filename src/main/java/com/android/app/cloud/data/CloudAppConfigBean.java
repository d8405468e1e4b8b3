package com.android.app.cloud.data;

/**
 * A cloud app's config as CloudConfigSerializer reads and writes it in JSON. The sources name none
 * of its fields, so it carries none.
 */
public class CloudAppConfigBean {
}
