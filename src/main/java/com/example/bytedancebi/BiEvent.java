package com.example.bytedancebi;

/**
 * An event put together with put(...) and sent with report(name): the same event as
 * {@link BiReport}, under the names its older callers use.
 */
public class BiEvent {
    private final BiReport report = BiReport.builder();

    public static BiEvent builder() {
        return new BiEvent();
    }

    public static BiEvent create() {
        return new BiEvent();
    }

    public BiEvent put(String key, Object value) {
        report.putKey(key, value);
        return this;
    }

    public void report(String event) {
        report.apply(event);
    }

    public void send(String event) {
        report.apply(event);
    }
}
