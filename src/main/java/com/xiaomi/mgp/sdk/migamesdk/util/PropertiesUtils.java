/*
 * Reads the SDK's asset files: key=value settings (mi_osdk_configs.properties) and the plugin list
 * (osdk_plugins.json). A missing file gives an empty map or an empty text.
 */
package com.xiaomi.mgp.sdk.migamesdk.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Every method is static; each opens the named asset itself and closes it through
 * try-with-resources, so a failed read still closes the stream.
 */
public class PropertiesUtils {

    /**
     * The map is filled only after Properties.load has finished, so an asset that fails partway
     * through still gives an empty map. A key written twice keeps the value read last.
     */
    public static Map<String, String> obtainAssetsConfigs(Context context, String assetName) {
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            // The UTF-8 reader lets non-ASCII values be read as written; without it, Properties
            // would read the stream as ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                // Only values are trimmed. For example, "channel=mi  " gives "mi", because
                // Properties drops the spaces before a value but keeps the ones after it.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (IOException e) {
            Log.e("MiGameSDK", "no " + assetName + ": " + e.getMessage());
        }
        return configs;
    }

    public static String obtainAssetsPlugin(Context context, String assetName) {
        // The bytes are joined first and decoded once, so a multi-byte UTF-8 character split
        // across two 4096-byte reads still decodes as one character.
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(assetName)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Whatever was copied before an error is still returned; a missing asset gives "".
            Log.e("MiGameSDK", "no " + assetName + ": " + e.getMessage());
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }
}
