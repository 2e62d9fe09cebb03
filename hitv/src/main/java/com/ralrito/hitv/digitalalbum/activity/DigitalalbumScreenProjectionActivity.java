/*
 * Casts a list of photos to a TV one page at a time: selecting a page sends a screenProjection
 * request for its photo when the user is logged in and the photo has a server record. A page whose
 * photo is still SERVER_NON is skipped until a successful ScreenProjectionNotifyEventBus for that
 * photo updates its state; if that page is still the one shown, the request is sent then. The back
 * key and the action bar back button both go through a confirmation dialog before closing. On
 * destroy it asks the remote side to go to its home page and posts a CancelUploadEventBus tagged
 * SCREEN_PROJECTION.
 */
package com.ralrito.hitv.digitalalbum.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrito.common.ui.activity.PopupActivity;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.adapter.ScreenProjectionAdapter;
import com.ralrito.hitv.digitalalbum.enums.CancelUploadEnums;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.object.CancelUploadEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionEntity;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionNotifyEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionSerializable;
import com.ralrito.hitv.digitalalbum.remote.RemoteControlDefaultInfo;
import com.ralrito.hitv.digitalalbum.remote.RemoteResponder;
import com.ralrito.hitv.digitalalbum.utils.AppConfig;
import com.ralrito.hitv.digitalalbum.utils.AppWidthHeightUtil;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.utils.SystemBarSettings;
import com.ralrito.hitv.digitalalbum.view.ActionBarView;
import com.ralrito.hitv.digitalalbum.view.DialogView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投屏
 */
public class DigitalalbumScreenProjectionActivity extends PopupActivity {
    /**
     * TAG
     */
    private final String tag = "DigitalalbumScreenProjectionActivity";

    /**
     * ActionBar
     */
    private ActionBarView actionBarView;

    /**
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * Adapter
     */
    private ScreenProjectionAdapter adapter;

    /**
     * 数据
     */
    private ScreenProjectionSerializable projectionData;

    /**
     * 当前投屏，默认为第一张
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取数据
        Serializable serializable = getIntentSerializable();
        // Without the extra the activity finishes at once; onDestroy still runs its home-page
        // request and cancel event afterwards.
        if (serializable == null) {
            // 没有获取到数据，跳出
            Toast.makeText(DigitalalbumScreenProjectionActivity.this, "获取Intent数据失败", Toast.LENGTH_SHORT).show();
            DigitalalbumScreenProjectionActivity.this.finish();
        } else {
            // The cast assumes the extra is a ScreenProjectionSerializable; any other type under
            // the key throws ClassCastException.
            projectionData = (ScreenProjectionSerializable) serializable;

            // 状态栏着色
            new SystemBarSettings(this, R.color.system_bar_color);

            // 视图
            setContentView(R.layout.digitalalbum_screen_projection);

            // 隐藏ActionBar
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            // The platform action bar is hidden, and the custom ActionBarView in the layout serves
            // as the top bar.
            if (actionBar != null) {
                actionBar.hide();
            }

            // Registered before the first page is selected, so a notify event for a pending upload
            // that arrives later is received.
            EventBus.getDefault().register(this);

            // findViews
            findViews();

            // 初始化ActionBar
            initActionBar();

            // 初始化ViewPager
            initViewPager();
        }
    }

    @Override
    public void onDestroy() {
        // This teardown runs on every destroy, whether it comes from the exit dialog or from the
        // missing-data branch of onCreate.
        super.onDestroy();

        // 退出当前界面的时候通知回到首页
        sendGotoHomePage();

        EventBus.getDefault().unregister(this);
        // Posted on every exit with the SCREEN_PROJECTION tag; this activity has already
        // unregistered when it posts.
        EventBus.getDefault().post(new CancelUploadEventBus(CancelUploadEnums.SCREEN_PROJECTION));
    }

    /**
     * 通知上传完毕时回调用
     *
     * @param event ScreenProjectionNotifyEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenProjectionNotifyEventBus event) {
        // Failed uploads are ignored here, so a SERVER_NON page stays unprojected.
        if (event.isSuccess()) {
            List<ScreenProjectionEntity> data = projectionData.getList();
            for (int i = 0; i < data.size(); i++) {
                // Only the first entry with the matching imageVerify is updated, because the loop
                // breaks after it.
                if (event.getImageVerify().equals(data.get(i).getImageVerify())) {
                    data.get(i).setServerShareOrCache(event.getServerShareOrCache());

                    // 如果当前看的是这张，就投屏
                    if (currentIndex == i) {
                        // selectPage repeats the login and SERVER_NON checks with the new state.
                        // For example, page 0 moving from SERVER_NON to SERVER_CACHE while shown
                        // sends its request now.
                        selectPage(currentIndex);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed, so the screen closes only through the dialog's 退出 button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始投屏Activity
     *
     * @param context 上下文
     * @param data    数据
     */
    public static void start(@NonNull Context context, ScreenProjectionSerializable data) {
        // 调用Activity
        Intent intent = new Intent(context, DigitalalbumScreenProjectionActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in getIntentSerializable.
        bundle.putSerializable("INTENT_KEY_SERIALIZABLE", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取Intent的数据
     *
     * @return Serializable
     */
    private Serializable getIntentSerializable() {
        return getIntent().getSerializableExtra("INTENT_KEY_SERIALIZABLE");
    }

    // ************************************************* Method Start ************************************************* //

    /**
     * 发送回到主页请求
     */
    private void sendGotoHomePage() {
        // Both callbacks are empty; the outcome of the home-page request is neither checked nor
        // shown.
        DigitalalbumNetworkPhoneUtils.getInstance().gotoHomePage(this, new RemoteResponder<RemoteControlDefaultInfo>() {
            @Override
            public void onRequestSuccess(RemoteControlDefaultInfo data) {

            }

            @Override
            public void onRequestError(Throwable e) {

            }
        });
    }

    // ************************************************* Method End ************************************************* //

    // ************************************************* View Start ************************************************* //

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The title starts at "1 / n" to match the default currentIndex of 0, and selectPage
        // rewrites it right after. No right button listener is passed.
        actionBarView.initView(this
                , ""
                , null
                , "1 / " + projectionData.getList().size()
                , null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提示退出
                        showExitDialog();
                    }
                }, null);
        actionBarView.setActionBarBackgroundColor(Color.BLACK);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        adapter = new ScreenProjectionAdapter(this, projectionData.getList());
        // The page gap is one twenty-fifth of the screen width; for example, 1080 px gives 43 px.
        int margin = AppWidthHeightUtil.getInstance().getWidth(this) / 25;
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(adapter);
        // The listener fires only on later swipes. The first page is handled by the explicit
        // selectPage call below, with currentIndex still at its default 0.
        viewPager.setOnPageChangeListener(new ProjectionPageChangeListener());

        // 默认选页
        selectPage(currentIndex);
    }

