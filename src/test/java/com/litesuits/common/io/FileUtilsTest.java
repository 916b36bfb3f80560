/*
 * Test helpers for picture handling, plus a test of FileUtils.getRealPathFromURI. jpeg writes a
 * solid bitmap as a temporary JPEG, and describe reads back the format and size from a stream.
 * Media is a stub content provider that maps a URI to a fake gallery path. The test covers file
 * URIs and content URIs resolved through that provider.
 */
package com.litesuits.common.io;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;

/**
 * compressPicture is tried through AuthenticateInfoViewModelTest's uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** A small JPEG of the given size in a temp file. */
    public static File jpeg(int width, int height) throws IOException {
        // The file is deleted when the JVM exits, so tests need not clean up.
        File file = File.createTempFile("pic", ".jpg");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        // A new ARGB bitmap has all pixels zero; only its size matters. It is written at quality
        // 90.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** "jpeg WxH" for a JPEG, "? WxH" otherwise. */
    public static String describe(InputStream in) throws IOException {
        // The stream must support mark, so that the two bytes read can be rewound before decoding.
        in.mark(2);
        // JPEG files start with the bytes 0xFF 0xD8. If the first byte differs, the second is not
        // read.
        String kind = in.read() == 0xFF && in.read() == 0xD8 ? "jpeg " : "? ";
        in.reset();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // The stream is closed here, so callers cannot reuse it.
        in.close();
        return kind + options.outWidth + "x" + options.outHeight;
    }

    public static class Media extends ContentProvider {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are whatever projection the caller asked for, and it holds
            // exactly one row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void getRealPathFromURIReadsFileAndMediaUris() {
        assertEquals("/tmp/a.jpg", FileUtils.getRealPathFromURI(Uri.fromFile(new File("/tmp/a.jpg"))));
        // Registers Media under the authority media.test, so the content URI below resolves
        // through it.
        Robolectric.buildContentProvider(Media.class).create("media.test");
        assertEquals("/sdcard/DCIM/7.jpg", FileUtils.getRealPathFromURI(Uri.parse("content://media.test/images/7")));
    }
}
