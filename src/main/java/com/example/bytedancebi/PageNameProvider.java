package com.example.bytedancebi;

/**
 * A screen that names itself in the events it reports ("da_activity").
 */
public interface PageNameProvider {
    String getPageName();
}
