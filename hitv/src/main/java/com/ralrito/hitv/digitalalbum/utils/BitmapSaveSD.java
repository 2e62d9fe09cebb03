/*
 * Saves a bitmap as a JPEG at a file path and reports success as a boolean.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file as JPEG.
 */
public class BitmapSaveSD {

    public boolean save(String path, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        // The stream is closed on every exit. The result is compress's own answer, and an
        // IOException gives false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
