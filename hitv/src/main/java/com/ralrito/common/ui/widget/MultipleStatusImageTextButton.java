/*
 * A compound button made of an image and a label inflated into this LinearLayout, each with a
 * normal, pressed and active look taken from XML attributes. The view handles its own touches:
 * DOWN applies the pressed image and text color, and UP and CANCEL restore the look for the
 * current active flag. UP also calls the callback. The flag changes only through active and
 * disActive, which pair willActive or willDisActive with setting the flag. The will methods only
 * repaint, and a tap never toggles the flag.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.R;

public class MultipleStatusImageTextButton extends LinearLayout implements View.OnTouchListener {
    /**
     * Image ids stay 0 when their attributes are absent.
     */
    @DrawableRes
    private int imageNormalResId;
    @DrawableRes
    private int imagePressedResId;
    @DrawableRes
    private int imageActiveResId;
    /**
     * Text colors default to black when their attributes are absent.
     */
    @ColorInt
    private int textColorNormal;
    @ColorInt
    private int textColorPressed;
    @ColorInt
    private int textColorActive;
    /**
     * These start empty, but getString returns null for an absent attribute, so after inflation
     * from XML they can hold null.
     */
    private String normalTextString = "";
    private String activeTextString = "";

    private ImageView imageView;
    private TextView textView;

    private CallbackListener listener = null;
    private boolean isActive = false;

    public MultipleStatusImageTextButton(Context context) {
        super(context);
        initView(context, null);
    }

    public MultipleStatusImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated before the attributes are read, so the setters below find their
        // child views.
        LayoutInflater.from(context).inflate(R.layout.lib_common_view_multiple_status_text_button, this);
        imageView = (ImageView) findViewById(R.id.image_multiple_status_text_button);
        textView = (TextView) findViewById(R.id.text_multiple_status_text_button);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lx_library);
            imageNormalResId = typedArray.getResourceId(R.styleable.lx_library_image_normal, 0);
            imagePressedResId = typedArray.getResourceId(R.styleable.lx_library_image_pressed, 0);
            imageActiveResId = typedArray.getResourceId(R.styleable.lx_library_image_active, 0);
            textColorNormal = typedArray.getColor(R.styleable.lx_library_text_color_normal, Color.BLACK);
            textColorPressed = typedArray.getColor(R.styleable.lx_library_text_color_pressed, Color.BLACK);
            textColorActive = typedArray.getColor(R.styleable.lx_library_text_color_active, Color.BLACK);
            normalTextString = typedArray.getString(R.styleable.lx_library_text_normal);
            activeTextString = typedArray.getString(R.styleable.lx_library_text_active);

            // The initial look is always the normal state, which matches isActive starting false.
            setImageResId(imageNormalResId);
            setTextColor(textColorNormal);
            setTextString(normalTextString);
            typedArray.recycle();
        }

        // In the layout editor the look is applied but touch handling is not wired.
        if (isInEditMode()) {
            return;
        }
        setOnTouchListener(this);
    }

    /**
     * Does nothing if the image view was not found in the inflated layout; the text setters below
     * guard the text view the same way.
     */
    private void setImageResId(@DrawableRes int imageResId) {
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    private void setTextColor(@ColorInt int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * Only stores the color for later presses; the current look is not repainted.
     */
    private void setTextColorPressed(@ColorInt int textColorPressed) {
        this.textColorPressed = textColorPressed;
    }

    private void setTextString(String textString) {
        if (textView != null) {
            textView.setText(textString);
        }
    }

    /**
     * Applies the active image, color and text without changing isActive.
     */
    private void willActive() {
        setImageResId(imageActiveResId);
        setTextColor(textColorActive);
        setTextString(activeTextString);
    }

    /**
     * Applies the normal image, color and text without changing isActive.
     */
    private void willDisActive() {
        setImageResId(imageNormalResId);
        setTextColor(textColorNormal);
        setTextString(normalTextString);
    }

    public void active() {
        willActive();
        isActive = true;
    }

    public void disActive() {
        willDisActive();
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returning true on DOWN is needed to get the matching UP. UP restores the look for the
     * current isActive flag without toggling it, then fires the callback. CANCEL restores the same
     * look without firing the callback. Other actions return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            press();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isActive) {
                willActive();
            } else {
                willDisActive();
            }
            if (listener != null) {
                listener.onClick(this);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isActive) {
                willActive();
            } else {
                willDisActive();
            }
            return true;
        }
        return false;
    }

    /**
     * Pressing changes the image and text color but keeps the current text, so an active button
     * keeps its active label while held.
     */
    protected void press() {
        setImageResId(imagePressedResId);
        setTextColor(textColorPressed);
    }

    public void setCallbackListener(CallbackListener listener) {
        this.listener = listener;
    }

    public interface CallbackListener {
        void onClick(MultipleStatusImageTextButton view);
    }
}
