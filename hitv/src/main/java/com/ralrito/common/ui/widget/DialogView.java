/*
 * Builds, shows and returns three styled dialogs, and sends button taps back to the subclass
 * through ok and no. The three are a prompt with one button, a message with confirm and cancel
 * buttons, and a progress indicator with text. Subclasses supply the two callbacks and the color
 * resources for button text and the indicator. Each show method inflates its layout, fills in the
 * text, wraps the view in a Dialog with the custom window style and shows it. It returns the
 * dialog so the caller can dismiss it later. Every handled tap dismisses the dialog first and then
 * calls the callback with the tapped view.
 */
package com.ralrito.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrito.common.R;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class DialogView {

    /**
     * Called after the dialog has already been dismissed, with the tapped confirm view.
     */
    public abstract void ok(View view);

    public abstract void no(View view);

    /**
     * 返回按钮文字的颜色
     *
     * @return 颜色
     */
    @ColorRes
    protected abstract int setButtonTextColor();

    /**
     * 返回动画控件颜色
     *
     * @return 颜色
     */
    @ColorRes
    protected abstract int setProgressIndicatorColor();

    /**
     * The dialog is not cancelable, so back cannot close it. Only the single button closes it, and
     * that button always reports through ok, never through no.
     */
    public Dialog showDialogWithOneButton(Context context, String text, String buttonTitle) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lib_common_layout_dialog_has_one_button, null);

        ((TextView) view.findViewById(R.id.title_prompt)).setText(text);
        //按钮
        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setText(buttonTitle);
        // setButtonTextColor returns a color resource id, which is turned into a color value
        // against the passed context.
        ok.setTextColor(ContextCompat.getColor(context, setButtonTextColor()));
        final Dialog myDialog = new Dialog(context, R.style.custom_window_dialog);
        myDialog.setCancelable(false);
        myDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                ok(v);
            }
        });
        // If show throws, the exception is caught and dropped, and the caller still gets the
        // dialog object.
        try {
            myDialog.show();
        } catch (Exception e) {
        }

        return myDialog;
    }

    /**
     * Only outside touches are disabled here, so back can still cancel this dialog, and a cancel
     * that way calls neither ok nor no.
     */
    public Dialog showDialogWithTwoButton(Context context, String content) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lib_common_layout_dialog_has_two_button, null);

        ((TextView) view.findViewById(R.id.title_ssid)).setText(content);
        //按钮
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView no = (TextView) view.findViewById(R.id.no);
        ok.setTextColor(ContextCompat.getColor(context, setButtonTextColor()));
        no.setTextColor(ContextCompat.getColor(context, setButtonTextColor()));
        Dialog dialog = new Dialog(context, R.style.custom_window_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
        }

        // One listener serves both buttons and tells them apart by view id.
        ViewOnClickListener viewOnClickListener = new ViewOnClickListener(dialog);
        ok.setOnClickListener(viewOnClickListener);
        no.setOnClickListener(viewOnClickListener);
        return dialog;
    }

    /**
     * The progress dialog keeps the default cancel behavior. Tapping its no view dismisses it and
     * calls no.
     */
    public Dialog showProgressDialog(Context context, String title) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lib_common_layout_dialog_progress, null);
        ((TextView) view.findViewById(R.id.progress_bar_text)).setText(title);
        ((AVLoadingIndicatorView) view.findViewById(R.id.aVLoadingIndicatorView)).setIndicatorColor(ContextCompat.getColor(context, setProgressIndicatorColor()));
        Dialog dialog = new Dialog(context, R.style.custom_window_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        try {
            dialog.show();
        } catch (Exception e) {
        }
        view.findViewById(R.id.no).setOnClickListener(new ViewOnClickListener(dialog));
        return dialog;
    }

    /**
     * This is an inner class, so its onClick calls the enclosing DialogView's ok and no. A tapped
     * view whose id is neither ok nor no only dismisses the dialog.
     */
    class ViewOnClickListener implements View.OnClickListener {
        private Dialog dialog;

        public ViewOnClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.ok) {
                ok(v);
            } else if (id == R.id.no) {
                no(v);
            }
        }
    }
}
