package com.litesuits.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.litesuits.ApplicationBase;

/**
 * Key-value cache in the app's SharedPreferences (the file named after the package).
 */
public class XmlCache {
    private final SharedPreferences preferences;

    private XmlCache(Context context) {
        // Preferences file named after the package, private to this app.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The cache of the running application (the framework keeps one preferences object per file).
     */
    public static XmlCache getInstance() {
        // Needs ApplicationBase's onCreate to have run; each call makes a new wrapper over the
        // same file.
        return new XmlCache(ApplicationBase.getInstance());
    }

    public String getString(String key) {
        // A missing key reads as null here and as false in getBoolean.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes on the calling thread before returning; its success result is dropped.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).commit();
    }
}
