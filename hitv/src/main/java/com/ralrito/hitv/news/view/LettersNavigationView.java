/*
 * Draws a vertical strip of letters and reports which letter index the finger is over, dividing
 * the view height evenly among the letters. A touch reports an index only when it changes. Lifting
 * the finger clears the highlight and switches to a lighter background.
 */
package com.ralrito.hitv.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrito.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市字母导航
 */
public class LettersNavigationView extends View {
    public interface OnLetterSelectedListener {
        void onLetterSelected(int pos);
    }

    private OnLetterSelectedListener listener;

    private Paint paint = new Paint();
    /**
     * Public and read directly by the touch and draw code. After changing it, call invalidate so
     * the strip is redrawn.
     */
    public List<String> letters = new ArrayList<>();
    // 已选择的字母
    private int selectedIndex = -1;

    public LettersNavigationView(Context context) {
        super(context);
        initView(context);
    }

    public LettersNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(0x99CCCCCC);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchY = event.getY();
        // Maps y to a letter slot. For example, height 400 with 20 letters and y 130 gives
        // 130/400*20 = 6.5, truncated to 6. Indices outside 0..size-1 are ignored by the check
        // below.
        int index = (int) (touchY / getHeight() * letters.size());

        if (action == MotionEvent.ACTION_UP) {
            // Clearing selectedIndex on lift means the next touch reports its letter even if it is
            // the same one as before.
            setBackgroundDrawable(new ColorDrawable(0x66CCCCCC));
            selectedIndex = -1;
        } else {
            // Reports only when the slot changes, so dragging within one letter fires the listener
            // once.
            if (selectedIndex != index && index >= 0 && index < letters.size()) {
                if (listener != null) {
                    listener.onLetterSelected(index);
                }
                selectedIndex = index;
            }
        }
        invalidate();

        // Consumes every touch event, including those after the listener has been called.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letters.size() == 0) {
            return;
        }

        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Reserves 8 px of the height. For example, height 408 with 20 letters gives singleHeight
        // 20, and letter i is drawn at baseline 20*i + 10 + 4, where 4 is half the reserved
        // margin.
        int viewHeightPx = viewHeight - 8;
        int singleHeight = viewHeightPx / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(Color.parseColor("#7a7a7a"));
            paint.setAntiAlias(true);
            paint.setTextSize(DisplayUtils.sp2px(getContext(), 12));

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#2198f2"));
                paint.setFakeBoldText(true);
            }

            float x = (viewWidth / 2) - (paint.measureText(letters.get(i)) / 2);
            float y = singleHeight * i + singleHeight / 2 + 4;
            canvas.drawText(letters.get(i), x, y, paint);

            // reset clears color, size, bold and anti-alias so the highlight does not carry over
            // to the next letter; each pass sets them again at the top.
            paint.reset();
        }
    }

    /**
     * Takes the letter listener, so it overloads View.setOnClickListener rather than replacing it.
     * Passing null stops the reports.
     */
    public void setOnClickListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }
}