    /**
     * findViews
     */
    private void findViews() {
        actionBarView = (ActionBarView) findViewById(R.id.action_bar_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * 显示弹窗
     *
     */
    private void showExitDialog() {
        // 提示退出投屏
        Dialog dialog = new DialogView() {
            // ok is relabelled 继续投屏 below and does nothing, so casting simply continues.
            @Override
            public void ok(View view) {
                // 取消
            }

            // no is relabelled 退出 below; finishing leads to onDestroy, which sends the home-page
            // request.
            @Override
            public void no(View view) {
                // 确定
                finish();
            }
        }.showDialog(this, "即将退出投屏，是否继续？");

        // 改变文字
        ((TextView) dialog.findViewById(R.id.ok)).setText("继续投屏");
        ((TextView) dialog.findViewById(R.id.no)).setText("退出");
    }

    // ************************************************* View End ************************************************* //

    /**
     * 滑动监听
     */
    private class ProjectionPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each swipe sends a new projection request for the page selected, provided the checks
            // in selectPage pass.
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // ************************************************* Logic Start ************************************************* //

    /**
     * 选中某页
     *
     * @param index 页数
     */
    private void selectPage(int index) {
        // currentIndex is set before the checks, so a later notify event compares against the page
        // shown even when this page was not projected.
        currentIndex = index;

        // The index must be within the list; an empty list would throw here on the first
        // selectPage(0).
        ScreenProjectionEntity entity = projectionData.getList().get(index);

        // 更新角标
        actionBarView.setTitleText((index + 1) + " / " + projectionData.getList().size());

        // 用户未登录
        if (Constants.efamily_id == null) {
            // Login is checked on each page, so the toast repeats on every swipe while efamily_id
            // is null.
            Toast.makeText(DigitalalbumScreenProjectionActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // 服务器是否有记录
        if (Constants.SERVER_NON.equals(entity.getServerShareOrCache())) {
            // SERVER_NON means the photo has no server record yet. The method returns quietly, and
            // onEventMainThread calls it again once the upload reports success.
            AppConfig.trace(tag, "这张是本地照片，等待上传成功后再投屏……");
            return;
        }

        AppConfig.trace(tag, "发起投屏请求……");

        // 开始投屏
        startProjection(Constants.efamily_id, entity);
    }

    /**
     * 发送投屏请求
     */
    private void startProjection(@NonNull String efamily_id, ScreenProjectionEntity entity) {
        String imageVerify = entity.getImageVerify();

        // 发起投屏请求
        DigitalalbumNetworkPhoneUtils.getInstance()
                .screenProjection(this, efamily_id, imageVerify, new RemoteResponder<RemoteControlDefaultInfo>() {
                    // A success reply is ignored; only errors are reported to the user.
                    @Override
                    public void onRequestSuccess(RemoteControlDefaultInfo data) {
                    }

                    @Override
                    public void onRequestError(Throwable e) {
                        AppConfig.trace(tag, "RemoteControlSocket sendKey: onRequestError");
                        Toast.makeText(DigitalalbumScreenProjectionActivity.this, "投屏失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // ************************************************* Logic End ************************************************* //
}
