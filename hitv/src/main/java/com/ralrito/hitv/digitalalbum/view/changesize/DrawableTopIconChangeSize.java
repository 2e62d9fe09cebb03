package com.ralrito.hitv.digitalalbum.view.changesize;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets a text view's compound icon at a given size.
 */
public class DrawableTopIconChangeSize {

    public void changeDrawableLeftSize(Drawable drawable, TextView textView, int width, int height) {
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
