/*
 * Overlays a page with either a progress indicator or an error panel, and hides itself when
 * loading is done. showLoading, showError and showInfo choose which of the two inner layouts is
 * visible and make the whole view visible again. dismiss hides the view, optionally after a 300 ms
 * fade-out. Tapping the error panel asks the listener to retry and switches back to the progress
 * layout. Subclasses only supply the indicator color.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.common.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 通用等待页
 */
public abstract class LoadingView extends FrameLayout {

    protected TextView errorTitleTextView;
    protected TextView errorTextView;
    protected ImageView errorImage;
    protected FrameLayout errorLayout;
    protected FrameLayout loadingProgressLayout;
    protected AVLoadingIndicatorView loadingIndicatorView;
    protected LoadingViewListener listener;
    /**
     * The fade animations are created once and reused, and initView sets their durations and
     * listeners.
     */
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation errorFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    AlphaAnimation errorFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public interface LoadingViewListener {
        void onClickLoadingViewRetry();
    }

    /**
     * In the layout editor nothing is inflated and every view field stays null, so the other
     * methods must not be called there.
     */
    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.lib_common_view_loading, this);
        errorTitleTextView = (TextView) findViewById(R.id.text_title_loading_error);
        errorTextView = (TextView) findViewById(R.id.text_loading_error);
        errorImage = (ImageView) findViewById(R.id.img_loading_error);
        errorLayout = (FrameLayout) findViewById(R.id.layout_loading_error);
        loadingProgressLayout = (FrameLayout) findViewById(R.id.layout_loading_progress);

        loadingIndicatorView = (AVLoadingIndicatorView) this.findViewById(R.id.ico_lib_common_loading);
        // getIndicatorRGBColor runs inside the constructor, before a subclass's own field
        // initializers, so it must not depend on subclass instance fields.
        loadingIndicatorView.setIndicatorColor(getIndicatorRGBColor());
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The whole view is disabled for the length of the fade-out and set GONE when the
                // fade ends.
                setVisibility(VISIBLE);
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Fading in makes the view visible and enables it again.
                setVisibility(VISIBLE);
                setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        errorFadeOutAnimation.setDuration(1000);
        errorFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The error fades act only on errorLayout, not on the whole view.
                errorLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                errorLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        errorFadeInAnimation.setDuration(1000);
        errorFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                errorLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The error fade-in finishes by pinning the layout's alpha at 1.
                errorLayout.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Any tap anywhere on the error panel counts as a retry.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRetry();
            }
        });

    }

    public void dismiss(boolean withAnimation) {
        if (withAnimation) {
            // A view that is already GONE is not animated again, so repeated dismiss calls do not
            // replay the fade.
            if (getVisibility() != GONE) {
                this.startAnimation(fadeOutAnimation);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 重试回调
     */
    void onClickRetry() {
        // The listener runs before the layouts switch. So if the listener shows an error
        // synchronously, the progress layout set just after it replaces that error.
        if (listener != null) {
            listener.onClickLoadingViewRetry();
        }
        loadingProgressLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    /**
     * 继续使用
     */
    public void reshow() {
        // Clearing first stops a running fade-out before the view is made visible. The enabled
        // flag is left as it is.
        clearAnimation();
        setVisibility(VISIBLE);
    }

    public void setLoadingViewListener(LoadingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a color value that is passed straight to the indicator, not a resource id.
     */
    public abstract int getIndicatorRGBColor();


    public void showError(boolean withAnimation) {
        // A null title and text fall back to the default error strings in the three-argument
        // showError.
        showError(null, null, withAnimation);
    }


    /**
     * 可显示自定义信息的界面
     */
    public void showInfo(@Nullable String title, @Nullable String info, @DrawableRes int imgResource, boolean withAnimation) {

        // A null title or info shows empty text. An imgResource of 0 falls back to the default
        // error icon. A fade-out still running is ended first, so its end does not hide this.
        clearAnimation();
        setVisibility(VISIBLE);
        this.setAlpha(1);
        if (title == null) {
            errorTitleTextView.setText("");
        } else {
            errorTitleTextView.setText(title);
        }
        if (info == null) {
            errorTextView.setText("");
        } else {
            errorTextView.setText(info);
        }
        if (imgResource != 0) {
            errorImage.setImageResource(imgResource);
        } else {
            errorImage.setImageResource(R.mipmap.ico_loading_error);
        }

        loadingProgressLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }

    /**
     * The inner layouts are switched before the view itself becomes visible, and alpha is left as
     * it is.
     */
    public void showLoading() {
        clearAnimation();
        loadingProgressLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        this.setVisibility(VISIBLE);
    }

    /**
     * A null title or errorStr loads the default string resources. The image is always reset to
     * the default error icon, which replaces any image set by showInfo.
     */
    public void showError(@Nullable String title, @Nullable String errorStr, boolean withAnimation) {

        clearAnimation();
        this.setVisibility(VISIBLE);
        this.setAlpha(1);
        if (title == null) {
            errorTitleTextView.setText(getResources().getString(R.string.text_title_loading_error));
        } else {
            errorTitleTextView.setText(title);
        }

        if (errorStr == null) {
            errorTextView.setText(getResources().getString(R.string.text_info_loading_error));
        } else {
            errorTextView.setText(errorStr);
        }
        errorImage.setImageResource(R.mipmap.ico_loading_error);
        loadingProgressLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }
}
