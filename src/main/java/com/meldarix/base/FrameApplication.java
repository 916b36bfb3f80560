/*
 * Application subclass that, on startup, runs the parent setup, stores the application context and
 * a private preferences file named after the package in static fields for app-wide access, then
 * initializes ShareSDK.
 */
package com.meldarix.base;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sharesdk.framework.ShareSDK;

import com.litesuits.ApplicationBase;

public class FrameApplication extends ApplicationBase {
	public final static boolean test = true;
	public static Context context;
	public static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		ShareSDK.initSDK(this.getApplicationContext());
	}
}
