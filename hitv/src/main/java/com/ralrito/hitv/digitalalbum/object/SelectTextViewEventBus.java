package com.ralrito.hitv.digitalalbum.object;

/**
 * The colour of the photo library's "选择" text.
 */
public class SelectTextViewEventBus {

    private int color;

    public SelectTextViewEventBus(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
