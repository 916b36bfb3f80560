package com.litesuits.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Storage and memory: whether the SD card is there, its path, and free space and memory in MB.
 */
public class MemInfo {
    /**
     * A long, so the MB sums below are done in long arithmetic.
     */
    private static final long MB = 1024 * 1024;

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * MB free to the app at the path.
     */
    public static long getAvailableStore(String path) {
        StatFs stat = new StatFs(path);
        // The cast comes before the multiply so the byte count can't overflow int, e.g. 2,000,000
        // blocks of 4096 bytes is 8,192,000,000 bytes, which gives 7812 MB.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize() / MB;
    }

    /**
     * MB of memory available.
     */
    public static long getMem_UnUsed(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes; the division truncates, so under 1 MB reads as 0.
        return info.availMem / MB;
    }
}
