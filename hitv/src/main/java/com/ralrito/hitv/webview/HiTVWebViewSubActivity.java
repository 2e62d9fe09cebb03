/*
 * Hosts a HiTVWebViewFragment inside a sub-page toolbar activity so a URL can be viewed in the
 * app. startActivity puts the URL and an optional title into the intent, and onCreate reads them,
 * registers with EventBus and attaches the fragment unless recreation restored one. The toolbar
 * title starts from the launch title and follows each non-empty WebViewReceivedTitleEvent. The
 * more button shows a cached bottom sheet for browser, share and refresh actions, which like back
 * navigation go through the fragment field.
 */
package com.ralrito.hitv.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.common.ui.widget.BottomDialog;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiTVWebViewSubActivity extends ToolbarSubActivity {

    private static final int REQUEST_CODE_QR_SCAN = 6;

    /**
     * Created on the first showMore call and reused afterwards, so the options are built only once
     * per activity.
     */
    private Dialog bottomDialog;

    /**
     * Shared keys between startActivity, which writes the extras, and onCreate, which reads them.
     */
    private static final String INTENT_PARAMS_URL = "url";
    private static final String INTENT_PARAMS_TITLE = "title";

    private String url;
    private String title;

    /**
     * Assigned in onCreate from the restored fragment or a new one; share, refresh and back all go
     * through it.
     */
    private HiTVWebViewFragment webViewFragment;

    private TextView textToolbarTitle;
    private ImageView btnToolbarBack;
    private ImageView btnToolbarMore;

    /**
     * Reads the live page title and URL from the fragment, so after in-page navigation the shared
     * link is the current page, not the launch one.
     */
    private void shareWeb() {
        HiTVWebViewUtils.shareWeb(this, this.webViewFragment.getCurrentWebTitle(), this.webViewFragment.getCurrentWebURL());
    }

    /**
     * The first call builds a bottom sheet with browser, share and refresh options in that order;
     * every later call just shows the stored dialog.
     */
    private void showMore() {
        if (this.bottomDialog != null) {
            this.bottomDialog.show();
            return;
        }
        this.bottomDialog = new BottomDialog.Builder(this)
                .setOptionBackgroundDrawable(R.drawable.btn_lib_webview_bottom_dialog_option)
                .setDividerColor(ContextCompat.getColor(HiTVWebViewSubActivity.this, R.color.divider_bottom_sheet))
                .addOption("使用浏览器打开", ContextCompat.getColor(HiTVWebViewSubActivity.this, R.color.text_level_1), new BottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        // Uses the URL from the launch intent rather than the current page and
                        // hands it to an external ACTION_VIEW handler.
                        Uri uri = Uri.parse(HiTVWebViewSubActivity.this.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .addOption("分享当前页", ContextCompat.getColor(HiTVWebViewSubActivity.this, R.color.text_level_1), new BottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        shareWeb();
                    }
                })
                .addOption("刷新", ContextCompat.getColor(HiTVWebViewSubActivity.this, R.color.text_level_1), new BottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        // The null check makes refresh a no-op when no fragment is attached.
                        if (HiTVWebViewSubActivity.this.webViewFragment != null) {
                            HiTVWebViewSubActivity.this.webViewFragment.reload();
                        }
                    }
                })
                .create();
        this.bottomDialog.show();
    }

    /**
     * Public launcher; the url is required, while a null title simply leaves the toolbar text
     * blank at first.
     */
    public static void startActivity(@NonNull Context context, @NonNull String url, @Nullable String title) {
        Intent intent = new Intent(context, HiTVWebViewSubActivity.class);
        intent.putExtra(INTENT_PARAMS_URL, url);
        intent.putExtra(INTENT_PARAMS_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "网页";
    }

    @Override
    protected void initToolbar() {
        // The custom toolbar views are looked up by id in whatever layout is inflated when this
        // runs.
        this.textToolbarTitle = (TextView) this.findViewById(R.id.text_webview_toolbar_title);
        this.btnToolbarBack = (ImageView) this.findViewById(R.id.btn_webview_toolbar_back);
        this.btnToolbarMore = (ImageView) this.findViewById(R.id.btn_webview_toolbar_more);

        // Shows the launch title; a later title event can overwrite it.
        this.textToolbarTitle.setText(this.title);
        this.btnToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() bypasses onBackPressed, so this button leaves immediately rather than
                // handing the back action to the fragment.
                HiTVWebViewSubActivity.this.finish();
            }
        });
        this.btnToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMore();
            }
        });
    }

    // Back navigation is handled by the web view fragment.
    @Override
    public void onBackPressed() {
        // Without a call to super.onBackPressed(), the activity only closes on system back if the
        // fragment's handler closes it; a null fragment makes back a no-op.
        if (this.webViewFragment != null) {
            this.webViewFragment.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscription spans the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        this.url = getIntent().getStringExtra(INTENT_PARAMS_URL);
        this.title = getIntent().getStringExtra(INTENT_PARAMS_TITLE);
        this.setContentView(R.layout.lib_webview_activity_main);
        // The fragment manager re-attaches the old fragment after recreation, so reusing it here
        // avoids adding a duplicate to the container.
        if (savedInstanceState != null) {
            this.webViewFragment = (HiTVWebViewFragment) this.getSupportFragmentManager().findFragmentById(R.id.lib_webview_main);
        }
        // A fresh launch, or a restore that found nothing, creates the fragment from the launch
        // URL and title.
        if (this.webViewFragment == null) {
            this.webViewFragment = HiTVWebViewFragment.newInstance(this.url, this.title);
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.lib_webview_main, this.webViewFragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps title events from arriving after the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Main-thread delivery is needed since the handler updates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedTitle(WebViewReceivedTitleEvent event) {
        // Skips null or empty titles; for example, a title event carrying "" keeps whatever title
        // is already shown.
        if (!TextUtils.isEmpty(event.title)) {
            this.textToolbarTitle.setText(event.title);
        }
    }
}
