/*
 * String key-value bag for game data; a later put with the same key replaces the earlier value.
 */
package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;
import java.util.Map;

public class ParamsContainer {
    private final Map<String, String> values = new HashMap<String, String>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /** null when the key was never put. */
    public String getString(String key) {
        return values.get(key);
    }
}
