package com.example.bytedancebi;

/**
 * Starts a {@link BiEvent}; the name its older callers use.
 */
public class BiReporter {

    public static BiEvent getInstance() {
        return new BiEvent();
    }

    public static BiEvent newEvent() {
        return new BiEvent();
    }
}
