/*
 * Supplies the four colours the base picker asks for, each read from the app's colour resources.
 */
package com.ralrito.hitv.common.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.ralrito.common.ui.widget.DateTimePicker;
import com.ralrito.hitv.common.R;

/**
 * HiTV 配色的日期选择器。颜色取自 context，不用子类字段（父类构造时即调用）。
 */
public class HiTVDatePicker extends DateTimePicker {

    public HiTVDatePicker(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        // Looked up on each call rather than cached, so the result follows the context's resources
        // at the time the base class asks.
        return ContextCompat.getColor(getContext(), R.color.color_white);
    }

    @Override
    public int getBtnLayoutBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.picker_btn_layout_bg);
    }

    @Override
    public int getCancelTextColor() {
        return ContextCompat.getColor(getContext(), R.color.text_level_2);
    }

    @Override
    public int getConfirmTextColor() {
        return ContextCompat.getColor(getContext(), R.color.colorPrimary);
    }
}
