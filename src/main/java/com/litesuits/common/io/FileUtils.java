package com.litesuits.common.io;

import com.litesuits.ApplicationBase;

import java.io.File;
import java.io.IOException;

/**
 * Picture files.
 */
public class FileUtils {
    /**
     * A new empty jpeg file in the app's external pictures folder (its cache when there is none).
     */
    public static File createImageFile() throws IOException {
        ApplicationBase app = ApplicationBase.getInstance();
        File dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        dir.mkdirs();
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }
}
