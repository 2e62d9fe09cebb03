/*
 * Setters for a button's per-state look: normal and active text, plus text colors and image
 * resource ids for normal, active and pressed states.
 */
package com.ralrito.hitv.digitalalbum.contract;

public interface ButtonStateView {
    void setNormalTextString(String normalString);

    void setActiveTextString(String activeString);

    void setTextColorNormal(int textColorNormal);

    void setTextColorActive(int textColorActive);

    void setTextColorPressed(int textColorPressed);

    void setImageNormalResId(int imageNormalResId);

    void setImageActiveResId(int imageActiveResId);

    void setImagePressedResId(int imagePressedResId);
}
