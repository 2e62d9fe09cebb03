/*
 * Supplies the photo folders GalleryFileScanner scans; the scanner skips any folder returned as
 * null.
 */
package app.gallery;

import android.content.Context;

import java.io.File;

public interface PhotoDirectoryLocator {
    File getCameraDirectory();

    File getDcimDirectory();

    File getMyPhotosDirectory();

    File getDcimDirectory(Context context);

    File getCameraDirectory(Context context);
}
