/*
 * The plugins the game ships, read from assets/osdk_plugins.json:
 *   {"user": [{"id": 0, "class": "...VisitorLogin"}, ...], "pay": [{"id": 11, "class": "...AliPay"}]}
 * Each class is created by name and kept under its channel id, in the file's order (the dialogs
 * list the channels in that order). A missing list gives a null map.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginParams {
    private Map<Integer, MIUser> userPlugins;
    private Map<Integer, MIPay> payPlugins;

    public PluginParams(String json) {
        try {
            JSONObject plugins = new JSONObject(json);
            userPlugins = create(plugins.optJSONArray("user"), MIUser.class);
            payPlugins = create(plugins.optJSONArray("pay"), MIPay.class);
        } catch (JSONException e) {
            Log.e("MiGameSDK", "osdk_plugins.json: " + e.getMessage());
        }
    }

    private static <T> Map<Integer, T> create(JSONArray list, Class<T> type) throws JSONException {
        if (list == null) {
            return null;
        }
        Map<Integer, T> plugins = new LinkedHashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject plugin = list.getJSONObject(i);
            try {
                plugins.put(plugin.getInt("id"), type.cast(Class.forName(plugin.getString("class")).newInstance()));
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("MiGameSDK", "plugin " + plugin + ": " + e);
            }
        }
        return plugins;
    }

    public Map<Integer, MIUser> getUserPlugins() {
        return userPlugins;
    }

    public Map<Integer, MIPay> getPayPlugins() {
        return payPlugins;
    }
}
