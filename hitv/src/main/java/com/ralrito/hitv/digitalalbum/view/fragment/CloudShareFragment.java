/*
 * Shows the signed-in user's cloud-shared photos as a paged list with pull-to-refresh, load-more
 * and an edit mode for choosing photos to delete or to project to a DLNA device. initView finds
 * the views, registers on EventBus, builds the bars and adapter, then requests page 0.
 * getPhotoPathList appends one page of PAGE_COUNT_MAX photos to listData, or restarts from page 0
 * on a reload. The action bar's right-hand label is the edit-mode state: selectPhoto flips it and
 * marks every item selectable or plain, and leaving edit mode empties photoSectionList. EventBus
 * messages tell the host to finish, switch tabs or hide its tab bar, and bring back-key and
 * upload-finished signals in.
 */
package com.ralrito.hitv.digitalalbum.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dlna.device.DeviceInfo2;
import dlna.device.DlnaManager;
import dlna.device.DispatchCallback;
import app.remote.event.PlayStateEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumScreenProjectionActivity;
import com.ralrito.hitv.digitalalbum.adapter.CloudShareFragmentAdapter;
import com.ralrito.hitv.digitalalbum.task.PhotoCleanupTask;
import com.ralrito.hitv.digitalalbum.enums.CloudShareStateEnums;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.FinishEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityKeyCodeBackEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityRadioGroupShowAndHideEventBus;
import com.ralrito.hitv.digitalalbum.object.NetworkCloudPhotoListInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoUploadFinishEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionEntity;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionSerializable;
import com.ralrito.hitv.digitalalbum.object.ShareInfo;
import com.ralrito.hitv.digitalalbum.object.ToPhotoLibraryFragmentEventBus;
import com.ralrito.hitv.digitalalbum.utils.AppConfig;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.utils.WrapContentLinearLayoutManager;
import com.ralrito.hitv.digitalalbum.view.ActionBarView;
import com.ralrito.hitv.digitalalbum.view.DialogView;
import com.ralrito.hitv.digitalalbum.view.ImageViewTextViewButtonViewBar;
import com.ralrito.hitv.digitalalbum.view.MultipleStatusImageTextButton;
import com.ralrito.hitv.digitalalbum.view.NullStateView;
import com.ralrito.hitv.digitalalbum.view.initialization.CloudShareImageViewTextViewButtonViewBarInit;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云共享
 */
