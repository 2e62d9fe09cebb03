/*
 * Builds three action buttons for a local image bar, labelled "共享", "投屏" and "取消", and sends each
 * button's click to an abstract hook a subclass implements. getMultipleStatusImageTextButtonList
 * makes every button through MultipleStatusImageTextButtonEntity. The buttons share two text
 * colors read from resources, and each has its own pair of icon ids. The method then returns them
 * in a fixed order.
 */
package com.ralrito.hitv.digitalalbum.view.initialization;

import android.content.Context;

import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.object.MultipleStatusImageTextButtonEntity;
import com.ralrito.hitv.digitalalbum.view.MultipleStatusImageTextButton;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageViewTextViewButtonViewBarInit {

    /**
     * Every call builds new buttons, listeners and a new list, so two calls give two independent
     * sets. The context provides the color resources and is passed to each button.
     */
    public List<MultipleStatusImageTextButton> getMultipleStatusImageTextButtonList(Context context){
        List<MultipleStatusImageTextButton> multipleStatusImageTextButtonList = new ArrayList<>();

        // The button argument is ignored; the listener only forwards to uploadOnClick, so this
        // hook belongs to the "共享" button alone.
        MultipleStatusImageTextButton.CallbackListener uploadCallbackListener = new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton multipleStatusImageTextButton) {
                uploadOnClick();
            }
        };
        // Passes the context, two text colors read from resources, two icon ids, the label "共享"
        // and the upload listener.
        MultipleStatusImageTextButton uploadMultipleStatusImageTextButton = new MultipleStatusImageTextButtonEntity().getMultipleStatusImageTextButton(context, context.getResources().getColor(R.color.tab_bottom_text_color_normal), context.getResources().getColor(R.color.colorPrimary), R.mipmap.digitalalbum_image_eidt_pop_upload_normal, R.mipmap.digitalalbum_image_eidt_pop_upload_pressedl, "共享", uploadCallbackListener);

        MultipleStatusImageTextButton.CallbackListener screenProjectionCallbackListener = new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton multipleStatusImageTextButton) {
                screenProjectionOnClick();
            }
        };
        MultipleStatusImageTextButton screenProjectionMultipleStatusImageTextButton = new MultipleStatusImageTextButtonEntity().getMultipleStatusImageTextButton(context, context.getResources().getColor(R.color.tab_bottom_text_color_normal), context.getResources().getColor(R.color.colorPrimary), R.mipmap.digitalalbum_image_eidt_pop_tv_normal, R.mipmap.digitalalbum_image_eidt_pop_tv_pressed, "投屏", screenProjectionCallbackListener);

        MultipleStatusImageTextButton.CallbackListener cancelCallbackListener = new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton multipleStatusImageTextButton) {
                cancelOnClick();
            }
        };
        MultipleStatusImageTextButton cancelMultipleStatusImageTextButton = new MultipleStatusImageTextButtonEntity().getMultipleStatusImageTextButton(context, context.getResources().getColor(R.color.tab_bottom_text_color_normal), context.getResources().getColor(R.color.colorPrimary), R.mipmap.digitalalbum_image_eidt_pop_cancel_normal, R.mipmap.digitalalbum_image_eidt_pop_cancel_pressedl, "取消", cancelCallbackListener);

        // The list order is upload, screen projection, cancel, so index 0 is the "共享" button for
        // any caller that reads by position.
        multipleStatusImageTextButtonList.add(uploadMultipleStatusImageTextButton);
        multipleStatusImageTextButtonList.add(screenProjectionMultipleStatusImageTextButton);
        multipleStatusImageTextButtonList.add(cancelMultipleStatusImageTextButton);

        return multipleStatusImageTextButtonList;
    }

    /**
     * Each hook is invoked once per click on its own button and receives nothing that identifies
     * the button.
     */
    public abstract void cancelOnClick();
    public abstract void screenProjectionOnClick();
    public abstract void uploadOnClick();
}
