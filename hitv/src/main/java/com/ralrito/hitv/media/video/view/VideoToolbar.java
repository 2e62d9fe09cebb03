/*
 * A top bar over the video with a back button, a title, and favorite and share buttons, whose taps
 * go to a VideoToolBarListener. setTitle only stores the title and its normal-screen visibility.
 * refreshViewState puts them on screen, asking the listener whether the player is fullscreen and
 * whether the user is logged in and has favorited the video. After a screen mode switch, a title
 * change or a login change, callers must call refreshViewState for the bar to match.
 * setShareBtnVisible applies at once.
 */
package com.ralrito.hitv.media.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.ui.widget.MultipleStatusImageButton;
import com.ralrito.hitv.media.R;

public class VideoToolbar extends LinearLayout{
    private VideoToolBarListener listener;

    /**
     * Text shown in fullscreen, and in normal screen only when visibleInNormalScreen is true.
     */
    private String title = "";
    private boolean visibleInNormalScreen = true;
    /**
     * Controls only whether fullscreen refreshes may show the favorite button; normal screen
     * always hides it.
     */
    private boolean favorBtnVisible = true;

    private ImageView backBtn;
    private TextView textTitle;
    private MultipleStatusImageButton favorBtn;
    private MultipleStatusImageButton shareBtn;

    public VideoToolbar(Context context) {
        super(context);
        initView();
    }

    public VideoToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // In edit mode nothing is inflated, so the preview is an empty bar and all button fields
        // stay null.
        if(isInEditMode())
            return;

        LayoutInflater.from(getContext()).inflate(R.layout.lib_media_video_view_video_toolbar,this);

        backBtn = (ImageView)findViewById(R.id.btn_video_toolbar_back);
        textTitle = (TextView)findViewById(R.id.text_video_toolbar_title);
        favorBtn = (MultipleStatusImageButton)findViewById(R.id.btn_video_toolbar_favor);
        shareBtn = (MultipleStatusImageButton)findViewById(R.id.btn_video_toolbar_share);

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClickToolbarBackBtn();
            }
        });
        // The tap is only reported; the active look changes on the next refreshViewState, based on
        // what the listener then reports.
        favorBtn.setCallbackListener(new MultipleStatusImageButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageButton v) {
                if(listener != null)
                    listener.onClickToolbarFavorBtn();
            }
        });
        shareBtn.setCallbackListener(new MultipleStatusImageButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageButton v) {
                if(listener != null)
                    listener.onClickToolbarShareBtn();
            }
        });
    }

    /**
     * Does nothing without a listener. In fullscreen, the favorite button is shown active only
     * when the user is both logged in and has favorited the video. When favorBtnVisible is false
     * its visibility is left untouched. In normal screen the button is hidden, and the title is
     * blanked unless visibleInNormalScreen is set.
     */
    public void refreshViewState(){
        if(listener != null){
            if(listener.isFullScreen()){
                if(favorBtnVisible) {
                    if (listener.isLogin() && listener.isFavor())
                        favorBtn.active();
                    else
                        favorBtn.disActive();
                    favorBtn.setVisibility(VISIBLE);
                }
                textTitle.setText(title);
            }else{
                favorBtn.setVisibility(GONE);
                textTitle.setText(visibleInNormalScreen ? title : "");
            }
        }
    }

    /**
     * Hides the button at once, whatever value is passed. A true value only lets a later
     * fullscreen refreshViewState show it again.
     */
    public void setFavorBtnVisible(boolean favorBtnVisible){
        this.favorBtnVisible = favorBtnVisible;
        favorBtn.setVisibility(GONE);
    }

    public void setListener(VideoToolBarListener videoToolBarListener){
        this.listener = videoToolBarListener;
    }

    public void setShareBtnVisible(boolean visible){
        shareBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Values are stored but not displayed until the next refreshViewState.
     */
    public void setTitle(String title, boolean visibleInNormalScreen){
        this.title = title;
        this.visibleInNormalScreen = visibleInNormalScreen;
    }

    /**
     * isLogin and isFavor are both required to show the favorite as active; isFullScreen picks
     * between the two layouts of the bar.
     */
    public interface VideoToolBarListener{
        boolean isFullScreen();
        void onClickToolbarBackBtn();
        boolean isFavor();
        boolean isLogin();
        void onClickToolbarFavorBtn();
        void onClickToolbarShareBtn();
    }
}
