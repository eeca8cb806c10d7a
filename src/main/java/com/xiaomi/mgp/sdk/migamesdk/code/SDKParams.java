/*
 * Read-only string settings copied from a map at construction, with typed getters that parse the
 * stored text on every call.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configMap = new HashMap<>();

    /**
     * Entries are copied one by one, so later changes to configs are not seen here; a null map
     * gives an empty set.
     */
    public SDKParams(Map<String, String> configs) {
        if (configs != null) {
            for (String key : configs.keySet()) {
                this.configMap.put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return this.configMap.containsKey(key);
    }

    public String getString(String key) {
        return contains(key) ? this.configMap.get(key) : null;
    }

    /**
     * Returns null when the key is absent, like getLong.
     */
    public Integer getInt(String key) {
        String temp = getString(key);
        return temp == null ? null : Integer.parseInt(temp);
    }

    /**
     * Returns null when the key is absent; a value that is not a decimal long throws
     * NumberFormatException.
     */
    public Long getLong(String key) {
        String temp = getString(key);
        return temp == null ? null : Long.parseLong(temp);
    }

    /**
     * Returns null when the key is absent; Boolean.parseBoolean gives true only for "true" in any
     * letter case, so "yes" or "1" read as false.
     */
    public Boolean getBoolean(String key) {
        String temp = getString(key);
        return temp == null ? null : Boolean.parseBoolean(temp);
    }

    @Override
    public String toString() {
        // Builds one key=value line per entry, in HashMap iteration order, each followed by a
        // newline.
        StringBuilder build = new StringBuilder();
        Iterator<String> iterator = this.configMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            build.append(key).append("=").append(this.configMap.get(key)).append("\n");
        }

        return build.toString();
    }
}
