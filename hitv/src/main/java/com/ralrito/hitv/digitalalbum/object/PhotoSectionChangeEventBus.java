package com.ralrito.hitv.digitalalbum.object;

/**
 * The number of photos to show in the photo library's title.
 */
public class PhotoSectionChangeEventBus {

    private int number;

    public PhotoSectionChangeEventBus(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
