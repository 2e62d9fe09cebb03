/*
 * Passes its arguments to StyleableAlertDialog unchanged, adding only the HiTV dialog style.
 */
package com.ralrito.hitv.common.ui.widget;

import android.content.Context;

import com.ralrito.common.ui.widget.StyleableAlertDialog;
import com.ralrito.hitv.common.R;

/**
 * HiTV 样式的 AlertDialog，创建即显示。
 */
public abstract class HiTVAlertDialog extends StyleableAlertDialog {

    public HiTVAlertDialog(Context context, String title, String msg, String confirmText, String cancelText, boolean cancelable) {
        super(context, title, msg, confirmText, cancelText, cancelable, R.style.HiTVAlertDialogStyle);
    }

    /**
     * Three-button form: otherText is the extra button's text, passed through in the same position
     * order.
     */
    public HiTVAlertDialog(Context context, String title, String msg, String confirmText, String cancelText, String otherText, boolean cancelable) {
        super(context, title, msg, confirmText, cancelText, otherText, cancelable, R.style.HiTVAlertDialogStyle);
    }
}
