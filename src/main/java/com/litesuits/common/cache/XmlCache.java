package com.litesuits.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.litesuits.ApplicationBase;

/**
 * Key-value cache in the app's SharedPreferences (the file named after the package).
 */
public class XmlCache {
    private static XmlCache instance;
    private final Context app;
    private final SharedPreferences preferences;

    private XmlCache(Context context) {
        app = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized XmlCache getInstance() {
        ApplicationBase app = ApplicationBase.getInstance();
        if (instance == null || instance.app != app) {
            instance = new XmlCache(app);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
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
