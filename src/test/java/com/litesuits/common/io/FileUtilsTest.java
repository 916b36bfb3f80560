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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** A small JPEG of the given size in a temp file. */
    public static File jpeg(int width, int height) throws IOException {
        File file = File.createTempFile("pic", ".jpg");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static boolean isJpeg(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        boolean jpeg = in.read() == 0xFF && in.read() == 0xD8;
        in.close();
        return jpeg;
    }

    private static BitmapFactory.Options size(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void compressPictureScalesTheLongerSideDownIntoANewJpeg() throws IOException {
        File big = jpeg(1600, 1200);
        File out = FileUtils.compressPicture(big, 720);
        assertNotEquals(big, out);
        assertEquals(720, size(out).outWidth);
        assertEquals(540, size(out).outHeight);
        assertTrue(isJpeg(out));
        File small = FileUtils.compressPicture(jpeg(300, 400), 720);
        assertEquals(300, size(small).outWidth);
        assertEquals(400, size(small).outHeight);
    }

    @Test
    public void convertBitmapToFileWritesAJpeg() throws IOException {
        File out = FileUtils.convertBitmapToFile(null, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        assertEquals(30, size(out).outWidth);
        assertTrue(isJpeg(out));
    }

    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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
        Robolectric.buildContentProvider(Media.class).create("media.test");
        assertEquals("/sdcard/DCIM/7.jpg", FileUtils.getRealPathFromURI(Uri.parse("content://media.test/images/7")));
    }
}
