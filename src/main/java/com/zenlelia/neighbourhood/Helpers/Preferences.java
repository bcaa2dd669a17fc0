/*
 * Keeps the app's key/value settings in one private SharedPreferences file behind static helpers.
 * init must run first, since every other method uses the static instance it sets. Writes go
 * through an editor and commit at once. Doubles are stored as their raw long bits because
 * SharedPreferences has no double type, so values written with save(String, Double) must be read
 * back with get(String, Double). Change listeners are wrapped so callers only receive the changed
 * key.
 */
package com.zenlelia.neighbourhood.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class Preferences {

    private static final String PREF_FILENAME = "com.zenlelia.neighbourhood.preferences";

    public static final String TOKEN = "token";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "address";
    public static final String WEATHER_ID = "weather_id";
    public static final String TEMPERATURE = "temperature";

    /**
     * Null until init runs; every other method dereferences it.
     */
    private static SharedPreferences mSharedPreferences;
    // SharedPreferences holds its listeners weakly, so the registered wrappers are kept here.
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> mListeners = new ArrayList<>();

    /**
     * Callback that receives only the key of a changed preference.
     */
    public interface OnPreferenceChangeListener {
        void onChange(String key);
    }

    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return mSharedPreferences;
    }

    public static boolean has(String key) {
        return mSharedPreferences.contains(key);
    }

    public static void clear() {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so a has or get call right after it sees the change.
        editor.commit();
    }

    public static void remove(String key) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void save(String key, String value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void save(String key, int value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The value is auto-unboxed, so a null value throws instead of storing anything.
     */
    public static void save(String key, Double value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Stores the exact bit pattern, so the value reads back with full precision, not rounded
        // as a float would be.
        editor.putLong(key, Double.doubleToLongBits(value));
        editor.commit();
    }

    public static String get(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * defValue is unboxed to build the fallback bits, so it must not be null. For example, a
     * missing key with default 0.0 gives bits 0, which decode back to 0.0.
     */
    public static Double get(String key, Double defValue) {
        return Double.longBitsToDouble(mSharedPreferences.getLong(key, Double.doubleToLongBits(defValue)));
    }

    /**
     * Each call registers a new wrapper, so adding the same listener twice makes it fire twice for
     * each change.
     */
    public static void setOnPreferenceChangeListener(final OnPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener wrapper = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                listener.onChange(key);
            }
        };
        // Keeping a strong reference here stops the wrapper from being collected while it is
        // registered.
        mListeners.add(wrapper);
        mSharedPreferences.registerOnSharedPreferenceChangeListener(wrapper);
    }

}
