package com.ralrito.hitv.digitalalbum.object;

import java.io.Serializable;

/**
 * One photo found on the device: its path, last-modified time (ms) and the MD5 of its first 1024
 * bytes, which the album server knows it by.
 */
public class PhotoLibraryBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private long time;
    private String file1024ByteMD5;

    public PhotoLibraryBaseEntity(String path, long time, String file1024ByteMD5) {
        this.path = path;
        this.time = time;
        this.file1024ByteMD5 = file1024ByteMD5;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getFile1024ByteMD5() {
        return file1024ByteMD5;
    }
}
