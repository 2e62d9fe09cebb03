/*
 * Builds and shows three dialogs from inflated layouts: a prompt with one button, a prompt with
 * two buttons, and a progress dialog with one button. Each method inflates its layout, fills in
 * the text, puts the view in a Dialog with the custom_window_dialog style sized to wrap content,
 * shows it and returns it. A button click dismisses the dialog, then calls the subclass's ok or
 * no. The buttons therefore need the ids ok and no.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrito.hitv.digitalalbum.R;

public abstract class DialogView {

    /**
     * Called after the dialog has been dismissed, with the clicked view.
     */
    public abstract void ok(View view);

    public abstract void no(View view);

    public DialogView() {
    }

    public Dialog showDialog(Context context, String hintText, String okButtonText) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the Dialog receives wrap-content layout params through
        // setContentView below.
        final View view = inflater.inflate(R.layout.digitalalbum_bt_dialog_prompt, null);

        TextView text = (TextView) view.findViewById(R.id.title_prompt);
        text.setText(hintText);

        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setText(okButtonText);

        final Dialog myDialog = new Dialog(context, R.style.custom_window_dialog);
        myDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        // Dismiss runs before ok, so ok sees the dialog already closed. Only this one button is
        // wired, so this dialog reaches ok but not no.
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                ok(v);

            }
        });

        // Any exception from show is swallowed, and the dialog object is still returned to the
        // caller.
        try {
            myDialog.show();

        } catch (Exception e) {
        }

        return myDialog;
    }

    /**
     * Two-button prompt. Both buttons share ViewOnClickListener, which dismisses the dialog and
     * then calls ok or no by view id.
     */
    public Dialog showDialog(Context context, String hintText) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.digitalalbum_bt_two_button_dailog_layout, null);

        TextView text = (TextView) view.findViewById(R.id.title_ssid);
        text.setText(hintText);

        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView quest = (TextView) view.findViewById(R.id.no);
        final Dialog myDialog = new Dialog(context, R.style.custom_window_dialog);
        myDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            myDialog.show();

        } catch (Exception e) {
        }

        ok.setOnClickListener(new ViewOnClickListener(myDialog));
        quest.setOnClickListener(new ViewOnClickListener(myDialog));
        return myDialog;
    }

    /**
     * ProgressBar
     */
    public Dialog showProgressDialog(Context context, String progressText) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.digitalalbum_progress_dialog_layout_have_over, null);

        TextView text = (TextView) view.findViewById(R.id.progress_bar_text);
        text.setText(progressText);
        final Dialog myDialog = new Dialog(context, R.style.custom_window_dialog);
        myDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            myDialog.show();
        } catch (Exception e) {
        }
        // Only the view with id no is wired here, so closing through it ends in no(v).
        View over = view.findViewById(R.id.no);
        over.setOnClickListener(new ViewOnClickListener(myDialog));

        return myDialog;
    }

    /**
     * An inner class, so it calls the enclosing DialogView's ok and no. It always dismisses first;
     * an id other than ok or no only dismisses.
     */
    class ViewOnClickListener implements View.OnClickListener {
        private Dialog dialog;

        public ViewOnClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            int viewId = v.getId();
            if (viewId == R.id.ok) {
                ok(v);
            } else if (viewId == R.id.no) {
                no(v);
            }
        }
    }

}
