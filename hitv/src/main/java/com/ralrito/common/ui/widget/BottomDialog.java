/*
 * Builds a bottom sheet dialog from options collected by Builder. Each addOption call appends a
 * text, a colour and a listener at the same index of three parallel lists. create lays these out
 * as a vertical column of full-width rows, with a thin divider between neighbours. The window is
 * pinned to the bottom, as wide as the screen and as tall as its content, and a touch outside
 * cancels it. Each create call builds a new view tree, so one Builder can create several dialogs.
 */
package com.ralrito.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项弹窗：一列选项，点击某项先关闭弹窗再回调。
 */
public class BottomDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick();
    }

    /**
     * Private, so that instances come only from Builder.create, with the picker_dialog theme.
     */
    private BottomDialog(@NonNull Context context) {
        super(context, R.style.picker_dialog);
    }

    public static class Builder {

        private final Context context;
        @DrawableRes
        private int optionBackgroundResId;
        @ColorInt
        private int dividerColor;
        /**
         * The three lists keep the same length because addOption adds to all of them together.
         */
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private final List<OnOptionClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOptionBackgroundDrawable(@DrawableRes int resId) {
            this.optionBackgroundResId = resId;
            return this;
        }

        public Builder setDividerColor(@ColorInt int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder addOption(String text, @ColorInt int textColor, OnOptionClickListener listener) {
            texts.add(text);
            colors.add(textColor);
            listeners.add(listener);
            return this;
        }

        public BottomDialog create() {
            final BottomDialog dialog = new BottomDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < texts.size(); i++) {
                // Dividers go only between rows, so three options get two dividers.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(dividerColor);
                    // Half a dp but never less than one pixel: density 1.5 gives (int) 0.75 = 0,
                    // which is raised to 1, and density 3 gives 1.
                    layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
                }
                TextView option = new TextView(context);
                option.setText(texts.get(i));
                option.setTextColor(colors.get(i));
                option.setTextSize(16);
                option.setGravity(Gravity.CENTER);
                if (optionBackgroundResId != 0) {
                    option.setBackgroundResource(optionBackgroundResId);
                }
                // Captured for each row. A null listener makes its row only dismiss the dialog.
                final OnOptionClickListener listener = listeners.get(i);
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionClick();
                        }
                    }
                });
                // Each row is 50 dp tall, for example 150 px at density 3.
                layout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // getWindow can return null, so the bottom placement, animation and full width are set
            // only when a window exists.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.picker_dialog_anim);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
