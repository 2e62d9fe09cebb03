/*
 * An image button with three looks, normal, pressed and active, whose images are read from XML
 * attributes. The view handles its own touches: DOWN shows the pressed image, and UP or CANCEL
 * returns to the image for the current active flag. UP also reports the tap to the callback. The
 * flag changes only through active and disActive and never on a tap, so toggling is left to the
 * caller.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrito.common.R;

/**
 * 带两种状态的图标按钮
 */

public class MultipleStatusImageButton extends AppCompatImageView implements View.OnTouchListener {
    //正常图标
    @DrawableRes
    private int imageNormalResId;
    /**
     * Shown while a touch is down; the id is 0 when the attribute is missing.
     */
    @DrawableRes
    private int imagePressedResId;
    @DrawableRes
    private int imageActiveResId;

    private CallbackListener listener = null;

    /**
     * Changed only by active and disActive; it decides which image a released touch returns to.
     */
    private boolean isActive = false;

    public interface CallbackListener {
        void onClick(MultipleStatusImageButton view);
    }

    public MultipleStatusImageButton(Context context) {
        super(context);
        initView(context, null);
    }

    public MultipleStatusImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Without attributes, as with the code-only constructor, all three ids stay 0 and no image
        // is set here.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lx_library);

            imageNormalResId = typedArray.getResourceId(R.styleable.lx_library_image_normal, 0);
            imagePressedResId = typedArray.getResourceId(R.styleable.lx_library_image_pressed, 0);
            imageActiveResId = typedArray.getResourceId(R.styleable.lx_library_image_active, 0);
            setImageResource(imageNormalResId);
            typedArray.recycle();
        }

        // The attributes are applied before this check, so the layout editor shows the normal
        // image, but touches are not wired there.
        if (isInEditMode()) {
            return;
        }
        // A view holds only one touch listener, so a different OnTouchListener set later replaces
        // this handling.
        setOnTouchListener(this);
    }

    public void active() {
        setImageResource(imageActiveResId);
        isActive = true;
    }

    public void disActive() {
        setImageResource(imageNormalResId);
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returning true on DOWN is what makes the view receive the matching UP. The callback fires on
     * every UP, even one outside the view. CANCEL restores the active or normal image without the
     * callback. Other actions return false and leave the current image in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            press();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isActive) {
                setImageResource(imageActiveResId);
            } else {
                setImageResource(imageNormalResId);
            }
            if (listener != null) {
                listener.onClick(this);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setImageResource(isActive ? imageActiveResId : imageNormalResId);
            return true;
        }
        return false;
    }

    /**
     * 按下
     */
    protected void press() {
        // Protected so subclasses can add pressed effects; here it only swaps in the pressed
        // image.
        setImageResource(imagePressedResId);
    }

    public void setCallbackListener(CallbackListener listener) {
        this.listener = listener;
    }
}
