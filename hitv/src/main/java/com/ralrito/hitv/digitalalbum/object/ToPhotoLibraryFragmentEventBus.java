/*
 * Empty marker event; subscribers react to its type alone.
 */
package com.ralrito.hitv.digitalalbum.object;

// 跳转到照片库界面
public class ToPhotoLibraryFragmentEventBus {

    public ToPhotoLibraryFragmentEventBus() {
    }
}
