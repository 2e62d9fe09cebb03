/*
 * Empty-state panel built on the same no_cloud_share layout as ImageViewTextViewButtonView: an
 * image, a title, a subtitle and a button. The public initView fills them, hides a text or the
 * button when given null, and wires the button. setTextProfiles changes the subtitle later, and
 * show and hide toggle the whole panel.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.hitv.digitalalbum.R;

/**
 * 自定义View 空状态View
 */
public class NullStateView extends RelativeLayout {

    private ImageView photo;
    private TextView title;
    private TextView profiles;
    private Button button;

    public NullStateView(Context context) {
        super(context);
        initView(context);
    }

    public NullStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.digitalalbum_no_cloud_share, this);
        setFindView();
    }

    private void setFindView() {
        photo = (ImageView) findViewById(R.id.photo);
        title = (TextView) findViewById(R.id.title);
        profiles = (TextView) findViewById(R.id.profiles);
        button = (Button) findViewById(R.id.button);
    }

    public void initView(Context context, int titleIconId, @NonNull String title, @NonNull String profiles, @NonNull String buttonText, @NonNull View.OnClickListener buttonOnClickListener) {
        // Set as a background resource, so the drawable is stretched to the image view's bounds.
        photo.setBackgroundResource(titleIconId);
        if (null == title) {
            this.title.setVisibility(GONE);
        } else {
            this.title.setText(title);
        }
        if (null == profiles) {
            this.profiles.setVisibility(GONE);
        } else {
            this.profiles.setText(profiles);
        }
        if (null == buttonText) {
            button.setVisibility(GONE);
        } else {
            button.setText(buttonText);
        }
        // A null listener leaves whatever listener the button already had.
        if (null != buttonOnClickListener) {
            button.setOnClickListener(buttonOnClickListener);
        }
    }

    public void hide() {
        // INVISIBLE keeps the panel's space in the layout, unlike the GONE used for its children.
        setVisibility(INVISIBLE);
    }

    public void setTextProfiles(@NonNull String textProfiles) {
        if (null == textProfiles) {
            profiles.setVisibility(GONE);
        } else {
            // Unlike initView, this restores visibility, so a subtitle hidden by a null can be
            // shown again.
            profiles.setVisibility(VISIBLE);
            profiles.setText(textProfiles);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
