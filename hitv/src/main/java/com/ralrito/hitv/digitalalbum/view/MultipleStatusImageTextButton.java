/*
 * Image-and-text button with three looks: normal, pressed and active. Each look has an image
 * resource and a text color, and there is separate text for normal and active. Values come from
 * XML attributes in the lx_library styleable or from the ButtonStateView setters. isActive records
 * the chosen state. The touch listener shows the pressed look on DOWN, redraws from isActive on UP
 * or CANCEL, and reports the click to the CallbackListener only on UP. Because onTouch consumes
 * those events, callers get clicks through CallbackListener rather than an ordinary
 * OnClickListener.
 */
package com.ralrito.hitv.digitalalbum.view;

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
import com.ralrito.hitv.digitalalbum.contract.ButtonStateView;

/**
 * 自定义View 多状态图文按钮
 */
public class MultipleStatusImageTextButton extends LinearLayout implements View.OnTouchListener, ButtonStateView {

    private ImageView imageView;
    private TextView textView;
    /**
     * Image resource ids stay 0 unless XML or a setter supplies them.
     */
    @DrawableRes
    private int imageNormalResId;
    @DrawableRes
    private int imagePressedResId;
    @DrawableRes
    private int imageActiveResId;
    @ColorInt
    private int textColorNormal;
    @ColorInt
    private int textColorPressed;
    @ColorInt
    private int textColorActive;

    /**
     * These defaults hold only when no attributes are given. With attributes, a missing text
     * attribute leaves null here.
     */
    private String normalTextString = "";
    private String activeTextString = "";

    /**
     * May stay null, in which case a touch UP only redraws.
     */
    private CallbackListener listener = null;

    /**
     * 控制器，不同于onTouch，此接口以缓存按钮状态
     */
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
        LayoutInflater.from(context)
                .inflate(R.layout.lib_common_view_multiple_status_text_button, this);
        imageView = (ImageView) findViewById(R.id.image_multiple_status_text_button);
        textView = (TextView) findViewById(R.id.text_multiple_status_text_button);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lx_library);
            imageNormalResId = typedArray.getResourceId(R.styleable.lx_library_image_normal, 0);
            imagePressedResId = typedArray.getResourceId(R.styleable.lx_library_image_pressed, 0);
            imageActiveResId = typedArray.getResourceId(R.styleable.lx_library_image_active, 0);
            // Text colors missing from the attributes fall back to Color.BLACK.
            textColorNormal = typedArray.getColor(R.styleable.lx_library_text_color_normal, Color.BLACK);
            textColorPressed = typedArray.getColor(R.styleable.lx_library_text_color_pressed, Color.BLACK);
            textColorActive = typedArray.getColor(R.styleable.lx_library_text_color_active, Color.BLACK);
            normalTextString = typedArray.getString(R.styleable.lx_library_text_normal);
            activeTextString = typedArray.getString(R.styleable.lx_library_text_active);

            // The button starts in the normal look, matching isActive being false.
            setImageResId(imageNormalResId);
            setTextColor(textColorNormal);
            setTextString(normalTextString);
            // Called after every read; the TypedArray must not be used after recycle.
            typedArray.recycle();
        }

        // 仅在非编辑模式下设置触摸监听
        if (isInEditMode())
            return;
        // With the touch listener registered here, onTouch below handles this view's touches; in
        // the layout editor none is registered.
        this.setOnTouchListener(this);
    }

    private void setImageResId(@DrawableRes int imageResId) {
        if (null != imageView) {
            imageView.setImageResource(imageResId);
        }
    }

    private void setTextColor(@ColorInt int textColor) {
        if (null != textView) {
            textView.setTextColor(textColor);
        }
    }

    private void setTextString(String textString) {
        if (null != textView) {
            textView.setText(textString);
        }
    }

    /**
     * Changes only the look and leaves isActive unchanged, so onTouch can redraw without changing
     * the state.
     */
    private void willActive() {
        setImageResId(imageActiveResId);
        setTextColor(textColorActive);
        setTextString(activeTextString);
    }

    private void willDisActive() {
        setImageResId(imageNormalResId);
        setTextColor(textColorNormal);
        setTextString(normalTextString);
    }

    /**
     * 设置按钮为激活状态
     */
    public void active() {
        // Sets the look first, then the flag. Nothing is reported to the listener.
        willActive();
        isActive = true;
    }

    /**
     * 取消按钮的激活状态
     */
    public void disActive() {
        willDisActive();
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on DOWN is required to receive the later UP. CANCEL restores the look
        // without a click. Other actions return false and keep the pressed look.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The pressed look changes image and color but keeps the current text, normal or
            // active.
            press();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 根据缓存检查是否是Active状态
            if (isActive) {
                // Puts back the look that matches isActive, because DOWN replaced it.
                willActive();
            } else {
                willDisActive();
            }
            if (null != listener) {
                // The callback runs after the redraw, so if it calls active or disActive, that new
                // look is the one that stays.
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
     * Protected so subclasses can change the pressed look. It sets only the image and the color.
     */
    protected void press() {
        setImageResId(imagePressedResId);
        setTextColor(textColorPressed);
    }

    @Override
    public void setActiveTextString(String activeTextString) {
        // Only stored. The text appears on the next willActive, from active() or from a touch UP
        // while active.
        this.activeTextString = activeTextString;
    }

    public void setCallbackListener(CallbackListener listener) {
        this.listener = listener;
    }

    public interface CallbackListener {
        void onClick(MultipleStatusImageTextButton button);
    }

    @Override
    public void setImageActiveResId(@DrawableRes int imageActiveResId) {
        // Only stored. It takes effect the next time the active look is drawn.
        this.imageActiveResId = imageActiveResId;
    }

    @Override
    public void setImageNormalResId(@DrawableRes int imageNormalResId) {
        // Stored and drawn at once, whatever isActive is. The next redraw from onTouch or active()
        // brings back that state's look.
        this.imageNormalResId = imageNormalResId;
        setImageResId(imageNormalResId);
    }

    @Override
    public void setImagePressedResId(@DrawableRes int imagePressedResId) {
        // Only stored. It is used on the next touch DOWN.
        this.imagePressedResId = imagePressedResId;
    }

    @Override
    public void setNormalTextString(String normalTextString) {
        // Stored and shown at once, like the normal image, regardless of isActive.
        this.normalTextString = normalTextString;
        setTextString(normalTextString);
    }

    @Override
    public void setTextColorActive(@ColorInt int textColorActive) {
        // Only stored. It is used the next time the active look is drawn.
        this.textColorActive = textColorActive;
    }

    @Override
    public void setTextColorNormal(@ColorInt int textColorNormal) {
        this.textColorNormal = textColorNormal;
        setTextColor(textColorNormal);
    }

    @Override
    public void setTextColorPressed(@ColorInt int textColorPressed) {
        // Only stored. It is used on the next touch DOWN.
        this.textColorPressed = textColorPressed;
    }
}
