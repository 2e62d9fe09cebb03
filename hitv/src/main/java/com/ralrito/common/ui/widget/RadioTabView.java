/*
 * A two-tab switch built from a RadioGroup holding a left and a right RadioButton. After
 * construction, a caller must call one of the public initView overloads, which set the labels and
 * colors, build the rounded background drawables and select the left tab. Until then the drawable
 * fields are null. A tap on either button repaints both tabs through switchChecked and then
 * notifies the listener. The selected tab is filled with the checked color and uses normal-colored
 * text; the other tab is the reverse, and both are outlined in the checked color.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrito.common.R;
import com.ralrito.common.utils.DisplayUtils;

/**
 * tab控件
 */

public class RadioTabView extends LinearLayout {
    public static final int TAB_LEFT = 0x04;
    public static final int TAB_RIGHT = 0x06;
    private RadioGroup radioGroup;
    private RadioButton radioButtonLeft;
    private RadioButton radioButtonRight;
    private OnRadioTabClickListener listener;

    public interface OnRadioTabClickListener {
        void onClickLeft();

        void onClickRight();
    }

    /**
     * Set by the public initView overloads and read by initDrawable and switchChecked.
     */
    int checkedColor;
    int normalColor;
    float cornerSize;
    int strokeSize;
    float[] leftCorners;
    float[] rightCorners;
    GradientDrawable leftUnChecked;
    GradientDrawable leftChecked;
    GradientDrawable rightUnChecked;
    GradientDrawable rightChecked;

    public RadioTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initDrawable() {
        // Both sizes are converted from dp, so the corners and the outline scale with screen
        // density.
        cornerSize = DisplayUtils.dp2px(getContext(), 3);
        strokeSize = DisplayUtils.dp2px(getContext(), 0.6f);

        // GradientDrawable takes radii as x,y pairs, clockwise from top-left. So the left tab
        // rounds its top-left and bottom-left corners and the right tab its top-right and
        // bottom-right, and together they form one rounded shape.
        leftCorners = new float[]{cornerSize, cornerSize, 0, 0, 0, 0, cornerSize, cornerSize};
        rightCorners = new float[]{0, 0, cornerSize, cornerSize, cornerSize, cornerSize, 0, 0};

        // Each drawable belongs to one button. The outline always uses checkedColor, so the
        // unselected tab stays framed.
        leftChecked = new GradientDrawable();
        leftChecked.setCornerRadii(leftCorners);
        leftChecked.setColor(checkedColor);
        leftChecked.setStroke(strokeSize, checkedColor);
        leftUnChecked = new GradientDrawable();
        leftUnChecked.setCornerRadii(leftCorners);
        leftUnChecked.setColor(normalColor);
        leftUnChecked.setStroke(strokeSize, checkedColor);

        rightChecked = new GradientDrawable();
        rightChecked.setCornerRadii(rightCorners);
        rightChecked.setColor(checkedColor);
        rightChecked.setStroke(strokeSize, checkedColor);
        rightUnChecked = new GradientDrawable();
        rightUnChecked.setCornerRadii(rightCorners);
        rightUnChecked.setColor(normalColor);
        rightUnChecked.setStroke(strokeSize, checkedColor);
    }


    public RadioTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Private setup run by both constructors: it inflates the layout and wires the clicks, while
     * colors and drawables come later from a public initView.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_common_layout_radio_tab, this);
        radioGroup = (RadioGroup) this.findViewById(R.id.tab_left_right_radiogroup);
        radioButtonLeft = (RadioButton) this.findViewById(R.id.tab_left);
        radioButtonRight = (RadioButton) this.findViewById(R.id.tab_right);
        radioButtonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tabs are repainted before the listener runs, so the listener already sees
                // the new look.
                switchChecked(true, false);
                if (listener != null) {
                    listener.onClickLeft();
                }
            }
        });
        radioButtonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchChecked(false, true);
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
    }

    public void setOnRadioTabClickListener(OnRadioTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the library's white and tab-checked color resources; the four-argument overload takes
     * color values instead.
     */
    public void initView(@NonNull String leftString, @NonNull String rightString) {
        radioButtonLeft.setText(leftString);
        radioButtonRight.setText(rightString);

        this.normalColor = ContextCompat.getColor(getContext(), R.color.color_white);
        this.checkedColor = ContextCompat.getColor(getContext(), R.color.bg_radio_tab_checked);
        initDrawable();

        // Both overloads end by selecting the left tab, so calling initView again resets the
        // selection.
        switchChecked(true, false);
    }

    public void initView(@NonNull String leftString, @NonNull String rightString, @ColorInt int checkedColor, @ColorInt int normalColor) {
        radioButtonLeft.setText(leftString);
        radioButtonRight.setText(rightString);
        this.checkedColor = checkedColor;
        this.normalColor = normalColor;
        initDrawable();
        switchChecked(true, false);
    }

    /**
     * 切换选中状态
     *
     * @param left  false 为非选中
     */
    public void switchChecked(boolean left, boolean right) {
        // left wins when both flags are true, and nothing changes when both are false.
        if (left) {
            radioButtonLeft.setBackgroundDrawable(leftChecked);
            radioButtonLeft.setTextColor(normalColor);
            radioButtonRight.setBackgroundDrawable(rightUnChecked);
            radioButtonRight.setTextColor(checkedColor);
        } else if (right) {
            radioButtonLeft.setBackgroundDrawable(leftUnChecked);
            radioButtonLeft.setTextColor(checkedColor);
            radioButtonRight.setBackgroundDrawable(rightChecked);
            radioButtonRight.setTextColor(normalColor);
        }
    }
}