public class CloudShareFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ActionBarView actionBarView;
    private ImageViewTextViewButtonViewBar imageViewTextViewButtonViewBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView aVLoadingIndicatorView;
    private NullStateView nullStateView;
    private RecyclerView recyclerView;
    private CloudShareFragmentAdapter adapter;
    private TextView textView;
    /**
     * The edit and cancel labels double as the edit-mode flag: selectPhoto and onRefresh compare
     * the right-hand text against them.
     */
    private final String edit = "编辑";
    private final String cancel = "取消";
    /**
     * Label value meaning no photo has been listed yet; setCloudShareFragmentAdapter swaps it for
     * edit once listData has items.
     */
    private final String noPhoto = "";
    /**
     * Photos chosen in edit mode, passed to the adapter at creation; delete and projection read
     * it, and hideImageViewTextViewButtonViewBar empties it.
     */
    private List<NetworkCloudPhotoListInfo.CloudPhotoInfo> photoSectionList = new ArrayList<>();
    private final String TAG = CloudShareFragment.class.getSimpleName();
    /**
     * Every loaded page in request order, also passed to the adapter, so changes here are shown
     * with notifyDataSetChanged.
     */
    private ArrayList<NetworkCloudPhotoListInfo.CloudPhotoInfo> listData = new ArrayList<NetworkCloudPhotoListInfo.CloudPhotoInfo>();
    /**
     * Page number for the next request: reset to 0 on reload and raised after each non-empty page,
     * so after two pages a load-more asks for page 2.
     */
    private int selectedIndex = 0;
    /**
     * Page size sent with each request and the end-of-data test: a page with fewer than 60 photos
     * ends load-more.
     */
    private static final int PAGE_COUNT_MAX = 60;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are found first because every init helper below uses them, and
        // initRecyclerView must run before getPhotoPathList, which calls the adapter.
        View view = inflater.inflate(R.layout.digitalalbum_fragment_cloud_share, null);
        setFindView(view);
        //EventBus注册
        EventBus.getDefault().register(this);
        initActionBar();
        initNullStateView();
        initRecyclerView();
        initImageViewTextViewButtonViewBar();
        getPhotoPathList(true);
        return view;
    }

    /**
     * Unregisters the EventBus subscription that initView made, so no events reach a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {
        // The subtitle starts at zero photos until getShareInfo fills in the server count; the
        // left click asks the host to close, the right click toggles edit mode.
        actionBarView.initView(getContext(), "", "", getContext().getString(R.string.cloud_share), "0张照片", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭界面
                EventBus.getDefault().post(new FinishEventBus());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择照片
                selectPhoto();
            }
        });
    }

    /**
     * Uses the right-hand label as state: edit enters edit mode, cancel leaves it, and any other
     * label (such as before photos are listed) does nothing.
     */
    private void selectPhoto() {
        String string = actionBarView.getRightTextViewText();
        if (edit.equals(string)) {
            actionBarView.setRightTextViewText(cancel);
            showImageViewTextViewButtonViewBar();
        } else if (cancel.equals(string)) {
            actionBarView.setRightTextViewText(edit);
            hideImageViewTextViewButtonViewBar();
        }
    }

    private void initNullStateView() {
        // The empty-state button posts ToPhotoLibraryFragmentEventBus so the host can switch to
        // the photo library for uploading.
        nullStateView.initView(getContext(), R.mipmap.digitalalbum_image_photo_bg, getContext().getString(R.string.no_share_photo), getContext().getString(R.string.no_share_photo_text2), getContext().getString(R.string.upload_photo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ToPhotoLibraryFragmentEventBus());
            }
        });
    }

    private void initRecyclerView() {
        // Load-more and pull-to-refresh both end in getPhotoPathList, with isReloading false and
        // true respectively.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(3, 1));
        adapter = new CloudShareFragmentAdapter(R.layout.digitalalbum_listview_cloud_share_item, listData, photoSectionList);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new FragmentLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    private void initImageViewTextViewButtonViewBar() {
        // The bottom bar's buttons: cancel leaves edit mode, while delete and projection first
        // check that at least one photo is selected and otherwise show a toast.
        CloudShareImageViewTextViewButtonViewBarInit cloudShareImageViewTextViewButtonViewBarInit = new CloudShareImageViewTextViewButtonViewBarInit() {
            @Override
            public void cancelOnClick() {
                selectPhoto();
            }

            @Override
            public void deleteOnClick() {
                if (photoSectionList.size() > 0) {
                    deleteDialog();
                } else {
                    Toast.makeText(getContext(), "请先选择照片", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void screenProjectionOnClick() {
                if (photoSectionList.size() > 0) {
                    screenProjection();
                } else {
                    Toast.makeText(getContext(), "请先选择照片", Toast.LENGTH_SHORT).show();
                }
            }
        };
        List<MultipleStatusImageTextButton> multipleStatusImageTextButtonList = cloudShareImageViewTextViewButtonViewBarInit.getMultipleStatusImageTextButtonList(getContext());
        // Each bar button gets an eighth of the screen width, for example 1080 / 8 = 135 pixels.
        int width = getResources().getDisplayMetrics().widthPixels / 8;
        imageViewTextViewButtonViewBar.initView(multipleStatusImageTextButtonList, width);
    }

    /**
     * Projects the selection to the first DLNA device found; a PlayStateEvent is dispatched to it
     * first, and only a successful dispatch opens the projection screen.
     */
    private void airplay() {
        if (this.getActivity() == null) {
            return;
        }
        final List<DeviceInfo2> deviceInfos = DlnaManager.getInstance(this.getActivity()).getDevices();
        // 如果列表大小为零，说明一个设备都没有
        if (deviceInfos.size() > 0) {
            DlnaManager.getInstance(this.getActivity()).getDispatcher().dispatch(deviceInfos.get(0), new PlayStateEvent(), new DispatchCallback() {
                @Override
                public void onDispatchSuccess(String str) {
                    // Copies the selection into projection entries before selectPhoto runs,
                    // because leaving edit mode clears photoSectionList.
                    List<ScreenProjectionEntity> photoPathList = new ArrayList<>();
                    for (NetworkCloudPhotoListInfo.CloudPhotoInfo cloudShareEntity : photoSectionList) {
                        photoPathList.add(new ScreenProjectionEntity(cloudShareEntity.image_src, cloudShareEntity.image_verify, Constants.SERVER_SHARE));
                        AppConfig.trace(TAG, "image_src=" + cloudShareEntity.image_src);
                    }
                    selectPhoto();
                    //进入投放界面
                    DigitalalbumScreenProjectionActivity.start(getContext(), new ScreenProjectionSerializable(photoPathList));
                }

                @Override
                public void onDispatchError(Exception exception) {
                    exception.printStackTrace();
                    // The callback may arrive after the fragment is detached, so the toast is
                    // shown only while an activity is still attached.
                    if (CloudShareFragment.this.getActivity() == null) {
                        return;
                    }
                    Toast.makeText(CloudShareFragment.this.getActivity(), "请先连接机顶盒Wi-Fi", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no discovered device the user gets the same Wi-Fi toast as a failed dispatch.
            if (this.getActivity() == null) {
                return;
            }
            Toast.makeText(CloudShareFragment.this.getActivity(), "请先连接机顶盒Wi-Fi", Toast.LENGTH_SHORT).show();
        }
    }

    private void screenProjection() {
        if (photoSectionList.size() > 0) {
            airplay();
        }
    }

    /**
     * Leaving edit mode: the host's tab bar returns, the selection is emptied and every item goes
     * back to SHOW before the list is redrawn.
     */
    private void hideImageViewTextViewButtonViewBar() {
        showMainTabActivityRadioGroup();
        imageViewTextViewButtonViewBar.hide();
        photoSectionList.clear();
        for (NetworkCloudPhotoListInfo.CloudPhotoInfo cloudShareEntity : listData) {
            cloudShareEntity.cloudShareStateEnums = CloudShareStateEnums.SHOW;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Entering edit mode: the host's tab bar is hidden and every loaded item switches to
     * CANCEL_SECTION so the adapter shows it as selectable.
     */
    private void showImageViewTextViewButtonViewBar() {
        hideMainTabActivityRadioGroup();
        imageViewTextViewButtonViewBar.show();
        for (NetworkCloudPhotoListInfo.CloudPhotoInfo cloudShareEntity : listData) {
            cloudShareEntity.cloudShareStateEnums = CloudShareStateEnums.CANCEL_SECTION;
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteDialog() {
        // Only the confirm button deletes; the other button just closes the dialog.
        new DialogView() {
            @Override
            public void ok(View view) {
                delete();
            }

            @Override
            public void no(View view) {

            }
        }.showDialog(getContext(), "您确定要删除云照片？");
    }

    private void delete() {
        // With nothing selected the call only leaves edit mode.
        if (this.photoSectionList == null || this.photoSectionList.size() == 0) {
            selectPhoto();
            return;
        }
        aVLoadingIndicatorView.show();
        // The task receives both the selection and the loaded list; its finsh callback hides the
        // spinner, leaves edit mode and reloads from page 0, which also refreshes the photo count.
        new PhotoCleanupTask(photoSectionList, listData) {
            @Override
            public void finsh() {
                aVLoadingIndicatorView.hide();
                selectPhoto();
                //刷新列表
                getPhotoPathList(true);
            }
        };
    }

    /**
     * isReloading true restarts at page 0 with an emptied list and a fresh share count; false
     * requests page selectedIndex and appends it.
     */
    private void getPhotoPathList(final boolean isReloading) {
        aVLoadingIndicatorView.show();
        final String uid = Constants.efamily_id;
        // Without a family id no request is made: the empty state shows and the user is asked to
        // log in.
        if (uid == null) {
            aVLoadingIndicatorView.hide();
            resetToNodataView();
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isReloading) {
            selectedIndex = 0;
            // Before the list restarts, the adapter's load-more footer is set back to complete,
            // ready for the new page 0.
            adapter.loadMoreComplete();
            //清除数据
            listData.clear();
            getShareInfo(uid);
        }
        final String page_index = String.valueOf(selectedIndex);
        final String page_count = String.valueOf(PAGE_COUNT_MAX);
        // Page number and size go to the server as strings.
        DigitalalbumNetworkPhoneUtils.getInstance().getPhotoList(uid, page_index, page_count, new DigitalalbumNetworkResponder<NetworkCloudPhotoListInfo>() {
            @Override
            public void onRequestSuccess(NetworkCloudPhotoListInfo photoListJson) {
                AppConfig.trace(TAG, "onRequestSuccess");
                ArrayList<NetworkCloudPhotoListInfo.CloudPhotoInfo> cloudShareList = photoListJson.image_list;
                if (cloudShareList != null && cloudShareList.size() != 0) {
                    // For example, 45 photos on a page is fewer than 60, so load-more is ended and
                    // the footer shows its end view.
                    if (cloudShareList.size() < PAGE_COUNT_MAX) {
                        //当数据少于约定值时，设置加载结束标识符
                        adapter.loadMoreEnd();
                    }
                    if (isReloading) {
                        // Reloads can overlap (one per upload-finished event): each answer is
                        // page 0 again, so it replaces the list instead of adding to it.
                        listData.clear();
                        selectedIndex = 0;
                        //隐藏状态
                        nullStateView.hide();
                        actionBarView.setRightTextViewVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (cloudShareList.size() >= PAGE_COUNT_MAX) {
                        adapter.loadMoreComplete();
                    }
                    setCloudShareFragmentAdapter(cloudShareList);
                    // The index moves on only after photos arrived, so an empty or failed page is
                    // requested again with the same number.
                    selectedIndex++;
                } else {
                    // An empty answer on reload means no photos at all, so the empty state
                    // replaces the list; on load-more it only ends paging.
                    if (isReloading) {
                        aVLoadingIndicatorView.hide();
                        resetToNodataView();
                        clearListData();
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                adapter.notifyDataSetChanged();
                aVLoadingIndicatorView.hide();
            }

            @Override
            public void onRequestError(int statusCode, String msg) {
                AppConfig.trace(TAG, "onRequestError, setErrorCode=" + statusCode + ",setErrorMessage=" + msg);
                // A failed reload falls back to the empty state, while a failed load-more keeps
                // the loaded photos and lets the footer show its fail view.
                if (isReloading) {
                    aVLoadingIndicatorView.hide();
                    resetToNodataView();
                    clearListData();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    aVLoadingIndicatorView.hide();
                    adapter.loadMoreFail();
                }
            }
        });
    }

    private void getShareInfo(final String uid) {
        // Fills the action bar's photo count from the server; on error the shown count stays
        // unchanged and the error is only traced.
        DigitalalbumNetworkPhoneUtils.getInstance().getShareInfo(uid, new DigitalalbumNetworkResponder<ShareInfo>() {
            @Override
            public void onRequestSuccess(ShareInfo data) {
                AppConfig.trace(TAG, "onRequestSuccess");
                actionBarView.setProfilesText(data.share_info.image_count + "张照片");
            }

            @Override
            public void onRequestError(int statusCode, String msg) {
                AppConfig.trace(TAG, "onRequestError, setErrorCode=" + statusCode + ",setErrorMessage=" + msg);
            }
        });
    }

    private void setCloudShareFragmentAdapter(ArrayList<NetworkCloudPhotoListInfo.CloudPhotoInfo> cloudShareList) {
        // Appends the page, then sets the edit label once, the first time photos appear while the
        // label still equals noPhoto.
        listData.addAll(cloudShareList);
        String string = actionBarView.getRightTextViewText().toString();
        if (noPhoto.equals(string)) {
            if (listData.size() > 0) {
                actionBarView.setRightTextViewText(edit);
            }
        }
    }

    private void setFindView(View view) {
        actionBarView = (ActionBarView) view.findViewById(R.id.action_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_share);
        imageViewTextViewButtonViewBar = (ImageViewTextViewButtonViewBar) view.findViewById(R.id.imageview_textview_button_viewbar);
        aVLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.aVLoadingIndicatorView);
        nullStateView = (NullStateView) view.findViewById(R.id.null_state_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }

    /**
     * Shows the empty-state view while keeping the right-hand label visible.
     */
    private void resetToNodataView() {
        //显示状态
        nullStateView.show();
        actionBarView.setRightTextViewVisibility(View.VISIBLE);
    }

    /**
     * Empties the list and clears the right-hand label, so selectPhoto ignores clicks until photos
     * load again.
     */
    private void clearListData() {
        listData.clear();
        adapter.notifyDataSetChanged();
        if (listData.size() == 0) {
            actionBarView.setRightTextViewText("");
        }
        if (textView != null) {
            textView = null;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPrepare() {
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * Posts false so the host hides its tab bar while edit mode's bottom bar is shown.
     */
    public void hideMainTabActivityRadioGroup() {
        EventBus.getDefault().post(new MainTabActivityRadioGroupShowAndHideEventBus(false));
    }

    /**
     * Posts true so the host shows its tab bar again.
     */
    public void showMainTabActivityRadioGroup() {
        EventBus.getDefault().post(new MainTabActivityRadioGroupShowAndHideEventBus(true));
    }

    //返回键
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabActivityKeyCodeBackEventBus mainTabActivityKeyCodeBackEventBus) {
        // Back leaves edit mode only while the bottom bar is visible; otherwise the event is
        // ignored here.
        if (imageViewTextViewButtonViewBar.getVisibility() == View.VISIBLE) {
            selectPhoto();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is refused in edit mode and the spinner is stopped at once, so the selection is
        // not lost under a reload.
        if (cancel.equals(actionBarView.getRightTextViewText())) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            getPhotoPathList(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next page using the current selectedIndex.
        getPhotoPathList(false);
    }

    //照片上传完毕
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoUploadFinishEventBus photoUploadFinishEventBus) {
        // A finished upload triggers a full reload so the new photos and count appear.
        getPhotoPathList(true);
    }

    /**
     * Footer for the adapter's load-more states, naming the layout and the view ids for loading,
     * failed and ended.
     */
    public final class FragmentLoadMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }

        @Override
        public boolean isLoadEndGone() {
            // Returning false keeps the end-of-data footer visible instead of removing it.
            return false;
        }
    }

}
