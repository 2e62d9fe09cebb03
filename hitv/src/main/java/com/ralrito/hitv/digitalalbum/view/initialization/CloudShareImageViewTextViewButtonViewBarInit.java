/*
 * Builds three action buttons for a cloud share bar, labelled "删除", "投屏" and "取消", and routes each
 * button's click to an abstract hook that a subclass implements.
 * getMultipleStatusImageTextButtonList creates every button through
 * MultipleStatusImageTextButtonEntity. All buttons get the same two text colors from resources,
 * and each has its own pair of icon ids. It then returns the buttons in a list.
 */
package com.ralrito.hitv.digitalalbum.view.initialization;

import android.content.Context;

import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.object.MultipleStatusImageTextButtonEntity;
import com.ralrito.hitv.digitalalbum.view.MultipleStatusImageTextButton;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudShareImageViewTextViewButtonViewBarInit {

    /**
     * Each call creates new buttons, new listeners and a new list, so calling it twice yields two
     * separate sets. The given context supplies the color resources and is passed to each button.
     */
    public List<MultipleStatusImageTextButton> getMultipleStatusImageTextButtonList(Context context){
        List<MultipleStatusImageTextButton> multipleStatusImageTextButtonList = new ArrayList<>();

        // The listener ignores the button it receives and only calls its hook, so each hook is
        // tied to exactly one button.
        MultipleStatusImageTextButton.CallbackListener deleteCallbackListener = new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton multipleStatusImageTextButton) {
                deleteOnClick();
            }
        };
        // Passes the context, two text colors read from resources, two icon ids, the label "删除"
        // and the delete listener.
        MultipleStatusImageTextButton deleteMultipleStatusImageTextButton = new MultipleStatusImageTextButtonEntity().getMultipleStatusImageTextButton(context, context.getResources().getColor(R.color.tab_bottom_text_color_normal), context.getResources().getColor(R.color.colorPrimary), R.mipmap.digitalalbum_image_eidt_pop_delete_normal, R.mipmap.digitalalbum_image_eidt_pop_delete_pressed, "删除", deleteCallbackListener);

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

        // The list order is delete, screen projection, cancel, and any caller that indexes into
        // the list depends on this order.
        multipleStatusImageTextButtonList.add(deleteMultipleStatusImageTextButton);
        multipleStatusImageTextButtonList.add(screenProjectionMultipleStatusImageTextButton);
        multipleStatusImageTextButtonList.add(cancelMultipleStatusImageTextButton);

        return multipleStatusImageTextButtonList;
    }

    /**
     * Each hook runs once per click on its own button and gets no argument saying which button
     * fired.
     */
    public abstract void cancelOnClick();
    public abstract void screenProjectionOnClick();
    public abstract void deleteOnClick();
}
