/*
 * Holds static fields that other code reads. savePreference writes one string into the app's
 * default shared preferences with apply, which writes to disk in the background while in-process
 * reads see the value at once.
 */
package config;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Where SplashLoader fetches the app list, and the links it reads from the answer. The list is
 * fetched from urlPrefix + name + urlSuffix; the default points at a server on this machine.
 */
public class AppConfig {
    public static String urlPrefix = "http://localhost:8080/";
    public static String urlSuffix = ".json";
    public static String privacyLink;
    public static String acLink;

    public static void savePreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
