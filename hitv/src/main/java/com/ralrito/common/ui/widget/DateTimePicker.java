/*
 * Shows a DatePicker in a full-width dialog at the bottom of the screen and hands the chosen date
 * to a listener as zero-padded strings. The constructor inflates the layout and wires everything
 * in initView, calling the four abstract color getters there, so they run before any subclass
 * field initializers. showDatePicker stores the listener and shows the dialog. The confirm label
 * formats the date, calls the listener and dismisses; the cancel label, the back key or a tap
 * outside just dismiss.
 */
package com.ralrito.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.common.R;
import com.ralrito.common.utils.DateUtils;

import java.lang.reflect.Field;

/**
 * 时间选择器
 */
public abstract class DateTimePicker extends Dialog {

    private LinearLayout layoutAll;

    private RelativeLayout layoutBtn;

    private DatePicker datePicker;

    private TextView btnCancel;

    private TextView btnConfirm;

    /**
     * Set by showDatePicker; while it is null, the confirm label does nothing and the dialog stays
     * open.
     */
    private OnPickerClickListener listener;

    public DateTimePicker(@NonNull Context context) {
        super(context, R.style.picker_dialog);
        setContentView(R.layout.lib_common_layout_picker_dialog);
        initView();
    }

    private void initView() {
        layoutAll = (LinearLayout) findViewById(R.id.layout_all_lib_dialog_picker);
        layoutBtn = (RelativeLayout) findViewById(R.id.layout_btn_lib_dialog_picker);
        datePicker = (DatePicker) findViewById(R.id.datepicker_lib_dialog_picker);
        btnCancel = (TextView) findViewById(R.id.btn_cancel_lib_dialog_picker);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm_lib_dialog_picker);
        // 设置背景颜色
        layoutAll.setBackgroundColor(getBackgroundColor());
        layoutBtn.setBackgroundColor(getBtnLayoutBackgroundColor());
        datePicker.setBackgroundColor(getBackgroundColor());
        // Keeps focus away from the picker's inner fields, so dates are chosen by scrolling the
        // wheels rather than typing.
        datePicker.setDescendantFocusability(datePicker.FOCUS_BLOCK_DESCENDANTS);
        btnCancel.setTextColor(getCancelTextColor());
        btnConfirm.setTextColor(getConfirmTextColor());
        // 设置分隔线的颜色
        setDatePickerDividerColor(datePicker);
        // 使之按返回键和点击对话框外部能够取消
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // 设置大小
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 设置弹出和消失时的动画
        dialogWindow.setWindowAnimations(R.style.picker_dialog_anim);
        // Full width and only as tall as its content, which together with the bottom gravity makes
        // a sheet along the lower edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // 设置监听事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String year = String.valueOf(datePicker.getYear());
                    // DatePicker months run 0 to 11, hence the plus one, and values below 10 get a
                    // leading zero. Example: June 1 2017 gives month 5, then "6", then "06"; the
                    // day becomes "01", and "20170601" is passed for the week lookup.
                    String getMonth = String.valueOf(datePicker.getMonth() + 1);
                    String month;
                    if (Integer.valueOf(getMonth) >= 10) {
                        month = getMonth;
                    } else {
                        month = "0" + getMonth;
                    }
                    String getDay = String.valueOf(datePicker.getDayOfMonth());
                    String day;
                    if (Integer.valueOf(getDay) >= 10) {
                        day = getDay;
                    } else {
                        day = "0" + getDay;
                    }
                    // 把"年"，"月"，"日"和周给返回去
                    listener.onClickConfirm(year, month, day, DateUtils.weekOfyyyyMMdd(year + month + day, "周"));
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置datepicker选中分割线的颜色
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // The casts assume the spinner layout: child 0 is a LinearLayout whose child 0 is a
        // LinearLayout holding only NumberPickers. Any other hierarchy throws ClassCastException.
        LinearLayout pickers = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout llyt = (LinearLayout) pickers.getChildAt(0);
        for (int j = 0; j < llyt.getChildCount(); j++) {
            NumberPicker picker = (NumberPicker) llyt.getChildAt(j);
            // Finds the divider drawable field by name through reflection and makes it accessible;
            // only the first match is replaced before the loop breaks.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // An empty ColorDrawable has a transparent color, so the selection lines
                        // disappear rather than change color. Failures are printed, and that
                        // picker keeps its divider.
                        pf.set(picker, new ColorDrawable());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    // 无最大时间限定
    public void showDatePicker(OnPickerClickListener listener) {
        // 给监听事件赋值
        this.listener = listener;
        this.show();
    }

    // 有最大时间限定
    public void showDatePicker(@NonNull String year, @NonNull String month, @NonNull String day, long maxDate, OnPickerClickListener listener) {
        // 设置最大时间
        datePicker.setMaxDate(maxDate);
        // maxDate is in epoch milliseconds, as setMaxDate expects. The month argument is 1-based
        // like the confirm output and is shifted to 0-based for updateDate; a non-numeric string
        // makes parseInt throw NumberFormatException.
        int initMonth = Integer.parseInt(month);
        datePicker.updateDate(Integer.parseInt(year), initMonth - 1, Integer.parseInt(day));
        // 给监听事件赋值
        this.listener = listener;
        this.show();
    }

    /**
     * 监听确定按钮
     */
    public interface OnPickerClickListener {
        /**
         * 点击确定返回值
         * @param year "2017"
         * @param month "06"
         * @param day "01"
         * @param week "周四"
         */
        void onClickConfirm(String year, String month, String day, String week);
    }

    /**
     * 背景颜色
     */
    @ColorInt
    public abstract int getBackgroundColor();

    /**
     * 按钮布局背景颜色
     */
    @ColorInt
    public abstract int getBtnLayoutBackgroundColor();

    /**
     * 取消按钮文字颜色
     */
    @ColorInt
    public abstract int getCancelTextColor();

    /**
     * 确定按钮文字颜色
     */
    @ColorInt
    public abstract int getConfirmTextColor();
}
