/*
 * Action bar with back and right texts plus a title and a subtitle line. The constructors inflate
 * the layout and find the title and subtitle views. The public initView builds a BaseActionBarView
 * over this view for the back and right texts and sends their clicks to the given listeners. The
 * other methods either set the title and subtitle here or forward to that BaseActionBarView, which
 * exists only after initView.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.hitv.digitalalbum.R;

/**
 * 自定义View action bar
 */
public class ActionBarView extends RelativeLayout {

    private TextView titleTextView;
    private TextView profilesTextView;
    /**
     * Null until the public initView runs; every right-text and back-text method depends on it.
     */
    private BaseActionBarView baseActionBarView;

    public ActionBarView(Context context) {
        super(context);
        initView(context);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.digitalalbum_action_bar, this);
        setFindView();
    }

    private void setFindView() {
        titleTextView = (TextView) findViewById(R.id.title_textview);
        profilesTextView = (TextView) findViewById(R.id.profiles_textview);
    }

    /**
     * The back and right texts are handled inside BaseActionBarView, which finds them in this
     * view's inflated layout. Title and subtitle are handled below.
     */
    public void initView(Context context, @NonNull String backText, @NonNull String rightText, @NonNull String title, @NonNull String profiles, @NonNull final View.OnClickListener backTextViewOnClickListener, @NonNull final View.OnClickListener rightTextViewOnClickListener) {
        baseActionBarView = new BaseActionBarView(context, this, backText, rightText) {
            @Override
            public void backTextViewOnClick(TextView textView) {
                if (null != backTextViewOnClickListener) {
                    backTextViewOnClickListener.onClick(textView);
                }
            }

            @Override
            public void rightTextViewOnClick(TextView textView) {
                if (null != rightTextViewOnClickListener) {
                    rightTextViewOnClickListener.onClick(textView);
                }
            }
        };

        // Here a null hides the view with GONE, while non-null text only sets the text without
        // changing visibility. setTitleText and setProfilesText also restore VISIBLE.
        if (null == title) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title);
        }

        if (null == profiles) {
            profilesTextView.setVisibility(GONE);
        } else {
            profilesTextView.setText(profiles);
        }
    }

    public String getRightTextViewText() {
        return baseActionBarView.getRightTextViewText();
    }

    public void setActionBarBackgroundColor(int color) {
        // Looks up the view with id action_bar_tab inside the inflated layout on each call and
        // colors its background.
        this.findViewById(R.id.action_bar_tab).setBackgroundColor(color);
    }

    public void setBackTextViewText(@NonNull String backText) {
        baseActionBarView.setBackTextViewText(backText);
    }

    public void setProfilesText(@NonNull String profiles) {
        if (null == profiles) {
            profilesTextView.setVisibility(GONE);
        } else {
            profilesTextView.setText(profiles);
            profilesTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes a resource id that goes to setBackgroundResource, so it must name a drawable or color
     * resource.
     */
    public void setRightTextViewBackground(int id) {
        baseActionBarView.setRightTextViewBackground(id);
    }

    public void setRightTextViewText(@NonNull String text) {
        baseActionBarView.setRightTextViewText(text);
    }

    /**
     * Expects one of the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public void setRightTextViewVisibility(int isVisibility) {
        baseActionBarView.setRightTextViewVisibility(isVisibility);
    }

    public void setRightTextViewWidthHeight(int width, int height) {
        baseActionBarView.setRightTextViewWidthHeight(width, height);
    }

    public void setTitleText(@NonNull String title) {
        if (null == title) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(VISIBLE);
        }
    }

}
