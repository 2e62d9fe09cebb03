/*
 * Factory for MultipleStatusImageTextButton views: it sets normal and pressed text colours, normal
 * and pressed images, the label and a callback listener, then returns the button.
 */
package com.ralrito.hitv.digitalalbum.object;

import android.content.Context;

import com.ralrito.hitv.digitalalbum.view.MultipleStatusImageTextButton;

public class MultipleStatusImageTextButtonEntity {

    /**
     * Each call builds a new button; nothing is cached or shared between calls, and every argument
     * goes straight to its setter.
     */
    public MultipleStatusImageTextButton getMultipleStatusImageTextButton(Context context, int textColorNormal, int textColorPressed, int imageNormalResId, int imagePressedResId, String normalTextString, MultipleStatusImageTextButton.CallbackListener callbackListener) {

        MultipleStatusImageTextButton mMultipleStatusImageTextButton = new MultipleStatusImageTextButton(context);
        mMultipleStatusImageTextButton.setTextColorNormal(textColorNormal);
        mMultipleStatusImageTextButton.setTextColorPressed(textColorPressed);
        mMultipleStatusImageTextButton.setImageNormalResId(imageNormalResId);
        mMultipleStatusImageTextButton.setImagePressedResId(imagePressedResId);
        mMultipleStatusImageTextButton.setNormalTextString(normalTextString);
        mMultipleStatusImageTextButton.setCallbackListener(callbackListener);

        return mMultipleStatusImageTextButton;
    }
}
