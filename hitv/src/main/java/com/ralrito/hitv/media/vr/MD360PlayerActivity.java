/*
 * Base for panorama playback pages. onCreate forces a landscape, fullscreen, screen-on window and
 * sets up the toolbar with up navigation, which finishes the page. It then reads the title extra
 * and calls createVRLibrary. The result is kept for getVRLibrary. Subclasses read the video
 * address through getUri and show or hide the progress view while loading.
 */
package com.ralrito.hitv.media.vr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.ralrito.hitv.media.R;

/**
 * 全景播放页基类：横屏全屏，VR 库在 gl_view 上绘制，子类创建 VR 库并负责播放
 */
public abstract class MD360PlayerActivity extends AppCompatActivity {

    private static final String TITLE_EXTRA = "title";

    protected TextView titleView;
    protected String titleText;

    private MDVRLibrary vrLibrary;

    /**
     * uri 为视频地址（作为 video_id 查询播放源），title 显示在标题栏
     */
    public static void start(Context context, Uri uri, String title) {
        // Always opens HiTVVRPlayerActivity, whatever subclass calls it; the uri travels as intent
        // data and comes back through getUri.
        Intent intent = new Intent(context, HiTVVRPlayerActivity.class);
        intent.setData(uri);
        intent.putExtra(TITLE_EXTRA, title);
        context.startActivity(intent);
    }

    /**
     * Called last in onCreate, after the layout and titleText are set, so an implementation can
     * look up views; getVRLibrary returns null before then.
     */
    protected abstract MDVRLibrary createVRLibrary();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Using the same value as flag and mask turns fullscreen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lib_media_vr_player_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.player_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (TextView) findViewById(R.id.video_title);
        // Null when the extra is missing; titleView is not filled here.
        titleText = getIntent().getStringExtra(TITLE_EXTRA);

        vrLibrary = createVRLibrary();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public MDVRLibrary getVRLibrary() {
        return vrLibrary;
    }

    /**
     * 没有传入地址时为 null
     */
    protected Uri getUri() {
        return getIntent().getData();
    }

    public void showLoading() {
        // The progress view is looked up again on each call.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
