/*
 * Loads the channel's key=value config from the assets into one static Properties and reads single
 * items of comma-separated values from it.
 */
package com.pelvavik.channel.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The channel config, a key=value file in the assets.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String CONFIG_FILE = "channel_config.properties";

    private static final Properties configMap = new Properties();

    public static void loadConfig(Context context) {
        // A missing or unreadable file is only logged, which leaves the map empty.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            configMap.load(in);
        } catch (IOException e) {
            Log.e(TAG, "no " + CONFIG_FILE, e);
        }
    }

    /**
     * Item index of the key's comma-separated value.
     */
    public static String getConfigMapValStrArry(String key, int index) {
        // An absent key makes getProperty return null and this line throw NullPointerException;
        // for the value "1, 0", index 1 gives "0" after trim.
        return configMap.getProperty(key).split(",")[index].trim();
    }
}
