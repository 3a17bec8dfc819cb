/*
 * Keeps string key-value pairs in an in-memory ConcurrentHashMap mirrored to a private
 * SharedPreferences file, so get reads memory only while put, remove and clear change both. The
 * constructor loads the stored entries once. Each writer updates the map first, then queues the
 * same change with apply, which returns without waiting for the disk write.
 */
package com.ralrovex.saleshoodlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageMap {

    /**
     * Default passed to getString while loading; a stored value equal to it is left out of the
     * map.
     */
    private static final String KEY_NOT_FOUND_VALUE = "";

    private Map<String, String> map = new ConcurrentHashMap<>();
    private final SharedPreferences preferences;

    public StorageMap(Context context, String preferenceName) {
        // The file name is the class's simple name followed by preferenceName, e.g. "cart" gives
        // "StorageMapcart", so instances built with the same preferenceName share one file.
        this.preferences = context.getSharedPreferences(StorageMap.class.getSimpleName() + preferenceName, Context.MODE_PRIVATE);
        Map<String, ?> preferencesMap = preferences.getAll();
        for (String key : preferencesMap.keySet()) {
            String value = preferences.getString(key, KEY_NOT_FOUND_VALUE);
            if (!value.equals(KEY_NOT_FOUND_VALUE)) {
                map.put(key, value);
            }
        }
    }

    public String get(String key) {
        // Returns null for a key never stored or one skipped at load time.
        return map.get(key);
    }

    public void put(String key, String value) {
        map.put(key, value);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void remove(String key) {
        map.remove(key);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        map.clear();
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.apply();
    }
}
