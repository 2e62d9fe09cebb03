/*
 * Renders the channel header strip: channel title and icon, plus back-to-live, AirPlay and
 * favourite buttons. Button taps are passed straight to ActionBarListener, while updateButtons
 * pulls the favourite and live state back from the same listener to set how the buttons look.
 * setChannelInfo and updateButtons rely on initView having run outside the layout editor, because
 * in edit mode the child views are never looked up.
 */
package com.ralrito.hitv.media.live.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.ralrito.common.ui.widget.MultipleStatusImageTextButton;
import com.ralrito.hitv.media.R;

public class LiveDetailsBar extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;

    private MultipleStatusImageTextButton backToLiveButton;
    private MultipleStatusImageTextButton airPlayButton;
    private MultipleStatusImageTextButton favorButton;

    public interface ActionBarListener {
        void onClickBackToLive();

        void onClickAirPlay();

        void onClickFavor();

        boolean isFavor();

        boolean isLive();
    }

    /**
     * Null until setVideoActionBarListener is called; taps before that are ignored.
     */
    private ActionBarListener listener;

    public void setVideoActionBarListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public LiveDetailsBar(Context context) {
        super(context);
        initView(context);
    }

    public LiveDetailsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, so the children are then found with this view's own
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.lib_media_live_view_details_bar, this);

        // In the layout editor only the inflated layout is shown; the view fields stay null and no
        // click callbacks are set.
        if (isInEditMode()) {
            return;
        }

        iconView = findViewById(R.id.ico_video_view_details_channel);
        titleView = findViewById(R.id.text_video_details_channel);

        backToLiveButton = findViewById(R.id.btn_video_details_backtolive);
        airPlayButton = findViewById(R.id.btn_video_details_airplay);
        favorButton = findViewById(R.id.btn_video_details_favor);

        backToLiveButton.setCallbackListener(new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton button) {
                if (listener != null) {
                    listener.onClickBackToLive();
                }
            }
        });

        airPlayButton.setCallbackListener(new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton button) {
                if (listener != null) {
                    listener.onClickAirPlay();
                }
            }
        });

        favorButton.setCallbackListener(new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton button) {
                if (listener != null) {
                    listener.onClickFavor();
                }
            }
        });

    }

    public void setChannelInfo(@Nullable String title, @Nullable String icon) {
        // A null title clears the text so the previous channel's name does not stay on screen.
        if (title == null) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }

        // A null icon shows the placeholder directly; otherwise Picasso shows the placeholder
        // until the image loads.
        if (icon == null) {
            iconView.setImageResource(R.drawable.img_loading_placeholder);
        } else {
            Picasso.with(getContext())
                    .load(icon)
                    .placeholder(R.drawable.img_loading_placeholder)
                    .into(iconView);
        }
    }

    /**
     * Must be called again whenever the favourite or live state changes, since the buttons do not
     * watch the listener.
     */
    public void updateButtons() {
        if (listener == null) {
            return;
        }

        if (listener.isFavor()) {
            favorButton.active();
        } else {
            favorButton.disActive();
        }

        // Back-to-live is offered only when not live; GONE removes it from the row's layout as
        // well.
        if (listener.isLive()) {
            backToLiveButton.setVisibility(GONE);
        } else {
            backToLiveButton.setVisibility(VISIBLE);
        }
    }

}
