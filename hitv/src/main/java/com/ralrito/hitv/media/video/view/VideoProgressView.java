/*
 * A HUD panel that shows a fast-rewind or fast-forward icon next to the seek target time and the
 * total video length, both in seconds from a listener. Callers choose the direction with showLeft
 * or showRight, which set the icon and then call show. show reads both values from the listener,
 * formats each as mm:ss and makes the panel visible. With no listener, show does nothing, so
 * setListener must come before the first show; dismiss only hides the panel.
 */
package com.ralrito.hitv.media.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.hitv.media.R;

public class VideoProgressView extends LinearLayout{
    private VideoProgressViewListener listener;

    private ImageView iconImageView;
    private TextView maxTimeTextView;
    private TextView nowTimeTextView;

    public VideoProgressView(Context context) {
        super(context);
        initView(context);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lib_media_video_view_hud_progress, this);
        // In the layout editor the layout is inflated for preview, but the child lookups are
        // skipped, so the fields stay null there.
        if(isInEditMode())
            return;

        iconImageView = (ImageView)findViewById(R.id.ic_video_progress_view);
        maxTimeTextView = (TextView)findViewById(R.id.text_video_details_hud_progress_maxtime);
        nowTimeTextView = (TextView)findViewById(R.id.text_video_details_hud_progress_nowtime);
    }

    public void dismiss(){
        setVisibility(GONE);
    }

    public void setListener(VideoProgressViewListener videoProgressViewListener){
        this.listener = videoProgressViewListener;
    }

    /**
     * Both times are whole seconds. For example, 605 gives minute 10 and second 5, padded to
     * "10:05". Minutes never wrap into hours, so 3725 shows as "62:05".
     */
    public void show(){
        if(listener != null){
            setVisibility(VISIBLE);

            {
                // The listener is asked again for each part, so both parts come from separate
                // calls to videoMaxTime.
                long minute = listener.videoMaxTime() / 60;
                int second = listener.videoMaxTime() % 60;
                String minuteStr = minute + "";
                if(minute < 10)
                    minuteStr = "0" + minuteStr;
                String secondStr = second + "";
                if(second < 10)
                    secondStr = "0" + secondStr;
                this.maxTimeTextView.setText(minuteStr+":"+secondStr);
            }
            {
                int minute = listener.videoSeekTime() / 60;
                int second = listener.videoSeekTime() % 60;
                String minuteStr = minute + "";
                if(minute < 10)
                    minuteStr = "0" + minuteStr;
                String secondStr = second + "";
                if(second < 10)
                    secondStr = "0" + secondStr;
                this.nowTimeTextView.setText(minuteStr+":"+secondStr);
            }
        }
    }
    
    /**
     * The icon is set before show, so it changes even when show does nothing because no listener
     * is set.
     */
    public void showLeft(){
        this.iconImageView.setImageResource(R.mipmap.ico_media_video_fast_rewind);
        show();
    }

    public void showRight(){
        this.iconImageView.setImageResource(R.mipmap.ico_media_video_fast_forward);
        show();
    }

    /**
     * Supplies the two values show formats; both are seconds, and videoSeekTime is the time shown
     * as the current position.
     */
    public interface VideoProgressViewListener{
        int videoMaxTime();
        int videoSeekTime();
    }
}
