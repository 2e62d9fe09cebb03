/*
 * Inflates the no_cloud_share layout, which holds an image, a title, a subtitle and a button, and
 * fills them all in one call through setDataForView. A null text hides its view with GONE. A
 * non-null text is set without touching visibility, so a view hidden by one call stays hidden
 * after a later call with text.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.hitv.digitalalbum.R;

/**
 * 自定义View
 * 显示一个图片
 * 两个文本：一个主标题文本，一个副标题文本
 * 一个按钮
 */
public class ImageViewTextViewButtonView extends RelativeLayout {

    private ImageView photo;
    private TextView text1;
    private TextView text2;
    private Button button;

    public ImageViewTextViewButtonView(Context context) {
        super(context);
        initView(context);
    }

    public ImageViewTextViewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.digitalalbum_no_cloud_share, this);
        setFindView();
    }

    private void setFindView() {
        photo = (ImageView) findViewById(R.id.photo);
        text1 = (TextView) findViewById(R.id.title);
        text2 = (TextView) findViewById(R.id.profiles);
        // The cast needs the view with id button in this layout to be a Button.
        button = (Button) findViewById(R.id.button);
    }

    public void setDataForView(Context context, int reSourcesId, @NonNull String text1Str, @NonNull String text2Str, @NonNull String buttonText) {
        // The resource is set as the image view's background rather than its image source, so it
        // is stretched to the view's bounds.
        photo.setBackgroundResource(reSourcesId);
        if (null == text1Str) {
            text1.setVisibility(GONE);
        } else {
            text1.setText(text1Str);
        }
        if (null == text2Str) {
            text2.setVisibility(GONE);
        } else {
            text2.setText(text2Str);
        }
        if (null == buttonText) {
            button.setVisibility(GONE);
        } else {
            button.setText(buttonText);
        }
    }

}
