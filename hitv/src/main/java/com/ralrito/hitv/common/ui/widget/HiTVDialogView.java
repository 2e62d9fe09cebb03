/*
 * Gives the base dialog the primary colour for its buttons and progress indicator; both overrides
 * return the colour resource id, not a resolved colour value.
 */
package com.ralrito.hitv.common.ui.widget;

import com.ralrito.common.ui.widget.DialogView;
import com.ralrito.hitv.common.R;

/**
 * HiTV 的对话框，按钮文字与动画为主题色。
 */
public abstract class HiTVDialogView extends DialogView {

    @Override
    protected int setButtonTextColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected int setProgressIndicatorColor() {
        return R.color.colorPrimary;
    }
}
