/*
 * Inflates a channel-list header layout into this LinearLayout and gives get and set access to its
 * title text.
 */
package com.ralrito.hitv.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LiveChannelHeader extends LinearLayout {
    private TextView titleView;

    public LiveChannelHeader(Context context) {
        super(context);
        initView(context);
    }

    public LiveChannelHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated and titleView stays null, so both accessors
        // would fail there.
        if (isInEditMode()) return;

        LayoutInflater.from(context).inflate(R.layout.lib_live_header_channel_default, this);

        titleView = (TextView) findViewById(R.id.text_header_channel_default_title);
    }

    //headers info
    public String getTitleText() {
        // Returns the label's current text as a plain String.
        return titleView.getText().toString();
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }
}
