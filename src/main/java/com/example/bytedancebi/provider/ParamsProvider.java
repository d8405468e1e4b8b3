package com.example.bytedancebi.provider;

import java.util.Map;

/**
 * Gives the parameters that go with every event, read each time an event is reported.
 */
public interface ParamsProvider {
    Map<String, Object> getParams();
}
