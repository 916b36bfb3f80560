package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the social sharing SDK: the app only initialises it, and nothing is shared here.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
