/*
 * Read-only view of named string settings, copied at construction so later changes to the caller's
 * map are not seen.
 */
package com._65.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's settings for the channel, by name.
 */
public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<String, String>(params);
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        // Returns null for a missing key, the case contains reports as false.
        return params.get(key);
    }
}
