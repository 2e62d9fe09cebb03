/*
 * Returns the second path from StorageManager's getVolumePaths, reached by reflection, or null
 * when it cannot be obtained.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SDcardDirectory {
    private static final String TAG = "SDcardDirectory";

    public String getDirectory(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Method mMethodGetPaths = null;
        try {
            // getVolumePaths is not part of the public StorageManager API, so it is looked up by
            // name; if it is absent the method returns null.
            mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
        } catch (NoSuchMethodException e) {
            return null;
        }

        String[] paths = null;
        try {
            paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // A failed invocation leaves paths null. With fewer than two volumes the result is null;
        // otherwise index 1 is returned, so ["/a", "/b"] gives "/b".
        if (paths == null || paths.length < 2) {
            return null;
        }

        return paths[1];
    }
}
