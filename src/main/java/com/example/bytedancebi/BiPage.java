package com.example.bytedancebi;

/**
 * A screen that names itself in the events it reports; the older name of {@link PageNameProvider}.
 */
public interface BiPage {
    String getPageName();
}
