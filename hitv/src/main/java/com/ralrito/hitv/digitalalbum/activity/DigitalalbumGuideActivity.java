/*
 * Shows the digital album as two swipeable pages, photo library and cloud share, switched by a
 * radio group that is kept in step with the pager. onCreate chooses the public or local network,
 * starts finding the set-top box and logs in with the user's hitv id. The pages are created only
 * after login answers, whether it succeeds or fails. The pages talk back through EventBus events
 * that hide the tabs, take over the back key, finish the screen and return to the photo library.
 */
package com.ralrito.hitv.digitalalbum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralrito.common.ui.activity.PopupActivity;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.FinishEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityKeyCodeBackEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityRadioGroupShowAndHideEventBus;
import com.ralrito.hitv.digitalalbum.object.NetworkLoginInfo;
import com.ralrito.hitv.digitalalbum.object.ToPhotoLibraryFragmentEventBus;
import com.ralrito.hitv.digitalalbum.remote.RemoteControlSocketClass;
import com.ralrito.hitv.digitalalbum.utils.AppConfig;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.view.fragment.implement.CloudShareFragmentImplements;
import com.ralrito.hitv.digitalalbum.view.fragment.implement.PhotoLibraryFragmentImplements;
import com.ralrito.hitv.digitalalbum.view.viewpager.FragmentAdapterViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数字相册：照片库与云共享两页。进入时以用户的 hitv id 登录相册服务器取得家庭 id，并查找机顶盒。
 */
public class DigitalalbumGuideActivity extends PopupActivity {

    /**
     * Log tag for AppConfig.trace.
     */
    private final String tag = "DigitalalbumGuideActivity";

    private static final String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";
    private static final String INTENT_KEY_PUBLIC_NETWORK = "INTENT_KEY_PUBLIC_NETWORK";

    private RadioGroup radioGroup;
    private FragmentAdapterViewPager fragmentAdapterViewPager;

    /**
     * 开始数字相册
     *
     * @param context         上下文
     * @param title           标题
     * @param isPublicNetwork 是否公网
     */
    public static void start(@NonNull Context context, String title, boolean isPublicNetwork) {
        Intent intent = new Intent(context, DigitalalbumGuideActivity.class);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra(INTENT_KEY_PUBLIC_NETWORK, isPublicNetwork);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(INTENT_KEY_TITLE));
        setContentView(R.layout.digitalalbum_activity_guide);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group_guide);
        // Registered here and unregistered in onDestroy, so events reach the activity for its
        // whole life.
        EventBus.getDefault().register(this);
        // A missing extra counts as public network.
        DigitalalbumNetworkPhoneUtils.getInstance()
                .switchNetworkToPublic(getIntent().getBooleanExtra(INTENT_KEY_PUBLIC_NETWORK, true));
        // 查找机顶盒，投屏时使用它的地址
        new RemoteControlSocketClass(getApplicationContext());
        // Login runs after the network is chosen, since it goes through the same
        // DigitalalbumNetworkPhoneUtils instance.
        login();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The pages are built once the login has answered, so that they start with the family id.
     */
    private void login() {
        String hitvId = UserSessionStore.getUserHitvId(this);
        // Without a logged-in user the pages are still built, but Constants.efamily_id keeps
        // whatever value it already had.
        if (hitvId == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            initViewPager();
            return;
        }
        DigitalalbumNetworkPhoneUtils.getInstance().login(hitvId, new DigitalalbumNetworkResponder<NetworkLoginInfo>() {
            @Override
            public void onRequestSuccess(NetworkLoginInfo data) {
                // A reply without user_info leaves the family id unchanged.
                if (data.user_info != null) {
                    Constants.efamily_id = data.user_info.efamily_id;
                }
                initViewPager();
            }

            @Override
            public void onRequestError(int code, String message) {
                AppConfig.trace(tag, "login onRequestError, code=" + code + ",message=" + message);
                Toast.makeText(DigitalalbumGuideActivity.this, message, Toast.LENGTH_SHORT).show();
                // A failed login still builds the pages, so the screen is not left empty.
                initViewPager();
            }
        });
    }

    private void initViewPager() {
        // The login reply can arrive after the user has left, and no fragments are added to a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        // Page order matters: index 0 is the photo library and index 1 is cloud share, which
        // matches both tab mappings below.
        List<FragmentProvider> pages = new ArrayList<>();
        pages.add(new PhotoLibraryFragmentImplements());
        pages.add(new CloudShareFragmentImplements());
        fragmentAdapterViewPager = new FragmentAdapterViewPager(getSupportFragmentManager(),
                (ViewPager) findViewById(R.id.view_pager_guide), pages) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager to tabs: a swipe checks the matching radio button.
                radioGroup.check(position == 0 ? R.id.tab_photo_library : R.id.tab_cloud_share);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // Tabs to pager. The listener is set only here, so checking a tab before the pages exist
        // moves nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the photo library tab selects page 1.
                fragmentAdapterViewPager.setCurrentItem(checkedId == R.id.tab_photo_library ? 0 : 1);
            }
        });
    }

    /**
     * While photos are being chosen the tabs are hidden, and back leaves the choosing instead.
     */
    @Override
    public void onBackPressed() {
        // Any visibility other than VISIBLE, such as GONE from the event below, sends back to the
        // event instead of closing.
        if (radioGroup.getVisibility() != View.VISIBLE) {
            EventBus.getDefault().post(new MainTabActivityKeyCodeBackEventBus());
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabActivityRadioGroupShowAndHideEventBus event) {
        // Hiding uses GONE, so the tabs give up their space to the page.
        radioGroup.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEventBus event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToPhotoLibraryFragmentEventBus event) {
        // Checking the tab fires the checked-change listener, which moves the pager to page 0 once
        // the pager exists.
        radioGroup.check(R.id.tab_photo_library);
    }
}
