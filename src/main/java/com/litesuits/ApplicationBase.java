package com.litesuits;

import android.app.Application;

/**
 * Base application: keeps the running instance so the framework's helpers can reach the
 * application context.
 */
public class ApplicationBase extends Application {
    private static ApplicationBase instance;

    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the application's onCreate has run.
        instance = this;
    }
}
