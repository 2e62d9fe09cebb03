/*
 * Shows a swipeable set of album photos passed in through the intent, keeping the selected one in
 * currentPhoto and showing its share state in the action bar. Each page change goes through
 * selectPhoto, which writes the position back into photoLookData and re-reads currentPhoto; the
 * title and the shared label are then refreshed from that photo. The "more" menu either casts the
 * photo or toggles sharing. Casting probes the first DLNA device and then opens the projection
 * screen. Uploading posts a ScreenProjectionOrShareEventBus and waits for a
 * ScreenProjectionNotifyEventBus reply, while cancelling sends a photo-remove request and closes
 * the screen on success. The EventBus subscription lives from onCreate, after the views are bound,
 * until onDestroy.
 */
package com.ralrito.hitv.digitalalbum.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import dlna.device.DeviceInfo2;
import dlna.device.DispatchCallback;
import dlna.device.DlnaManager;
import app.remote.event.PlayStateEvent;

import com.ralrito.common.ui.activity.PopupActivity;
import com.ralrito.common.ui.widget.BottomDialog;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.adapter.DigitalalbumPhotoLookAdapter;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.network.base.RequestStatus;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoRemoveInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoLookIntentEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLookSerializable;
import com.ralrito.hitv.digitalalbum.object.PhotoStatusChangeEventBus;
import com.ralrito.hitv.digitalalbum.object.PhotoUploadFinishEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionEntity;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionNotifyEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionOrShareEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionSerializable;
import com.ralrito.hitv.digitalalbum.utils.AppConfig;
import com.ralrito.hitv.digitalalbum.utils.AppWidthHeightUtil;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.utils.SystemBarSettings;
import com.ralrito.hitv.digitalalbum.view.ActionBarView;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看照片
 */
public class DigitalalbumPhotoLookActivity extends PopupActivity {
    /**
     * TAG
     */
    private final String tag = "DigitalalbumPhotoLookActivity";

    /**
     * 进度条
     */
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * ActionBar
     */
    private ActionBarView actionBarView;

    /**
     * 数据
     */
    private PhotoLookSerializable photoLookData;

    /**
     * 当前图片
     */
    private PhotoLookIntentEntity currentPhoto;

    /**
     * Adapter
     */
    private DigitalalbumPhotoLookAdapter photoAdapter;

