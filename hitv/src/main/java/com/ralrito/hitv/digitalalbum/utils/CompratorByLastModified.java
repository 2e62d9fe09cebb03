package com.ralrito.hitv.digitalalbum.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Newest file first, so the library starts with today's photos.
 */
public class CompratorByLastModified implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
