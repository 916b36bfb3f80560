package com.litesuits.common.io;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.litesuits.ApplicationBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture files.
 */
public class FileUtils {
    /**
     * A new empty jpeg file in the app's external pictures folder (its cache when there is none).
     */
    public static File createImageFile() throws IOException {
        ApplicationBase app = ApplicationBase.getInstance();
        // Null when external storage is not available, hence the cache folder.
        File dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        dir.mkdirs();
        // createTempFile adds a unique part after the prefix, so names within one millisecond do
        // not clash.
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }

    /**
     * The picture scaled so that its longer side is at most maxSide, written as a new jpeg file;
     * null when it cannot be read or written.
     */
    public static File compressPicture(File file, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only, to pick the sample size before any pixels are read.
        BitmapFactory.decodeFile(file.getPath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample while the longer side stays at least maxSide: 4000 and 1000 give 4
        // (1000), since 8 would give 500.
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // Then exact scaling: 1500 after sampling with maxSide 1000 gives 0.667, so 1500 x 1000
        // becomes 1000 x 667.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            // Each side stays at least 1 px.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // Quality 80 of 100.
        return writeJpeg(bitmap, 80);
    }

    /**
     * The file path behind a file:// Uri, or a content:// Uri's MediaStore DATA column; null when
     * there is none.
     */
    public static String getRealPathFromURI(Uri uri) {
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = ApplicationBase.getInstance().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Null when the query gives no rows; only the first row is read.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The bitmap written as jpeg into a new image file (see createImageFile); null when it cannot be written.
     */
    public static File convertBitmapToFile(Context context, Bitmap bitmap) {
        // Full quality, unlike compressPicture's 80.
        return writeJpeg(bitmap, 100);
    }

    private static File writeJpeg(Bitmap bitmap, int quality) {
        try {
            File out = createImageFile();
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } finally {
                // Closed even when compress throws.
                stream.close();
            }
            return out;
        } catch (IOException e) {
            // A failure to create or write the file gives null.
            return null;
        }
    }
}
