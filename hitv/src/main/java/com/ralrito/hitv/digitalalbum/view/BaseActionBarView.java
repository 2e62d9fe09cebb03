/*
 * Shared logic for the action bars. Given an already inflated view, it finds the back and right
 * text views by id, fills or hides them, sizes the back icon from screen density, and listens for
 * clicks on both. Subclasses supply what each click does through the two abstract methods, and
 * onClick picks between them by view id. The host view must contain views with ids back_textview
 * and right_textview, or the lookups return null and the first call on them throws.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.view.changesize.DrawableTopIconChangeSize;

/**
 * 自定义View
 */
public abstract class BaseActionBarView implements View.OnClickListener {

    /**
     * Package-private. Both views are found once in initialization, and each gets this object as
     * its click listener.
     */
    TextView backTextView;
    TextView rightTextView;

    public BaseActionBarView(Context context, View baseView, @NonNull String backText, @NonNull String rightText) {
        initialization(context, baseView, backText, rightText);
    }

    private void initialization(Context context, View baseView, @NonNull String backText, @NonNull String rightText) {
        backTextView = (TextView) baseView.findViewById(R.id.back_textview);
        backTextView.setOnClickListener(this);
        if (null == backText) {
            backTextView.setVisibility(View.GONE);
        } else {
            backTextView.setText(backText);
        }
        Resources resources = context.getResources();
        //设置图片大小
        int dpi = resources.getDisplayMetrics().densityDpi;//屏幕密度
        //图片宽度
        int width = (int) (dpi * 0.15);
        int height = width;
        Drawable drawable = resources.getDrawable(R.drawable.digitalalbum_bt_back);
        DrawableTopIconChangeSize dtics = new DrawableTopIconChangeSize();
        // The back drawable, the back text view and the computed size all go to
        // DrawableTopIconChangeSize.
        dtics.changeDrawableLeftSize(drawable, backTextView, width, height);
        //右边按钮
        rightTextView = (TextView) baseView.findViewById(R.id.right_textview);
        rightTextView.setOnClickListener(this);
        if (null == rightText) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setText(rightText);
        }
    }

    public abstract void backTextViewOnClick(TextView textView);

    public abstract void rightTextViewOnClick(TextView textView);

    public int getRightTextViewColor() {
        return rightTextView.getCurrentTextColor();
    }

    public String getRightTextViewText() {
        return rightTextView.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // One listener serves both text views, so the view id decides which abstract handler runs.
        // Any other id does nothing.
        int viewId = view.getId();
        if (viewId == R.id.back_textview) {
            backTextViewOnClick(backTextView);
        } else if (viewId == R.id.right_textview) {
            rightTextViewOnClick(rightTextView);
        }
    }

    /**
     * A null hides the back text. Any other value sets it and makes it visible again.
     */
    public void setBackTextViewText(@NonNull String textViewText) {
        if (null == textViewText) {
            backTextView.setVisibility(View.GONE);
        } else {
            backTextView.setText(textViewText);
            backTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextViewBackground(int resourcesId) {
        rightTextView.setBackgroundResource(resourcesId);
    }

    public void setRightTextViewColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextViewText(@NonNull String rightText) {
        if (null == rightText) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextViewVisibility(int isVisibility) {
        rightTextView.setVisibility(isVisibility);
    }

    public void setRightTextViewWidthHeight(int width, int height) {
        // Writes into the view's existing layout params object instead of assigning new params.
        // That object is present because the view was inflated inside a parent.
        rightTextView.getLayoutParams().width = width;
        rightTextView.getLayoutParams().height = height;
    }
}
