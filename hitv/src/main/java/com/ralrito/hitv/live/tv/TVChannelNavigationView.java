/*
 * Vertical index strip that draws its letters in evenly spaced slots from top to bottom and maps a
 * touch's height to a letter index. Each touch event reports a newly reached index to the listener
 * and highlights it; lifting the finger clears the highlight and restores the normal background.
 * The letters list is public and filled by its owner, which must invalidate the view afterwards.
 */
package com.ralrito.hitv.live.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TVChannelNavigationView extends View {

    private Paint paint = new Paint();
    public List<String> letters = new ArrayList<>();
    private OnIndexSelectListener listener;

    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;
    private int backgroundNormalColor = Color.parseColor("#12FFFFFF");
    /**
     * 0 means unset: a touch then keeps the normal background, and zero text colours fall back to
     * defaults in onDraw.
     */
    private int backgroundTouchColor;
    private int textColor;
    private int selectedTextColor;

    public TVChannelNavigationView(Context context) {
        super(context);
        initView(context);
    }

    public TVChannelNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(backgroundNormalColor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        //按点击位置的 y 值占视图高度的比例，计算对应字母在列表中的位置
        final int position = (int) (event.getY() / getHeight() * letters.size());
        if (action == MotionEvent.ACTION_UP) {
            setBackgroundColor(backgroundNormalColor);
            selectedIndex = -1;
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                if (backgroundTouchColor != 0) {
                    setBackgroundColor(backgroundTouchColor);
                }
            }

            // The listener fires only when the index changes, so dragging within one letter does
            // not repeat the scroll; out-of-range positions are ignored.
            if (selectedIndex != position) {
                if (position >= 0 && position < letters.size()) {
                    if (listener != null) {
                        listener.onIndexSelected(position);
                    }
                    selectedIndex = position;
                }
            }
        }

        invalidate();   //刷新一下，重回画自己


        // Every touch is consumed, so the strip keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.size() == 0) {
            return;
        }

        final int height = getHeight();
        final int width = getWidth();
        // Integer division into equal slots. Example: height 408 with 25 letters gives 16px slots,
        // and letter 0's baseline is 0 + 8 + 4 = 12.
        final int singleHeight = (height - 8) / letters.size();  //平均一下y字体的高度

        for (int i = 0; i < letters.size(); i++) {
            // paint.reset() at the end of each pass clears colour, size and bold, so all three are
            // set again for every letter.
            paint.setColor(textColor != 0 ? textColor : Color.parseColor("#7a7a7a"));
            paint.setAntiAlias(true);
            paint.setTextSize(DisplayUtils.sp2px(LXBaseApplication.getInstance(), 12));
            if (i == selectedIndex) {
                paint.setColor(selectedTextColor != 0 ? selectedTextColor : Color.parseColor("#2198f2"));
                paint.setFakeBoldText(true);
            }

            //x坐标等于中间-字符串宽度的一半.
            float x = width / 2 - paint.measureText(letters.get(i)) / 2;
            float y = singleHeight * i + singleHeight / 2 + 4;
            canvas.drawText(letters.get(i), x, y, paint);
            paint.reset();
        }
    }

    /**
     * Applied at once, and also restored on every ACTION_UP.
     */
    public void setBackgroundNormalColor(@ColorInt int backgroundNormalColor) {
        this.backgroundNormalColor = backgroundNormalColor;
        setBackgroundColor(backgroundNormalColor);
    }

    public void setBackgroundTouchColor(@ColorInt int backgroundTouchColor) {
        this.backgroundTouchColor = backgroundTouchColor;
    }

    /**
     * Only sets the index listener; View click handling is not affected.
     */
    public void setOnClickListener(OnIndexSelectListener listener) {
        this.listener = listener;
    }

    public interface OnIndexSelectListener {
        void onIndexSelected(int index);
    }

    /**
     * Passing 0 for either colour keeps that colour's default.
     */
    public void setTextColors(@ColorInt int textColor, @ColorInt int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
    }
}
