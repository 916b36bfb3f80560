/*
 * Decodes a picture from a content uri in two passes, first its bounds only and then its pixels at
 * a power-of-two sample size chosen from those bounds, and sets the bitmap on the view.
 */
package com.litesuits.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows pictures in image views.
 */
public class ImageUtils {
    /**
     * Shows the picture at the uri, decoded down to about size pixels on its shorter side.
     */
    public static void showImage(Context context, ImageView view, Uri uri, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            int shorter = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while the next halving still leaves the shorter side at
            // least size; shorter 1000 and size 300 give 2 (1000/4 = 250 is under 300), so about
            // 500 pixels are decoded. A size of 0 or less keeps 1.
            while (size > 0 && shorter / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, since the bounds pass consumes the one it reads.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
