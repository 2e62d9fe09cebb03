/*
 * Contract for a bar of buttons: set up from a button list and an int position, then shown or
 * hidden.
 */
package com.ralrito.hitv.digitalalbum.contract;

import com.ralrito.hitv.digitalalbum.view.MultipleStatusImageTextButton;

import java.util.List;

public interface ButtonBarView {
    void initView(List<MultipleStatusImageTextButton> buttons, int position);

    void show();

    void hide();
}