    /**
     * ViewPager
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取数据
        Serializable serializable = getIntentSerializable();
        // getSerializableExtra returns null when the activity was launched without the extra
        // written by start(); the activity then finishes with every field left null, and no view
        // or subscription is set up.
        if (serializable == null) {
            // 没有获取到数据，跳出
            Toast.makeText(DigitalalbumPhotoLookActivity.this, "获取Intent数据失败", Toast.LENGTH_SHORT).show();
            DigitalalbumPhotoLookActivity.this.finish();
        } else {
            // The cast assumes the extra is a PhotoLookSerializable; any other Serializable under
            // the same key throws ClassCastException. selectPhoto runs before setContentView
            // because it only touches data, and initActionBar later needs currentPhoto set.
            photoLookData = (PhotoLookSerializable) serializable;

            // 选中照片
            selectPhoto(photoLookData.getPosition());

            // 状态栏着色
            new SystemBarSettings(this, R.color.system_bar_color);

            // 视图
            setContentView(R.layout.digitalalbum_photo_look);

            // findViews
            findViews();

            // Registered after findViews, so loadingIndicator and actionBarView, which the event
            // handler uses, are already bound when the first event can arrive.
            EventBus.getDefault().register(this);

            // 初始化ViewPager
            initViewPager();

            // 初始化ActionBar
            initActionBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no notify event reaches the activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 本地上传照片通知时回调用
     *
     * @param event ScreenProjectionNotifyEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenProjectionNotifyEventBus event) {
        AppConfig.trace(tag, "ScreenProjectionNotifyEventBus，ShareOrCache=" + currentPhoto.getServerShareOrCache());
        // Only an event whose imageVerify matches a photo in the list is handled.
        // Events for photos not in the list leave the status and the loading indicator untouched.
        PhotoLookIntentEntity photo = findPhoto(event.getImageVerify());
        if (photo != null) {
            String str;
            if (event.isSuccess()) {
                str = "上传成功";

                // The state is written to the list entry matched by imageVerify. If the user has
                // swiped away since the upload began, this is not currentPhoto.
                photo.setServerShareOrCache(event.getServerShareOrCache());

                // The label is recomputed from currentPhoto, so a state change on another photo
                // leaves the text as it was.
                updateShareStatus();
            } else {
                str = "上传失败";
            }

            // The toast appears only for the photo shown: on a failure, or on success if the state
            // ends up as SERVER_SHARE. For example, a failed upload of the photo shown shows "上传失败".
            if (event.getImageVerify().equals(currentPhoto.getImageVerify())
                    && (!event.isSuccess() || Constants.SERVER_SHARE.equals(photo.getServerShareOrCache()))) {
                // 已上传的照片，显示提示
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }

            // Hidden on both success and failure for any photo found in the list, including an
            // upload started for a photo that is no longer shown.
            loadingIndicator.hide();
        }
    }

    /**
     * 开始查看照片Activity
     *
     * @param context 上下文
     * @param data    数据
     */
    public static void start(@NonNull Context context, PhotoLookSerializable data) {
        // 调用Activity
        Intent intent = new Intent(context, DigitalalbumPhotoLookActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in getIntentSerializable. The whole
        // PhotoLookSerializable, list and start position together, travels in the intent.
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

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {

        // Only SERVER_SHARE counts as shared; any other state, such as SERVER_CACHE or SERVER_NON,
        // shows the no_share text.
        String strIsShare = Constants.SERVER_SHARE.equals(currentPhoto.getServerShareOrCache()) ? getString(R.string.shared) : getString(R.string.no_share) ;
        // The photo time is the title and the share label is the profile text. The left listener
        // closes the screen and the right listener opens the more menu.
        actionBarView.initView(this
                , ""
                , ""
                , currentPhoto.getTime()
                , strIsShare , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 返回
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更多
                        showMoreDialog();
                    }
                });
        actionBarView.setActionBarBackgroundColor(Color.TRANSPARENT);
        actionBarView.setRightTextViewBackground(R.drawable.digitalalbum_bt_more);
        // The more button is a square one-sixteenth of the screen width; for example, 1080 px
        // gives 1080 / 16 = 67 px after integer division.
        int length = AppWidthHeightUtil.getInstance().getWidth(this) / 16;
        actionBarView.setRightTextViewWidthHeight(length, length);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        photoAdapter = new DigitalalbumPhotoLookAdapter(this, photoLookData.getList());
        // The gap between pages is one twenty-fifth of the screen width; for example, 1080 px
        // gives 43 px.
        int margin = AppWidthHeightUtil.getInstance().getWidth(this) / 25;
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(photoAdapter);
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener());
        // currentPhoto was already resolved from this same position in onCreate, so the action bar
        // built next matches the page shown first.
        viewPager.setCurrentItem(photoLookData.getPosition());
    }

    /**
     * 更多弹窗
     */
    private void showMoreDialog() {
        // The label follows the state when the menu opens: a shared photo offers 取消共享, and any
        // other state offers 上传.
        String shareText = Constants.SERVER_SHARE.equals(currentPhoto.getServerShareOrCache()) ? "取消共享" : "上传";
        new BottomDialog.Builder(this).setOptionBackgroundDrawable(R.drawable.digitalalbum_bottom_dialog_option)
                .setDividerColor(ContextCompat.getColor(this, R.color.divider_bottom_sheet))
                .addOption("投屏", ContextCompat.getColor(this, R.color.text_level_1), new BottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        // 投屏
                        DigitalalbumPhotoLookActivity.this.startScreenProjection();
                    }
                })
                .addOption(shareText, ContextCompat.getColor(this, R.color.text_level_1), new BottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick() {
                        // The state is read again at click time, so the action chosen matches the
                        // current state even if an event changed it after the menu was built.
                        if (Constants.SERVER_SHARE.equals(currentPhoto.getServerShareOrCache())) {
                            // 取消共享
                            AppConfig.trace(tag, "取消共享");

                            // A null efamily_id is taken as not logged in, and no request is sent.
                            String efamily_id = Constants.efamily_id;
                            if (efamily_id == null) {
                                // 未登录
                                Toast.makeText(DigitalalbumPhotoLookActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                            } else {
                                cancelShare(efamily_id, currentPhoto.getImageVerify());
                            }
                        } else {
                            // 上传
                            AppConfig.trace(tag, "上传");

                            // The indicator stays up until a ScreenProjectionNotifyEventBus for a
                            // listed photo arrives. This screen only posts the request event and
                            // learns the result through onEventMainThread.
                            loadingIndicator.show();
                            EventBus.getDefault().post(new ScreenProjectionOrShareEventBus(currentPhoto.getImageVerify(), Constants.SERVER_SHARE));
                        }
                    }
                }).create().show();
    }

    /**
     * findViews
     */
    private void findViews() {
        // The casts assume these ids exist in digitalalbum_photo_look with these view types.
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.aVLoadingIndicatorView);
        actionBarView = (ActionBarView) findViewById(R.id.action_bar_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        // Both texts follow currentPhoto, which selectPhoto has just replaced.
        String strIsShare = Constants.SERVER_SHARE.equals(currentPhoto.getServerShareOrCache()) ? getString(R.string.shared) : getString(R.string.no_share) ;
        actionBarView.setTitleText(currentPhoto.getTime());
        actionBarView.setProfilesText(strIsShare);
    }

    /**
     * 更新共享状态
     */
    private void updateShareStatus() {
        String strIsShare = Constants.SERVER_SHARE.equals(currentPhoto.getServerShareOrCache()) ? getString(R.string.shared) : getString(R.string.no_share) ;
        actionBarView.setProfilesText(strIsShare);
    }

    /**
     * 下一页监听
     */
    private class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // selectPhoto must run before updateTitle, or the title would still show the previous
            // photo.
            selectPhoto(position);

            // 标题改变
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 选中照片
     *
     * @param position 索引
     */
    private void selectPhoto(int position) {
        // The position is stored back into the shared data so that getPosition reflects the page
        // last shown. A position outside the list makes get throw IndexOutOfBoundsException.
        photoLookData.setPosition(position);
        currentPhoto = photoLookData.getList().get(photoLookData.getPosition());
    }

    /**
     * 按imageVerify查找照片
     */
    private PhotoLookIntentEntity findPhoto(Object imageVerify) {
        // A linear scan returns the first match, so with duplicate imageVerify values only the
        // first photo is updated. imageVerify must not be null, because equals is called on it.
        for (PhotoLookIntentEntity photo : photoLookData.getList()) {
            if (imageVerify.equals(photo.getImageVerify())) {
                return photo;
            }
        }
        return null;
    }

    /**
     * 开始投屏
     */
    private void startScreenProjection() {
        // On a public network casting is refused with the same toast used when no device is found.
        if (HiTVNetworkConfig.isPublicNetwork()) {
            Toast.makeText(DigitalalbumPhotoLookActivity.this, "连接了机顶盒Wi-Fi，才能投屏哦", Toast.LENGTH_SHORT).show();
        } else {
            // 正在请求投屏
            Toast.makeText(getApplicationContext(), "请求设备中", Toast.LENGTH_SHORT).show();
            // Only the first device in the list is used, both as the current device and as the
            // dispatch target.
            List<DeviceInfo2> devices = DlnaManager.getInstance(this).getDevices();
            if (devices.isEmpty()) {
                Toast.makeText(DigitalalbumPhotoLookActivity.this, "连接了机顶盒Wi-Fi，才能投屏哦", Toast.LENGTH_SHORT).show();
            } else {
                // 选中设备
                DlnaManager.getInstance(DigitalalbumPhotoLookActivity.this).setCurrentDevice(devices.get(0));
                PlayStateEvent playStateEvent = new PlayStateEvent();
                // A PlayStateEvent is dispatched to that device; the reply content is unused, and
                // success alone decides whether the projection screen opens.
                DlnaManager.getInstance(DigitalalbumPhotoLookActivity.this).getDispatcher().dispatch(devices.get(0), playStateEvent, new DispatchCallback() {
                    @Override
                    public void onDispatchError(Exception e) {
                        e.printStackTrace();
                        // 请求设备失败
                        Toast.makeText(DigitalalbumPhotoLookActivity.this, "投屏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDispatchSuccess(String deviceIp) {
                        // 更新列表中分享或缓存的状态
                        if (Constants.SERVER_NON.equals(currentPhoto.getServerShareOrCache())) {
                            EventBus.getDefault().post(new ScreenProjectionOrShareEventBus(currentPhoto.getImageVerify(), Constants.SERVER_CACHE));
                        }

                        // 开始投屏
                        List<ScreenProjectionEntity> data = new ArrayList<>();
                        // The list holds only one photo, so the projection screen opens on index 0
                        // showing "1 / 1".
                        data.add(new ScreenProjectionEntity(currentPhoto.getImageURL(), currentPhoto.getImageVerify(), currentPhoto.getServerShareOrCache()));
                        DigitalalbumScreenProjectionActivity.start(DigitalalbumPhotoLookActivity.this, new ScreenProjectionSerializable(data));
                    }
                });
            }
        }
    }

    /**
     * 取消共享
     */
    private void cancelShare(String efamily_id, final String imageVerify) {
        loadingIndicator.show();
        // The photo is captured now, so the reply updates the photo shown when the request was
        // made even if the user swipes before it returns.
        final PhotoLookIntentEntity photo = currentPhoto;
        // 发起取消共享请求
        DigitalalbumNetworkPhoneUtils.getInstance()
                .photoRemoveObserveOnMainThread(efamily_id, imageVerify, new DigitalalbumNetworkResponder<NetworkPhotoRemoveInfo>() {
                    @Override
                    public void onRequestSuccess(NetworkPhotoRemoveInfo data) {
                        RequestStatus status = data.status;
                        // Code 0 is success. Any other code shows the server's message, and the
                        // screen stays open.
                        if (status.code == 0) {
                            Toast.makeText(DigitalalbumPhotoLookActivity.this, "取消共享成功", Toast.LENGTH_SHORT).show();

                            // 更改Shared状态
                            photo.setServerShareOrCache(Constants.SERVER_CACHE);
                            updateShareStatus();

                            // 向正在投屏的Activity发送状态改变事件（如果在投屏的话）
                            EventBus.getDefault().post(new PhotoStatusChangeEventBus(imageVerify, Constants.SERVER_CACHE));

                            EventBus.getDefault().post(new PhotoUploadFinishEventBus());
                            // The viewer closes after a successful cancel; the hide call below
                            // still runs on the finishing activity.
                            DigitalalbumPhotoLookActivity.this.finish();
                        } else {
                            Toast.makeText(DigitalalbumPhotoLookActivity.this, status.message, Toast.LENGTH_SHORT).show();
                        }
                        loadingIndicator.hide();
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        // On a request error the indicator is hidden and a failure message is
                        // shown.
                        Toast.makeText(DigitalalbumPhotoLookActivity.this, "取消共享失败", Toast.LENGTH_SHORT).show();
                        loadingIndicator.hide();
                    }
                });
    }
}
