/*
 * Bar of MultipleStatusImageTextButton views for the ButtonBarView contract. initView appends a
 * one-pixel line and then a horizontal row holding the given buttons; show and hide switch between
 * VISIBLE and GONE. Nothing is added until initView runs, and each further call appends another
 * line and row.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrito.hitv.digitalalbum.contract.ButtonBarView;

import java.util.List;

/**
 * 自定义View 图文按钮栏
 */
public class ImageViewTextViewButtonViewBar extends LinearLayout implements ButtonBarView {

    /**
     * The same context passed to the super constructor; used to create the line and row views.
     */
    private Context context;

    public ImageViewTextViewButtonViewBar(Context context) {
        super(context);
        this.context = context;

    }

    public ImageViewTextViewButtonViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void initView(List<MultipleStatusImageTextButton> buttons, int MarginSidesZoomValue) {
        // A null list adds nothing. An empty list still adds the line and an empty row.
        if (null != buttons) {
            //添加水平线
            View horizontalLine = new View(context);
            horizontalLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
            ViewGroup.LayoutParams layoutParameter = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, 1);
            horizontalLine.setLayoutParams(layoutParameter);
            addView(horizontalLine);
            //按钮
            LinearLayout buttonLL = new LinearLayout(context);
            buttonLL.setOrientation(HORIZONTAL);
            LinearLayout.LayoutParams buttonLLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The margin value is in pixels and is applied equally on both sides of the row.
            buttonLLP.leftMargin = MarginSidesZoomValue;
            buttonLLP.rightMargin = MarginSidesZoomValue;
            buttonLL.setLayoutParams(buttonLLP);
            addView(buttonLL);
            for (MultipleStatusImageTextButton button : buttons) {
                // Weight 1 on each button splits the row's leftover width equally. With four
                // buttons, each gets a quarter of the space left after their wrapped widths.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, 1);
                // A button that already has a parent makes addView throw an IllegalStateException,
                // so each button may be passed to only one bar.
                buttonLL.addView(button, layoutParams);
            }
        }
    }

}
