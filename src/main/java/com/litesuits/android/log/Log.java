package com.litesuits.android.log;

/**
 * Debug log, handed on to android.util.Log.
 */
public class Log {
    public static int d(String tag, String msg) {
        // Returns what android.util.Log.d returns, the number of bytes written.
        return android.util.Log.d(tag, msg);
    }
}
