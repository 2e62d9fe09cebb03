/*
 * Hosts the main screen: a five-page ViewPager driven by a custom tab bar, a toolbar whose title
 * and action button follow the selected tab, and a remote-control button whose icon follows
 * connection events. Tab clicks go through selectTab, which moves both the tab bar and the pager
 * and then updates the toolbar. Index 2 is a blank placeholder that selection ignores. The
 * activity subscribes to EventBus only between onResume and onPause, so network, connection and
 * result events are handled while it is in the foreground. On the first launch the user must
 * accept a privacy dialog, or the activity finishes.
 */
package com.ralrito.hitv.maintab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrito.common.network.NetworkChangeEvent;
import com.ralrito.common.network.NetworkType;
import com.ralrito.common.ui.activity.EditActivity;
import com.ralrito.common.ui.widget.TabItem;
import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.PrivacyDialog;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.appconfig.action.ActionDescriptor;
import com.ralrito.hitv.common.appconfig.action.ActionFactory;
import com.ralrito.hitv.common.appversion.AppUpdateChecker;
import com.ralrito.hitv.common.event.ResultEvent;
import com.ralrito.hitv.common.event.TokenEvent;
import com.ralrito.hitv.index.IndexFragment;
import com.ralrito.hitv.live.LiveFragment;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.remote.RemoteConnectionEvent;
import com.ralrito.hitv.remote.RemoteDeviceManager;
import com.ralrito.hitv.usercenter.UserCenterFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends AppCompatActivity implements TabLayout.OnTabClickListener, View.OnClickListener {
    private static final int SEARCH_TAB_INDEX = 2;
    /**
     * On this page the toolbar button opens the QR scanner instead of search; selectTab and
     * onSearchClick both rely on this index.
     */
    private static final int SCAN_TAB_INDEX = 3;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TextView titleView;
    private TabLayout tabLayout;
    private ImageView remoteButton;
    private ImageView searchButton;
    private ArrayList<TabItem> tabItems = new ArrayList<>();

    /**
     * Only setRemoteEnabled sets this, and connectRemote reads it to decide whether to open the
     * remote keyboard.
     */
    private boolean remoteConnected = false;

    /**
     * Kept in a field so the dialog's confirm callback can write to it after showPrivacyDialog has
     * returned.
     */
    SharedPreferences preferences = null;

    private void checkAppVersion() {
        AppUpdateChecker.checkUpdate(this, false);
    }

    /**
     * True during the two-second window after a first back press; a second press inside the window
     * finishes the activity.
     */
    private boolean exitPending = false;

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A timer clears the flag after 2000 ms, so presses at 0 s and 1.5 s exit, while
            // presses at 0 s and 2.5 s show the toast twice. The TimerTask runs on the Timer's own
            // thread, not the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    private void showPrivacyDialog() {
        preferences = this.getSharedPreferences("com.ralrito.hitv", MODE_PRIVATE);

        //取得相应的值，如果没有该值，说明还未写入。
        Boolean isFirstLaunch = preferences.getBoolean("FIRST", true);
        // The dialog comes back on every launch until the user confirms it.
        if (isFirstLaunch) {
            PrivacyDialog.getInstance()
                    .setContent("")
                    .setConfirmText("同意条款")
                    .setCancelText("退出应用")
                    .setListener(new PrivacyDialog.PrivacyDialogListener() {
                        @Override
                        public void onConfirm() {
                            // commit writes the flag synchronously, and from then on the dialog is
                            // no longer shown.
                            preferences.edit().putBoolean("FIRST", false).commit();
                            Log.e("sureClick", "");
                        }

                        @Override
                        public void onCancel() {
                            Log.e("cancleClick", "");
                            // Declining closes this activity, and because FIRST stays true the
                            // dialog appears again on the next launch.
                            finish();
                        }

                        @Override
                        public void onUserAgreementClick() {
                            // The page URL is built from the API address by replacing every "8001"
                            // with "8002" and then appending the page path; an address ending in
                            // ":8001/" gives one ending in ":8002/private/aprivate.html".
                            Uri uri = Uri.parse(HiTVNetwork.getDefault().getApiAddress().
                                    replace("8001", "8002") + "private/aprivate.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onPrivacyPolicyClick() {
                            // This link is built the same way as the agreement link, but points to
                            // uprivate.html.
                            Uri uri = Uri.parse(HiTVNetwork.getDefault().getApiAddress().
                                    replace("8001", "8002") + "private/uprivate.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    })
                    .show(this);
        }
    }

    private void initTabs() {
        // Order matters because the list index is the pager position: entry 2 is the blank
        // placeholder that selectTab skips, and entries 0 and 3 both show IndexFragment with
        // different arguments.
        tabItems = new ArrayList<>();
        tabItems.add(new TabItem(R.drawable.btn_main_tab_1, getString(R.string.btn_main_tab_1), IndexFragment.class));
        tabItems.add(new TabItem(R.drawable.btn_main_tab_2, getString(R.string.btn_main_tab_2), LiveFragment.class));
        tabItems.add(new TabItem(R.drawable.btn_main_tab_3, "", Fragment.class));
        tabItems.add(new TabItem(R.drawable.btn_main_tab_3, getString(R.string.btn_main_tab_3), IndexFragment.class));
        tabItems.add(new TabItem(R.drawable.btn_main_tab_4, getString(R.string.btn_main_tab_4), UserCenterFragment.class));

        tabLayout = (TabLayout) findViewById(R.id.tab_layout_main_tab);
        tabLayout.initData(tabItems, this);
        tabLayout.setLabelColor(R.color.lx_text_color_level_3, R.color.colorPrimary);

        // Starts on the first tab, with its title and the search button shown.
        selectTab(0);

        remoteButton = (ImageView) findViewById(R.id.btn_remote_control);
        remoteButton.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_main_tab);
        titleView = (TextView) findViewById(R.id.title_toolbar_main_tab);
        searchButton = (ImageView) findViewById(R.id.btn_toolbar_search);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSearchClick();
                    }
                }
        );
    }

    private void initViews() {
        // initToolbar and initViewPager must run before initTabs, because its selectTab(0) uses
        // the title, the toolbar button and the pager.
        initToolbar();
        initViewPager();
        initTabs();
        showPrivacyDialog();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager_main_tab);
        // With five pages, a limit of 4 keeps every other page alive from any position; from page
        // 0, pages 1 to 4 all stay created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                try {
                    // IndexFragment gets 0 at position 0 and 1 at position 3, the only other
                    // IndexFragment entry.
                    if (tabItems.get(i).tagFragmentClz == IndexFragment.class) {
                        return IndexFragment.newInstance(i == 0? 0: 1);
                    }
                    // Other pages are created reflectively through their no-argument constructor.
                    // On any failure the stack trace is printed and null is returned.
                    return tabItems.get(i).tagFragmentClz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public int getCount() {
                // Fixed at five to match the five entries added in initTabs.
                return 5;
            }
        });
    }

    private void onRemoteControlClick() {
        // Login is checked first, and only then the connection state.
        if (UserSessionStore.isLoggedIn(this)) {
            connectRemote();
        }else {
            Toast.makeText(this, "请登录后使用遥控器", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSearchClick() {
        // The same toolbar button opens the QR scanner on page 3 and search on pages 0 and 1; it
        // is invisible on page 4, so it takes no clicks there.
        if (viewPager.getCurrentItem() == SCAN_TAB_INDEX) {
            ArticleActionDispatcher.getInstance().openQRScan(this);
        }else {
            ArticleActionDispatcher.getInstance().openSearch(this);
        }
    }

    private void refreshRemoteControl() {
        // Called on every resume and whenever the network changes to Wi-Fi.
        RemoteDeviceManager.connectFirstDevice(this);
    }

    private void connectRemote() {
        if (remoteConnected) {
            RemoteDeviceManager.openRemoteKeyboard(this);
        }
        else {
            Toast.makeText(this, "未连接广电三网融盒机顶盒", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so data is read only after a successful
        // result.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // result of the editor (EditActivity), opened for the nickname by the user centre
            case EditActivity.REQUEST_CODE:
                String text = data.getStringExtra("CONTENT_TEXT_KEY");
                // Returned text is forwarded as a TokenEvent; if the extra is missing, nothing is
                // posted.
                if (text != null) TokenEvent.postToken(text);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default immediate finish with the double-press check.
        handleBackPress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remote_control:
                onRemoteControlClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        initViews();
        checkAppVersion();
    }

    @Override
    protected void onDestroy() {
        // Pairs with startMultiCast in onResume: multicast keeps running while the activity is
        // paused and stops only here.
        RemoteDeviceManager.stopMultiCast(getApplicationContext());
        super.onDestroy();
    }

    /**
     * Because the event is sticky, a result posted while paused arrives when onResume registers
     * again. Only a SUCCESS result is turned into an action and dispatched, and its sticky copy is
     * then removed so the next resume does not handle it again. Other results stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        if (event.getResult() == ResultEvent.ResultCode.SUCCESS) {
            ActionDescriptor descriptor = ActionFactory.create(event.getMessage());
            ArticleActionDispatcher.getInstance().handleActionDescriptor(this, descriptor);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means no events reach this activity while it is in the background.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.onResume(this);
        RemoteDeviceManager.startMultiCast(getApplicationContext());
        // Every return to the foreground restarts multicast and tries to reconnect.
        refreshRemoteControl();
    }

    @Override
    public void onTabClick(TabItem item) {
        // The clicked item's position in the list becomes the pager position.
        selectTab(tabItems.indexOf(item));
    }

    private void selectTab(int position) {
        // The blank middle tab cannot be selected, so the tab bar, pager and title stay as they
        // were.
        if (position == 2) return;
        tabLayout.setCurrentTab(position);
        viewPager.setCurrentItem(position, false);
        titleView.setText(tabItems.get(position).labelString);

        // On the first two tabs the button shows as search, on index 3 as scan; hidden on the
        // user centre.
        if (position == 0 || position == 1) {
            searchButton.setImageResource(R.drawable.btn_toolbar_search);
            searchButton.setVisibility(View.VISIBLE);
        } else if (position == SCAN_TAB_INDEX) {
            searchButton.setImageResource(R.drawable.btn_toolbar_scan);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkChangeEvent event) {
        // Any network other than Wi-Fi disables the remote button at once; on Wi-Fi a reconnect is
        // attempted instead.
        if (event.getType() != NetworkType.TYPE_WIFI) {
            setRemoteEnabled(false);
        }
        else {
            refreshRemoteControl();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoteConnectionEvent event) {
        setRemoteEnabled(event.isConnected());
    }

    /**
     * Keeps the flag and the button icon in step, because the icon is the only visible sign of the
     * connection.
     */
    private void setRemoteEnabled(boolean value) {
        if (value) {
            remoteConnected = true;
            remoteButton.setImageResource(R.mipmap.btn_remote_control_normal);
        }
        else {
            remoteConnected = false;
            remoteButton.setImageResource(R.mipmap.btn_remote_control_disable);
        }
    }
}
