package nl.thecapitals.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Stand-in for the agency's preference helper, which can't be had here: values live in the app's
 * SharedPreferences, objects as JSON; null removes the key.
 */
public class PrefUtils {

    private static final Gson GSON = new Gson();
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStringPref(String key, String defaultValue) {
        return sPrefs.getString(key, defaultValue);
    }

    public static void setStringPref(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static <T> T getObjectPref(String key, Class<T> type) {
        String json = sPrefs.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static void setObjectPref(String key, Object value) {
        setStringPref(key, value == null ? null : GSON.toJson(value));
    }
}
