/*
 * Detail bar for the video screen, showing a title and an area name and forwarding taps on its two
 * buttons to a VodActionListener. Tapping favor does not change the button's look. refreshFavor
 * asks the listener's isFavor and switches the button between active and inactive, so callers run
 * it after the favorite state changes.
 */
package com.ralrito.hitv.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.ui.widget.MultipleStatusImageTextButton;
import com.ralrito.hitv.news.R;

/**
 * Vod界面的详情控制bar
 */
public class VodDetailsBar extends LinearLayout {
    private static final String TAG = "VodActionBar";
    private TextView titleText;
    private TextView areaText;
    private MultipleStatusImageTextButton airPlayButton;
    private MultipleStatusImageTextButton favorButton;
    /**
     * May be null. Button clicks are then ignored, and refreshFavor leaves the button as it is.
     */
    private VodActionListener actionListener;


    public interface VodActionListener {
        void onClickAirPlay();
        void onClickFavor();
        boolean isFavor();
    }

    public VodDetailsBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Null shows as empty text. Needs the layout inflated by initView, which is skipped in the
     * editor preview.
     */
    public void setAreaName(String name) {
        areaText.setText(name == null ? "" : name);
    }

    public void setVodActionBarListener(VodActionListener listener) {
        this.actionListener = listener;
    }

    public VodDetailsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Skipped in the layout editor preview, which leaves the child view fields null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lib_news_vod_view_details_bar, this);

        titleText = findViewById(R.id.text_vod_title);
        areaText = findViewById(R.id.text_vod_detail_bar_area);
        airPlayButton = findViewById(R.id.btn_vod_airplay);
        favorButton = findViewById(R.id.btn_vod_favor);

        // Each callback reads actionListener at click time, so a listener set after construction
        // still receives clicks.
        airPlayButton.setCallbackListener(new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton button) {
                if (actionListener != null) {
                    actionListener.onClickAirPlay();
                }
            }
        });
        favorButton.setCallbackListener(new MultipleStatusImageTextButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageTextButton button) {
                if (actionListener != null) {
                    actionListener.onClickFavor();
                }
            }
        });
    }

    /**
     * Null shows as empty text.
     */
    public void setTitle(@Nullable String name) {
        titleText.setText(name == null ? "" : name);
    }

    /**
     * Only reads the favorite state; it never calls onClickFavor. Without a listener the button
     * keeps its current look.
     */
    public void refreshFavor() {
        if (actionListener != null) {
            if (actionListener.isFavor()) {
                favorButton.active();
            } else {
                favorButton.disActive();
            }
        }
    }
}
