package com.android.app.cloud.data;

/**
 * The cloud phone's config as CloudConfigCodec reads and writes it in JSON. The sources name none
 * of its fields, so it carries none.
 */
public class CloudConfig {
}
