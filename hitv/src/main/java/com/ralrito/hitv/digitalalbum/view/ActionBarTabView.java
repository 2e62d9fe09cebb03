/*
 * Action bar with a back text, a right text and a two-tab radio group. The constructors inflate
 * the tab layout into this view and find the group and its two buttons. The public initView must
 * then run: it builds the BaseActionBarView that owns the back and right texts, and it labels and
 * wires the tabs. The text and color methods forward to that BaseActionBarView, so they depend on
 * initView having run first.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.hitv.digitalalbum.R;

/**
 * 自定义View action bar
 */
public class ActionBarTabView extends RelativeLayout {

    private RadioGroup tabLetfRightRadioGroup;
    private RadioButton radioButtonLeft;
    private RadioButton radioButtonRight;
    /**
     * Created in the public initView and null until then, so every delegating method below needs
     * that call first.
     */
    private BaseActionBarView baseActionBarView;

    public ActionBarTabView(Context context) {
        super(context);
        initView(context);
    }

    public ActionBarTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as parent makes the layout's views children of this view, which is
        // what lets setFindView reach them through findViewById.
        LayoutInflater.from(context).inflate(R.layout.digitalalbum_action_bar_tab, this);
        setFindView();
    }

    private void setFindView() {
        tabLetfRightRadioGroup = (RadioGroup) findViewById(R.id.tab_letf_right_radiogroup);
        radioButtonLeft = (RadioButton) findViewById(R.id.tab_letf);
        radioButtonRight = (RadioButton) findViewById(R.id.tab_right);
    }

    /**
     * Passes this view to BaseActionBarView, which finds the back and right text views in it, sets
     * or hides them, and routes their clicks through the two overrides to the given listeners. Tab
     * texts and tab listeners go straight onto the radio buttons.
     */
    public void initView(Context context, @NonNull String backText, @NonNull String rightText, String leftTabText, String rightTabText, @NonNull final View.OnClickListener backTextViewOnClickListener, @NonNull final View.OnClickListener rightTextViewOnClickListener, View.OnClickListener leftTabListener, View.OnClickListener rightTabListener) {
        baseActionBarView = new BaseActionBarView(context, this, backText, rightText) {
            @Override
            public void backTextViewOnClick(TextView textView) {
                if (null != backTextViewOnClickListener) {
                    backTextViewOnClickListener.onClick(textView);
                }
            }

            @Override
            public void rightTextViewOnClick(TextView textView) {
                if (null != rightTextViewOnClickListener) {
                    rightTextViewOnClickListener.onClick(textView);
                }
            }
        };
        radioButtonLeft.setText(leftTabText);
        radioButtonLeft.setOnClickListener(leftTabListener);

        radioButtonRight.setText(rightTabText);
        radioButtonRight.setOnClickListener(rightTabListener);
    }

    public void checkTabLetf() {
        // Checking by id through the group unchecks the other tab, because a RadioGroup keeps one
        // checked button.
        tabLetfRightRadioGroup.check(R.id.tab_letf);
    }

    public void checkTabRight() {
        tabLetfRightRadioGroup.check(R.id.tab_right);
    }

    public int getRightTextViewColor() {
        return baseActionBarView.getRightTextViewColor();
    }

    public void setBackTextViewText(@NonNull String backText) {
        baseActionBarView.setBackTextViewText(backText);
    }

    public void setRightTextViewColor(int color) {
        baseActionBarView.setRightTextViewColor(color);
    }

    public void setRightTextViewText(@NonNull String rightText) {
        baseActionBarView.setRightTextViewText(rightText);
    }

}
