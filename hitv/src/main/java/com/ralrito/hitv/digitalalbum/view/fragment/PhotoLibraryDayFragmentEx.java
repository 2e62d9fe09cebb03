/*
 * Shows the device's photos grouped by day in a three-column sectioned grid, keeps each photo's
 * server status, and runs an upload queue and a screen-projection handoff. onResume loads the
 * gallery through GalleryListLoader. When the MD5 list differs from the last one, it rebuilds
 * listData into header, photo and blank filler rows and then asks the server for every photo's
 * status. Edit mode, entered through showEditState, lets the user pick photos into selectTempList
 * and then upload or project them. uploadList and adapterPhotoUseMap hold the queue that
 * PhotosUpload works through, while progress, cancel, status and back-key events arrive over
 * EventBus on the main thread. One progress text view shows both sync and upload state, and its
 * text is read back to decide what a tap or a delayed hide does.
 */
package com.ralrito.hitv.digitalalbum.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.gallery.GalleryListLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import dlna.device.DeviceInfo2;
import dlna.device.DispatchCallback;
import dlna.device.DlnaManager;
import app.remote.event.PlayStateEvent;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumPhotoLookActivity;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumScreenProjectionActivity;
import com.ralrito.hitv.digitalalbum.enums.CancelUploadEnums;
import com.ralrito.hitv.digitalalbum.enums.PhotoUploadTypeEnums;
import com.ralrito.hitv.digitalalbum.enums.UploadSuccessOrFailEnums;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.CancelUploadEventBus;
import com.ralrito.hitv.digitalalbum.object.HideUploadProgressTextViewEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityKeyCodeBackEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityRadioGroupShowAndHideEventBus;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoVerifyListInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryBaseEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryDayEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryDayItem;
import com.ralrito.hitv.digitalalbum.object.PhotoLookIntentEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLookSerializable;
import com.ralrito.hitv.digitalalbum.object.PhotoSectionChangeEventBus;
import com.ralrito.hitv.digitalalbum.object.PhotoStatusChangeEventBus;
import com.ralrito.hitv.digitalalbum.object.PhotoUploadFinishEventBus;
import com.ralrito.hitv.digitalalbum.object.PhotoUploadProgressChangeEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionEntity;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionOrShareEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionSerializable;
import com.ralrito.hitv.digitalalbum.object.SelectTextViewEventBus;
import com.ralrito.hitv.digitalalbum.object.ToDayFragmentEventBus;
import com.ralrito.hitv.digitalalbum.utils.AppConfig;
import com.ralrito.hitv.digitalalbum.utils.AppWidthHeightUtil;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.utils.DateUtil;
import com.ralrito.hitv.digitalalbum.utils.PhotosUpload;
import com.ralrito.hitv.digitalalbum.utils.ThreadUtil;
import com.ralrito.hitv.digitalalbum.utils.WrapContentLinearLayoutManager;
import com.ralrito.hitv.digitalalbum.view.DialogView;
import com.ralrito.hitv.digitalalbum.view.ImageViewTextViewButtonViewBar;
import com.ralrito.hitv.digitalalbum.view.MultipleStatusImageTextButton;
import com.ralrito.hitv.digitalalbum.view.NullStateView;
import com.ralrito.hitv.digitalalbum.view.initialization.ImageViewTextViewButtonViewBarInit;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The initPrepare, onInvisible and initData hooks from BaseLazyLoadFragment are left empty, so all
 * loading starts from onResume.
 */
public class PhotoLibraryDayFragmentEx extends BaseLazyLoadFragment {

    private RecyclerView recyclerView;
    /**
     * The adapter is built over the listData object itself, so listData is rebuilt in place and
     * then refreshed with notifyDataSetChanged; assigning a new list to the field would detach it
     * from the grid.
     */
    private PhotoLibraryDayFragmentAdapterEx adapter;
    /**
     * The flattened rows: for each day a header entity, then its photo entities. Every section
     * except the last is then padded with blank filler entities so its photo rows fill whole lines
     * of three. Each row carries columnNumber, the 1-based section index shared by the header,
     * photos and fillers.
     */
    private ArrayList<PhotoLibraryDayEntity> listData =new ArrayList<>();
    /**
     * Its text doubles as state: the click and hide handlers compare it against the string fields
     * below, or test it for the retry and uploading phrases.
     */
    private TextView photoUploadProgressTextView;
    private ImageViewTextViewButtonViewBar imageViewTextViewButtonViewBar;
    private NullStateView nullStateView;
    private final String TAG ="PhotoLibraryDayFragment";
    /**
     * These four texts are matched with equals against the progress view's current text, so
     * changing one changes which branch the click handler and the hide handler take.
     */
    private final String inSynchronization ="同步中";
    private final String synchronizationFail ="同步失败";
    private final String synchronizationSuccess ="同步完成";
    private final String shareSuccess ="上传完成";
    private AVLoadingIndicatorView aVLoadingIndicatorView;

    /**
     * The queue handed to PhotosUpload. The progress handler counts the successOrFail of its
     * entities, and screen-projection uploads are put at its front while shared uploads are
     * appended.
     */
    private ArrayList<PhotoLibraryDayEntity> uploadList =new ArrayList<>();
    /**
     * Photos picked in edit mode. showEditState seeds it with uploadList and hideEditState empties
     * it, so it only holds data while edit mode is on.
     */
    private ArrayList<PhotoLibraryDayEntity> selectTempList =new ArrayList<>();
    /**
     * Membership index for uploadList, keyed by the entity itself; upload and the projection/share
     * handler consult it so that an entity is not queued twice. Every place that removes from or
     * clears uploadList does the same here.
     */
    private Map<PhotoLibraryDayEntity,PhotoLibraryDayEntity> adapterPhotoUseMap =new HashMap<>();
    private boolean isEditState =false;//正在编辑状态
    /**
     * The last gallery listing seen. isNotify compares it MD5 by MD5 to skip a rebuild when
     * nothing changed.
     */
    private List<PhotoLibraryBaseEntity> lastPhotoPathList =new ArrayList<>();
    /**
     * The name of the delayed-hide thread. hideUploadProgressTextView looks a thread up by this
     * name and starts a new one only when that lookup returns null.
     */
    private final String threadName ="com.ralrito.hitv.digitalalbum.hide_upload_progress_textview_thread_name";

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's own layout attributes are not resolved
        // against container.
        View view =inflater.inflate(R.layout.digitalalbum_fragment_photo_library_day,null);
        setFindView(view);

        // Registered once the views are bound, because the subscriber methods read the progress
        // view and the button bar. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initNullStateView(view);

        // Must run before any loader callback, because noStorage and noPhoto call
        // adapter.notifyDataSetChanged.
        initRecyclerView(view);

        initImageViewTextViewButtonViewBar();

        return view;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloads the gallery on every resume. isNotify filters out an unchanged listing, so the
        // grid and the server sync only rerun when the photos changed.
        getPhotoPathList();

    }

    /**
     * Binds the three views the handlers use and routes taps on the progress view to
     * photoUploadProgressTextViewOnClick.
     */
    private void setFindView(View view){

        photoUploadProgressTextView =(TextView)view.findViewById(R.id.photo_upload_progress_textview);
        imageViewTextViewButtonViewBar =(ImageViewTextViewButtonViewBar)view.findViewById(R.id.imageview_textview_button_viewbar);
        aVLoadingIndicatorView =(AVLoadingIndicatorView)view.findViewById(R.id.aVLoadingIndicatorView);

        photoUploadProgressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoUploadProgressTextViewOnClick();

            }
        });
    }

    /**
     * Chooses the action from the progress view's current text. The sync-failed text retries the
     * server sync, a retry prompt requeues the failed uploads, and an uploading text asks whether
     * to cancel. Any other text, such as the in-sync or done texts, does nothing.
     */
    private void photoUploadProgressTextViewOnClick(){

        String photoUploadProgressTextViewString =photoUploadProgressTextView.getText().toString();

        // Exact match here. The next two tests use contains because those texts embed counts, for
        // example "有2张照片上传失败，点击重试" or "上传中3/5".
        if (synchronizationFail.equals(photoUploadProgressTextViewString)){//同步失败

            getPhotoverify();

        } else if (photoUploadProgressTextViewString.contains("点击重试")){//上传失败

            //重新添加到上传队列
            for (PhotoLibraryDayEntity photoLibraryDayEntity :uploadList){

                // Only FAIL entries are reset. SUCCESS entries were already taken out by
                // removeSuccessPhoto when the failure text was set, so the resubmitted list holds
                // the failed photos plus any still waiting.
                if (photoLibraryDayEntity.successOrFail == UploadSuccessOrFailEnums.FAIL){

                    photoLibraryDayEntity.successOrFail =UploadSuccessOrFailEnums.WAIT_FOR;

                }

            }

            //上传
            PhotosUpload.getInstance().upload(getContext(),uploadList);

        } else if (photoUploadProgressTextViewString.contains("上传中")){//正在上传，取消上传

            // Only the dialog's cancel button acts; continuing leaves the queue running.
            showCancelDialog();

        }

    }

    /**
     * SCREEN_PROJECTION drops only the entries queued for projection, and ALL empties the queue.
     * Example: with 3 queued entries, 2 of them SCREEN_UPLOAD, the first branch leaves 1 entry,
     * leaves the progress text as it is, and posts PhotoSectionChangeEventBus(1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CancelUploadEventBus cancelUploadEventBus){

        if (CancelUploadEnums.SCREEN_PROJECTION == cancelUploadEventBus.getCancelUploadEnums()){//取消投屏上传

            for (Iterator<PhotoLibraryDayEntity> iterator = uploadList.iterator();iterator.hasNext();){

                PhotoLibraryDayEntity dayEntity =iterator.next();
                // An entity that has a SHARED_UPLOAD keeps it here, because neither upload nor the
                // projection/share handler ever turns SHARED_UPLOAD into SCREEN_UPLOAD, so shared
                // uploads survive a projection cancel.
                if (PhotoUploadTypeEnums.SCREEN_UPLOAD == dayEntity.uploadType){//取消投屏上传

                    // Reset to the same neutral pair that a fresh entity carries through the rest
                    // of this code, so a later selection can queue it again.
                    dayEntity.uploadType = PhotoUploadTypeEnums.NO_SECTION;
                    dayEntity.successOrFail = UploadSuccessOrFailEnums.WAIT_FOR;
                    // The iterator's remove is needed while traversing; calling uploadList.remove
                    // inside this loop would throw ConcurrentModificationException.
                    iterator.remove();
                    // Keeps the index in step with the queue, or upload would treat this entity as
                    // still queued and skip it.
                    adapterPhotoUseMap.remove(dayEntity);

                    AppConfig.trace(TAG, "取消投屏上传");

                }

            }

            // With nothing left, the done text is shown and then hidden after the delay, since the
            // hide handler accepts synchronizationSuccess.
            if (uploadList.size() == 0){

                photoUploadProgressTextView.setText(synchronizationSuccess);
                photoUploadProgressTextView.setBackgroundColor(getContext().getResources().getColor(R.color.upload_finished));

                hideUploadProgressTextView();

            }

            // Posts the remaining queue size even when the queue is not empty.
            EventBus.getDefault().post(new PhotoSectionChangeEventBus(uploadList.size()));

        }else if (CancelUploadEnums.ALL == cancelUploadEventBus.getCancelUploadEnums()){//取消所有上传

            // Each entity is reset before the list is cleared, so its next selection starts from
            // NO_SECTION and WAIT_FOR; the trace is written once per entity.
            for (PhotoLibraryDayEntity dayEntity :uploadList){

                dayEntity.uploadType = PhotoUploadTypeEnums.NO_SECTION;
                dayEntity.successOrFail = UploadSuccessOrFailEnums.WAIT_FOR;

                AppConfig.trace(TAG, "取消所有上传");

            }

            // Cleared after the loop, because clearing inside a for-each over the same list would
            // throw.
            uploadList.clear();
            adapterPhotoUseMap.clear();

            photoUploadProgressTextView.setText(synchronizationSuccess);
            photoUploadProgressTextView.setBackgroundColor(getContext().getResources().getColor(R.color.upload_finished));

            hideUploadProgressTextView();

        }

    }

    /**
     * Drops finished uploads from the queue and resets them. After a partial failure, the next
     * progress count and a retry then cover only the photos that did not succeed.
     */
    private void removeSuccessPhoto(){

        for (Iterator<PhotoLibraryDayEntity> iterator = uploadList.iterator();iterator.hasNext();){

            PhotoLibraryDayEntity dayEntity =iterator.next();
            if (UploadSuccessOrFailEnums.SUCCESS == dayEntity.successOrFail){

                dayEntity.successOrFail = UploadSuccessOrFailEnums.WAIT_FOR;
                dayEntity.uploadType = PhotoUploadTypeEnums.NO_SECTION;
                iterator.remove();
                adapterPhotoUseMap.remove(dayEntity);

            }

        }

    }

    /**
     * The event's content is not read. Counts are rebuilt from uploadList, whose entities
     * PhotosUpload is expected to have updated. Example with 5 queued: 2 success and 1 fail gives
     * "上传中2/5"; 4 success and 1 fail reaches 5 and gives "有1张照片上传失败，点击重试"; 5 success finishes the
     * queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoUploadProgressChangeEventBus photoUploadProgressChangeEventBus){

        // The view is revealed only outside edit mode (button bar not visible) and only when it is
        // GONE, so edit mode keeps it hidden.
        if (View.VISIBLE != imageViewTextViewButtonViewBar.getVisibility() && (View.GONE == photoUploadProgressTextView.getVisibility())){

            photoUploadProgressTextView.setVisibility(View.VISIBLE);

        }

        int successUpload =0;
        int failUpload =0;
        for (PhotoLibraryDayEntity photoLibraryDayEntity :uploadList){

            if (UploadSuccessOrFailEnums.SUCCESS == photoLibraryDayEntity.successOrFail){

                successUpload ++;

            } else if (UploadSuccessOrFailEnums.FAIL == photoLibraryDayEntity.successOrFail){

                failUpload ++;

            }

        }

        // Every branch below assigns a real color, so the 0 is never applied.
        int color =0;

        String uploadProgressTextViewString;
        // An empty queue also lands here, because 0 >= 0; such an event shows the upload-done text
        // and posts PhotoUploadFinishEventBus.
        if (successUpload >=uploadList.size()){//上传完成

            color =getContext().getResources().getColor(R.color.upload_finished);

            // Clearing the queue ends this batch; the entities themselves keep their SUCCESS
            // status and upload type.
            uploadList.clear();
            adapterPhotoUseMap.clear();

            uploadProgressTextViewString =shareSuccess;

            //完成上传消息通知
            EventBus.getDefault().post(new PhotoUploadFinishEventBus());

            // shareSuccess is one of the two texts the hide handler accepts, so the banner
            // disappears about two seconds later unless its text changes first.
            hideUploadProgressTextView();

        } else if ((successUpload +failUpload)>=uploadList.size()){//上传失败

            // Built before removeSuccessPhoto runs, so the count reflects this batch's failures.
            uploadProgressTextViewString ="有"+failUpload+"张照片上传失败，点击重试";
            color =getContext().getResources().getColor(R.color.upload_error);

            // From here on uploadList holds only the failed and waiting entries, and the retry tap
            // works on that list.
            removeSuccessPhoto();

        } else {//正在上传

            // Example: 3 of 7 finished gives "上传中3/7". Its "上传中" prefix is what lets a tap open
            // the cancel dialog.
            uploadProgressTextViewString ="上传中"+successUpload +"/"+uploadList.size();
            color =getContext().getResources().getColor(R.color.upload_running);
        }
        photoUploadProgressTextView.setText(uploadProgressTextViewString);
        photoUploadProgressTextView.setBackgroundColor(color);

    }

    /**
     * The dialog's ok view is relabelled "继续上传" and does nothing; its no view, relabelled "取消上传",
     * posts CancelUploadEnums.ALL, which this fragment's own subscriber handles. The labels are
     * set on the dialog returned by showDialog.
     */
    private void showCancelDialog(){

        final Dialog dialog =new DialogView(){

            @Override
            public void ok(View view) {

            }

            @Override
            public void no(View view) {

                EventBus.getDefault().post(new CancelUploadEventBus(CancelUploadEnums.ALL));

            }

        }.showDialog(getContext(),"即将取消上传，是否继续？");

        TextView okTextView =(TextView)dialog.findViewById(R.id.ok);
        okTextView.setText("继续上传");
        TextView noTextView =(TextView)dialog.findViewById(R.id.no);
        noTextView.setText("取消上传");
    }

    /**
     * Configured once with its image and two strings; the loader callbacks later swap the message
     * text and show it.
     */
    private void initNullStateView(View view){

        nullStateView =(NullStateView)view.findViewById(R.id.null_state_view);
        nullStateView.initView(getContext(), R.mipmap.digitalalbum_image_photo_bg,getContext().getString(R.string.read_photo_fail),
                getContext().getString(R.string.read_photo_album_fail),null,null);

    }

    /**
     * Shows the spinner and lets GalleryListLoader report through one of four callbacks: a photo
     * list, no permission, no storage, or no photos. Each callback hides the spinner again.
     */
    private void getPhotoPathList(){

        aVLoadingIndicatorView.show();

        new GalleryListLoader(getContext()) {
            @Override
            public void getPhotoPathList(List<PhotoLibraryBaseEntity> photoLibraryBaseEntityList) {

                AppConfig.trace(TAG, "图片数量="+photoLibraryBaseEntityList.size());

                // The empty-state view is hidden whenever a list arrives, whether or not it
                // differs from the last one.
                nullStateView.setVisibility(View.GONE);

                // An unchanged listing skips both the grid rebuild and the server sync.
                if (isNotify(photoLibraryBaseEntityList)){

                    // Edit mode is left first, because its selections point at entities that are
                    // about to be replaced.
                    if (isEditState){

                        hideEditState();

                    }

                    setPhotoLibraryDayFragmentAdapter(photoLibraryBaseEntityList);

                    // Runs after the rebuild, because the sync writes server statuses into the
                    // newly built row entities.
                    getPhotoverify();

                }

                aVLoadingIndicatorView.hide();

            }

            @Override
            public void noPermission() {

                aVLoadingIndicatorView.hide();

                // The grid keeps its current rows here; only the message and the empty-state view
                // change.
                nullStateView.setTextProfiles("照片被禁用，请在设置-隐私中进行开启");
                nullStateView.show();

            }

            @Override
            public void noStorage() {

                AppConfig.trace(TAG, "无存储卡");

                // Clearing lastPhotoPathList makes isNotify treat the next non-empty listing as
                // changed, so the grid rebuilds once photos are readable again.
                listData.clear();
                lastPhotoPathList.clear();
                adapter.notifyDataSetChanged();

                nullStateView.setTextProfiles(getContext().getString(R.string.read_photo_album_fail));

                aVLoadingIndicatorView.hide();

                nullStateView.show();

            }

            @Override
            public void noPhoto() {

                listData.clear();
                lastPhotoPathList.clear();
                adapter.notifyDataSetChanged();

                AppConfig.trace(TAG,"暂无照片");

                nullStateView.setTextProfiles(getContext().getString(R.string.read_photo_album_fail));

                aVLoadingIndicatorView.hide();

                nullStateView.show();


            }
        };

    }

    /**
     * Returns true, and stores the new listing, when it differs from the last one. Lists are
     * compared position by position on MD5, so order matters: last [a,b] against new [b,a] gives
     * true, while an identical list gives false. When nothing was stored, any listing counts as
     * changed.
     */
    private boolean isNotify(List<PhotoLibraryBaseEntity> updateList){

        if (lastPhotoPathList.size() ==0){

            return setNotifyList(updateList);

        } else {

            if (lastPhotoPathList.size() == updateList.size()){

                for (int index =0;index<updateList.size();index++){

                    if (!lastPhotoPathList.get(index).getFile1024ByteMD5().equals(updateList.get(index).getFile1024ByteMD5())){

                        return setNotifyList(updateList);

                    }

                }

            }else {

                return setNotifyList(updateList);

            }

        }

        return false;
    }

    /**
     * Copies the entries into lastPhotoPathList and returns true, so isNotify can return its
     * result directly.
     */
    private boolean setNotifyList(List<PhotoLibraryBaseEntity> updateList){

        lastPhotoPathList.clear();
        lastPhotoPathList.addAll(updateList);

        return true;
    }

    /**
     * Turns the photo list into header, photo and filler rows, opening a new section whenever a
     * photo's date label differs from the previous one. A date that reappears after another date
     * therefore gets a second header.
     */
    private void setPhotoLibraryDayFragmentAdapter(List<PhotoLibraryBaseEntity> photoLibraryBaseEntityList){

        listData.clear();

        // section starts at 0 and is incremented before the first header, so sections are numbered
        // from 1. Fillers take the number of the section they pad.
        int section =0;

        String lastSectionDate ="";//上一个分组的时间
        int photoGroupNumber =0;//一组的图片数量

        //为空后不再判断今天、昨天
        String todayAndYesterday ="今天";
        for (int i =0;i<photoLibraryBaseEntityList.size();i++){

            PhotoLibraryBaseEntity photoLibraryBaseEntity =photoLibraryBaseEntityList.get(i);

            String date;
            if (!"".equals(todayAndYesterday)){

                todayAndYesterday =DateUtil.getTodayAndYesterday(photoLibraryBaseEntity.getTime());

                if ("".equals(todayAndYesterday)){

                    date =DateUtil.getDateAndWeek(photoLibraryBaseEntity.getTime());

                } else {

                    date =todayAndYesterday;

                }

            } else {

                date =DateUtil.getDateAndWeek(photoLibraryBaseEntity.getTime());

            }

            // A new label closes the previous section and opens a new one with its header row.
            if (!lastSectionDate.equals(date)){//获取到下个分组

                //如果是新的分组，上一个分组图片数量不能被3整除时，用空白图片补齐
                int group =3 -photoGroupNumber %3;

                // Example: a previous section of 7 photos gives 3 - 7%3 = 2 fillers; one of 6
                // photos gives 3, which means none. At the first header photoGroupNumber is 0, so
                // no fillers are added before it.
                if (group != 3){

                    for (int n =0;n<group;n++){

                        PhotoLibraryDayItem photoLibraryDayItem =new PhotoLibraryDayItem(null);
                        // A filler row built from a null photo item. convert and the click
                        // handlers skip rows whose isEmptyView is set.
                        PhotoLibraryDayEntity photoLibraryDayEntity =new PhotoLibraryDayEntity(photoLibraryDayItem,true);
                        photoLibraryDayEntity.columnNumber =section;
                        listData.add(photoLibraryDayEntity);
                    }

                }

                section ++;

                // The header row carries the date text and the new section number.
                PhotoLibraryDayEntity photoLibraryDayEntity =new PhotoLibraryDayEntity(true,date);
                photoLibraryDayEntity.columnNumber =section;
                listData.add(photoLibraryDayEntity);

                lastSectionDate =date;

                photoGroupNumber =0;

            }

            photoGroupNumber ++;

            // A photo row wraps the listing entry, and the later MD5 lookups read through it.
            PhotoLibraryDayItem photoLibraryDayItem =new PhotoLibraryDayItem(photoLibraryBaseEntityList.get(i));
            PhotoLibraryDayEntity photoLibraryDayEntity =new PhotoLibraryDayEntity(photoLibraryDayItem);
            photoLibraryDayEntity.columnNumber =section;

            listData.add(photoLibraryDayEntity);

        }

        // A single refresh after the whole list is rebuilt.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets up the grid with 3 and GridLayoutManager.VERTICAL and gives the adapter separate item
     * and header layouts over listData.
     */
    private void initRecyclerView(View view){
        recyclerView =(RecyclerView)view.findViewById(R.id.recycler_view);

        WrapContentLinearLayoutManager linearLayoutManager =new WrapContentLinearLayoutManager(3,GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter =new PhotoLibraryDayFragmentAdapterEx(R.layout.digitalalbum_listview_photo_library_day_item,R.layout.digitalalbum_listview_photo_library_day_section,listData);
        recyclerView.setAdapter(adapter);

        // Sets the title color to white at setup. getPhotoverify switches it to colorPrimary while
        // syncing and back to white only when the sync succeeds.
        EventBus.getDefault().post(new SelectTextViewEventBus(getContext().getResources().getColor(R.color.digitalalbum_title_text_color_white)));

    }

    /**
     * Wires the edit bar's upload, projection and cancel actions. Both upload and projection
     * require at least one selected photo and show a toast otherwise.
     */
    private void initImageViewTextViewButtonViewBar(){
        ImageViewTextViewButtonViewBarInit imageViewTextViewButtonViewBarInit =new ImageViewTextViewButtonViewBarInit() {
            @Override
            public void uploadOnClick() {

                //上传
                if (selectTempList.size() >0){

                    // This bar's upload always queues as SHARED_UPLOAD.
                    upload(PhotoUploadTypeEnums.SHARED_UPLOAD);

                } else {

                    Toast.makeText(getContext(),"请先选择照片",Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void screenProjectionOnClick() {

                if (selectTempList.size() >0){

                    screenProjection();

                } else {

                    Toast.makeText(getContext(),"请先选择照片",Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void cancelOnClick() {

                // Same exit as the back key while the bar is visible.
                hideEditState();

            }
        };

        List<MultipleStatusImageTextButton> multipleStatusImageTextButtonList =imageViewTextViewButtonViewBarInit.getMultipleStatusImageTextButtonList(getContext());

        // The button image width is one eighth of the screen width, for example 1080 / 8 = 135.
        int imageWidth =AppWidthHeightUtil.getInstance().getWidth(getContext())/8;

        imageViewTextViewButtonViewBar.initView(multipleStatusImageTextButtonList,imageWidth);

    }

    /**
     * An inner class, so it reads the fragment's listData and selectTempList and calls its
     * selection helpers directly.
     */
    class PhotoLibraryDayFragmentAdapterEx extends BaseSectionQuickAdapter<PhotoLibraryDayEntity, BaseViewHolder> {

        public PhotoLibraryDayFragmentAdapterEx(int layoutResId, int sectionHeadResId, List<PhotoLibraryDayEntity> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        /**
         * Binds a photo or filler row. Visibility is set both ways on every bind because views are
         * recycled, so a view that last showed a filler must be made visible again for a photo.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final PhotoLibraryDayEntity item) {

            if (item.isEmptyView){

                helper.getConvertView().setVisibility(View.INVISIBLE);
                helper.getView(R.id.image_photo_library_day_item).setVisibility(View.INVISIBLE);

            } else {

                helper.getConvertView().setVisibility(View.VISIBLE);
                helper.getView(R.id.image_photo_library_day_item).setVisibility(View.VISIBLE);

                // Glide.with(fragment) ties the image load to the fragment's lifecycle; the
                // placeholder shows until the file is decoded.
                Glide.with(PhotoLibraryDayFragmentEx.this)
                        .load(item.t.getPhotoLibraryBaseEntity().getPath())
                        .apply(new RequestOptions().placeholder(R.mipmap.digitalalbum_loading_pictures))
                        .into((ImageView)helper.getView(R.id.image_photo_library_day_item));

            }

            // The uploaded badge can only appear in edit mode, since this flag is set only there.
            boolean photoIsSectionFlag =false;
            if (item.isEditState){//是否编辑状态

                if (isPhotoSelect(item)){//是否选中

                    helper.setImageResource(R.id.section_or_cancel_section_imageview,R.mipmap.digitalalbum_image_eidt_check_selected);

                }else {

                    helper.setImageResource(R.id.section_or_cancel_section_imageview,R.mipmap.digitalalbum_image_eidt_check_normal);

                }

                photoIsSectionFlag =true;
            }else{

                helper.setImageResource(R.id.section_or_cancel_section_imageview,R.color.transparent);

            }

            // Reset on every bind so a recycled view does not keep an old badge.
            helper.getView(R.id.photo_upload_layout).setVisibility(View.INVISIBLE);
            if (photoIsSectionFlag){

                String shareOrCache =item.serverShareOrCache;
                // Only the SERVER_SHARE status shows the badge; a cached or unknown status leaves
                // it hidden.
                if (Constants.SERVER_SHARE.equals(shareOrCache)){

                    helper.getView(R.id.photo_upload_layout).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.photo_upload_textview)).setText("已上传");

                }

            }

            // Taps on fillers are ignored. In edit mode a tap toggles selection; otherwise it
            // opens the viewer over all photos.
            helper.setOnClickListener(R.id.image_photo_library_day_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.isEmptyView){

                        return;

                    }

                    if (item.isEditState){

                        if (isPhotoSelect(item)){

                            removePhotoTempList(item);

                            helper.setImageResource(R.id.section_or_cancel_section_imageview,R.mipmap.digitalalbum_image_eidt_check_normal);

                            // Refreshes the whole list only when no selected photo of this section
                            // remains, so the header label flips back to "选择"; otherwise the
                            // direct icon change is enough.
                            checkAllItemIsCancel(item.columnNumber);
                        } else {

                            addPhotoTempList(item);

                            helper.setImageResource(R.id.section_or_cancel_section_imageview,R.mipmap.digitalalbum_image_eidt_check_selected);
                            // A full refresh so the section header switches to "取消选择" once a photo
                            // in it is selected.
                            notifyDataSetChanged();
                        }

                    } else {

                        // Collects every photo row in listData order, skipping headers and
                        // fillers, and finds the tapped one by MD5. Example: rows [header, p1, p2,
                        // filler, header, p3] and a tap on p3 give position 2. If two photos share
                        // an MD5, the last match sets the position.
                        PhotoLibraryBaseEntity photoLibraryBaseEntity =item.t.getPhotoLibraryBaseEntity();

                        //intent数据
                        List<PhotoLookIntentEntity> photoLookIntentEntityList =new ArrayList<>();
                        PhotoLookSerializable photoLookSerializable =new PhotoLookSerializable(photoLookIntentEntityList);
                        int clickPosition =0;
                        int pos =0;

                        for (int i =0;i<listData.size();i++){

                            PhotoLibraryDayEntity photoLibraryDayEntity =listData.get(i);

                            if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                                continue;
                            }

                            PhotoLibraryBaseEntity tempPhotoLibraryBaseEntity =photoLibraryDayEntity.t.getPhotoLibraryBaseEntity();

                            // Each photo's time is formatted as month and day for the viewer.
                            String time =DateUtil.getMonthDay(tempPhotoLibraryBaseEntity.getTime());
                            PhotoLookIntentEntity photoLookIntentEntity =new PhotoLookIntentEntity(tempPhotoLibraryBaseEntity.getPath(),time,photoLibraryDayEntity.serverShareOrCache,tempPhotoLibraryBaseEntity.getFile1024ByteMD5());
                            photoLookIntentEntityList.add(photoLookIntentEntity);

                            if (tempPhotoLibraryBaseEntity.getFile1024ByteMD5().equals(photoLibraryBaseEntity.getFile1024ByteMD5())){

                                clickPosition =pos;
                                photoLookSerializable.setPosition(clickPosition);

                            }

                            pos ++;

                        }

                        DigitalalbumPhotoLookActivity.start(v.getContext(),photoLookSerializable);

                    }

                }
            });

        }

        /**
         * The header label reads "取消选择" in edit mode when any photo of the section is selected,
         * "选择" when none is, and is empty outside edit mode. A tap clears the whole section in the
         * first case and selects all of it in the second.
         */
        @Override
        protected void convertHead(BaseViewHolder helper, final PhotoLibraryDayEntity item) {

            helper.setText(R.id.text_photo_library_day_section,item.header);

            if (item.isEditState){

                if (isHeadGroupPhotoUpload(item.columnNumber)){

                    helper.setText(R.id.section_or_cancel_section,"取消选择");

                } else {

                    helper.setText(R.id.section_or_cancel_section,"选择");

                }

            } else {

                helper.setText(R.id.section_or_cancel_section,"");

            }

            helper.setOnClickListener(R.id.section_or_cancel_section, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the fragment's flag, which hideEditState and showEditState set
                    // together with every row's isEditState.
                    if (isEditState){

                        if (isHeadGroupPhotoUpload(item.columnNumber)){

                            headGroupPhotoToTempList(item.columnNumber,false);

                        } else {

                            headGroupPhotoToTempList(item.columnNumber,true);

                        }

                        notifyDataSetChanged();

                    }

                }
            });

        }

        /**
         * Scans the selection for entries with this section number. It returns at the first photo
         * found, which leaves the header as it is, and refreshes the list only when none is found.
         */
        private void checkAllItemIsCancel(int columnNumber){

            boolean findFlag =false;
            for (Iterator<PhotoLibraryDayEntity> iterator = selectTempList.iterator();iterator.hasNext();){

                PhotoLibraryDayEntity photoLibraryDayEntity =iterator.next();

                if (columnNumber ==photoLibraryDayEntity.columnNumber){

                    findFlag =true;

                    if (photoLibraryDayEntity.isHeader){

                        continue;

                    }else {

                        return;

                    }

                } else if (findFlag) {

                    break;

                }

            }

            notifyDataSetChanged();
        }

        /**
         * Reports whether any photo of the section is selected. It walks listData over the
         * section's rows, skips the header and fillers, returns true at the first selected photo,
         * and stops once it moves past the section's photos.
         */
        private boolean isHeadGroupPhotoUpload(int columnNumber){

            boolean findFlag =false;

            for (Iterator<PhotoLibraryDayEntity> iterator = listData.iterator();iterator.hasNext();){

                PhotoLibraryDayEntity photoLibraryDayEntity =iterator.next();

                if (columnNumber ==photoLibraryDayEntity.columnNumber){

                    if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                        continue;

                    }

                    if (isPhotoSelect(photoLibraryDayEntity)){

                        return true;

                    }

                    findFlag =true;

                } else if (findFlag) {

                    break;

                }

            }

            return false;
        }

        /**
         * Matches by MD5 rather than by identity, so entities seeded from uploadList count as
         * selected. Headers, fillers and an empty selection always give false.
         */
        private boolean isPhotoSelect(PhotoLibraryDayEntity item){

            for (Iterator<PhotoLibraryDayEntity> iterator =selectTempList.iterator();iterator.hasNext();){

                PhotoLibraryDayEntity itemEntity =iterator.next();

                if (item.isHeader || item.isEmptyView){

                    continue;

                }

                if (itemEntity.t.getPhotoLibraryBaseEntity().getFile1024ByteMD5().equals(item.t.getPhotoLibraryBaseEntity().getFile1024ByteMD5())){

                    return true;

                }

            }

            return false;
        }

    }

    /**
     * Adds without checking for duplicates, which is why the caller only reaches this from the
     * unselected branch; it then posts the new count.
     */
    private void addPhotoTempList(PhotoLibraryDayEntity photoLibraryDayEntity){
        selectTempList.add(photoLibraryDayEntity);

        EventBus.getDefault().post(new PhotoSectionChangeEventBus(selectTempList.size()));
    }

    /**
     * Removes every selected entry that has this photo's MD5 and then posts the new count.
     */
    private void removePhotoTempList(PhotoLibraryDayEntity photoLibraryDayEntity){
        String md5 =photoLibraryDayEntity.t.getPhotoLibraryBaseEntity().getFile1024ByteMD5();
        for (Iterator<PhotoLibraryDayEntity> iterator =selectTempList.iterator();iterator.hasNext();){

            if (md5.equals(iterator.next().t.getPhotoLibraryBaseEntity().getFile1024ByteMD5())){

                iterator.remove();

            }

        }

        EventBus.getDefault().post(new PhotoSectionChangeEventBus(selectTempList.size()));
    }

    /**
     * Selects or deselects every photo of one section. The select path runs only when
     * isHeadGroupPhotoUpload found no selected photo in the section, so it adds none twice. The
     * deselect path posts a count for each photo, and the final post gives the total.
     */
    private void headGroupPhotoToTempList(int columnNumber,boolean addListFlag){

        boolean findFlag =false;

        for (Iterator<PhotoLibraryDayEntity> iterator = listData.iterator();iterator.hasNext();){

            PhotoLibraryDayEntity photoLibraryDayEntity =iterator.next();

            if (columnNumber ==photoLibraryDayEntity.columnNumber){

                if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                    continue;

                }

                if (addListFlag){

                    selectTempList.add(photoLibraryDayEntity);

                } else {

                    removePhotoTempList(photoLibraryDayEntity);

                }

                findFlag =true;

            } else if (findFlag) {

                break;

            }

        }

        EventBus.getDefault().post(new PhotoSectionChangeEventBus(selectTempList.size()));
    }

    /**
     * Called from outside this class. It seeds the selection with the upload queue so queued
     * photos show as checked, hides the tabs and the progress view, shows the edit bar, then marks
     * every row for edit mode and redraws.
     */
    public void showEditState(){

        isEditState =true;

        selectTempList.clear();
        selectTempList.addAll(uploadList);

        EventBus.getDefault().post(new PhotoSectionChangeEventBus(selectTempList.size()));

        hideMainTabActivityRadioGroup();

        imageViewTextViewButtonViewBar.show();
        photoUploadProgressTextView.setVisibility(View.GONE);

        changePhotoEditState(isEditState);

        adapter.notifyDataSetChanged();

    }

    /**
     * Sets the per-row flag that convert and convertHead read. Rows built later do not go through
     * here, which is why the loader leaves edit mode before rebuilding.
     */
    private void changePhotoEditState(boolean isEditState){

        for (Iterator<PhotoLibraryDayEntity> iterator =listData.iterator();iterator.hasNext();){

            PhotoLibraryDayEntity photoLibraryDayEntity =iterator.next();

            photoLibraryDayEntity.isEditState =isEditState;

        }

    }

    /**
     * Clears the selection, restores the tabs, and hides the bar. The progress view comes back
     * only while ThreadUtil finds a thread under the upload thread name.
     */
    private void hideEditState(){

        isEditState =false;

        selectTempList.clear();

        //显示MainTabActivity RadioGroup
        showMainTabActivityRadioGroup();
        //隐藏编辑按钮
        imageViewTextViewButtonViewBar.hide();

        if (new ThreadUtil().getThread("com.ralrito.hitv.digitalalbum.photo_upload_thread_name") !=null){
            photoUploadProgressTextView.setVisibility(View.VISIBLE);
        }

        // Rows are flagged before the refresh so the checkboxes and header labels disappear in the
        // same redraw.
        changePhotoEditState(isEditState);

        adapter.notifyDataSetChanged();

    }

    /**
     * Sends a PlayStateEvent to the first device DlnaManager lists. On success it builds the
     * projection list from the selection and opens the projection screen. Photos with status
     * SERVER_NON also trigger a SERVER_CACHE event, which this fragment's own handler turns into a
     * front-of-queue upload. The activity checks are there because the callback can arrive after
     * the fragment is detached.
     */
    private void airplay(){

        //check devices
        if (getActivity() ==null){

            return;

        }

        List<DeviceInfo2> deviceList =DlnaManager.getInstance(getActivity()).getDevices();

        if(deviceList.size()>0){

            DispatchCallback playCallback =new DispatchCallback() {
                @Override
                public void onDispatchSuccess(String s) {

                    List<ScreenProjectionEntity> screenProjectionEntityList =new ArrayList<>();

                    for (Iterator<PhotoLibraryDayEntity> iterator =selectTempList.iterator();iterator.hasNext();){

                        PhotoLibraryDayEntity photoLibraryDayEntity =iterator.next();

                        PhotoLibraryBaseEntity photoLibraryBaseEntity =photoLibraryDayEntity.t.getPhotoLibraryBaseEntity();

                        screenProjectionEntityList.add(new ScreenProjectionEntity(photoLibraryBaseEntity.getPath(),photoLibraryBaseEntity.getFile1024ByteMD5(),photoLibraryDayEntity.serverShareOrCache));

                        String shareOrCache =photoLibraryDayEntity.serverShareOrCache;
                        // Only photos the server does not hold yet are pushed to the front of the
                        // upload queue.
                        if (Constants.SERVER_NON.equals(shareOrCache)){//投屏，加入上传列表

                            EventBus.getDefault().post(new ScreenProjectionOrShareEventBus(photoLibraryBaseEntity.getFile1024ByteMD5(),Constants.SERVER_CACHE));

                        }

                    }

                    if (screenProjectionEntityList.size()>0){

                        DigitalalbumScreenProjectionActivity.start(PhotoLibraryDayFragmentEx.this.getContext(),new ScreenProjectionSerializable(screenProjectionEntityList));

                        // Must come after the loop, because hideEditState clears selectTempList,
                        // which the loop reads.
                        hideEditState();

                    }

                }

                @Override
                public void onDispatchError(Exception e) {

                    e.printStackTrace();

                    if (getActivity() ==null){

                        return;

                    }

                    Toast.makeText(PhotoLibraryDayFragmentEx.this.getActivity(),"请先连接机顶盒Wi-Fi",Toast.LENGTH_SHORT).show();

                }
            };

            // Always dispatches to the first listed device.
            DlnaManager.getInstance(getActivity()).getDispatcher().dispatch(deviceList.get(0),
            new PlayStateEvent(),playCallback);

        } else {

            if (getActivity() ==null){

                return;

            }

            Toast.makeText(getActivity(),"请先连接机顶盒Wi-Fi",Toast.LENGTH_SHORT).show();

        }
    }

    private void screenProjection(){

        // Repeats the caller's size check, so an empty selection never reaches the device lookup.
        if (selectTempList.size() >0){

            airplay();

        }

    }

    /**
     * SHARED_UPLOAD appends photos not yet queued and marks queued ones as shared without moving
     * them. SCREEN_UPLOAD moves photos to the front and keeps an existing shared type. The whole
     * queue is then handed to PhotosUpload, and edit mode is left last because that clears the
     * selection being read.
     */
    private void upload(PhotoUploadTypeEnums photoUploadTypeEnums){

        for (Iterator<PhotoLibraryDayEntity> iterator =selectTempList.iterator();iterator.hasNext();){

            PhotoLibraryDayEntity photoLibraryDayEntity =iterator.next();

            if (PhotoUploadTypeEnums.SHARED_UPLOAD == photoUploadTypeEnums){

                photoLibraryDayEntity.uploadType =photoUploadTypeEnums;

                // Example: with [a, b] queued, sharing b and c gives [a, b, c], with b's type now
                // SHARED_UPLOAD.
                if (adapterPhotoUseMap.get(photoLibraryDayEntity) ==null){//不存在，加入上传列表尾部

                    adapterPhotoUseMap.put(photoLibraryDayEntity,photoLibraryDayEntity);
                    uploadList.add(photoLibraryDayEntity);
                }

            } else if (PhotoUploadTypeEnums.SCREEN_UPLOAD == photoUploadTypeEnums){

                if (PhotoUploadTypeEnums.SHARED_UPLOAD != photoLibraryDayEntity.uploadType){//如果已经有共享上传事件，则保留

                    photoLibraryDayEntity.uploadType =photoUploadTypeEnums;

                }

                if (adapterPhotoUseMap.get(photoLibraryDayEntity) ==null){//不存在，加入上传列表首部

                    adapterPhotoUseMap.put(photoLibraryDayEntity,photoLibraryDayEntity);
                    uploadList.add(0,photoLibraryDayEntity);

                } else {//存在，把列表加到首部

                    // Moving an already queued entity removes it and reinserts it at index 0, so
                    // it is never in the list twice.
                    uploadList.remove(photoLibraryDayEntity);
                    uploadList.add(0,photoLibraryDayEntity);

                }

            }

        }

        PhotosUpload.getInstance().upload(getContext(),uploadList);

        hideEditState();
    }

    /**
     * Applies one photo's new server status, using the handler below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PhotoStatusChangeEventBus photoStatusChangeEventBus) {

        notifyDataSetChangedShareOrCacheStateByEvent(photoStatusChangeEventBus);

    }

    /**
     * Copies each server status onto the photo row with the same MD5. A matched entry is removed
     * from shareOrCacheList, which is the response's own list, so later rows search fewer entries.
     * The break right after the removal keeps the inner for-each from advancing over the changed
     * list. Rows with no match keep their current status.
     */
    private void notifyDataSetChangedShareOrCacheState(ArrayList<NetworkPhotoVerifyListInfo.PhotoVerifyInfo> shareOrCacheList){

        for (PhotoLibraryDayEntity photoLibraryDayEntity :listData){

            if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                continue;

            }

            PhotoLibraryBaseEntity photoLibraryBaseEntity =photoLibraryDayEntity.t.getPhotoLibraryBaseEntity();

            for (NetworkPhotoVerifyListInfo.PhotoVerifyInfo photoVerifyInfo :shareOrCacheList){

                if (photoLibraryBaseEntity.getFile1024ByteMD5().equals(photoVerifyInfo.verify)){

                    photoLibraryDayEntity.serverShareOrCache =photoVerifyInfo.status;

                    shareOrCacheList.remove(photoVerifyInfo);

                    break;

                }

            }

        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Updates only the first row with the event's MD5, setting its status and putting its
     * successOrFail back to WAIT_FOR, then redraws.
     */
    private void notifyDataSetChangedShareOrCacheStateByEvent(final PhotoStatusChangeEventBus photoStatusChangeEventBus){

        for (PhotoLibraryDayEntity photoLibraryDayEntity :listData){

            if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                continue;

            }

            if (photoLibraryDayEntity.t.getPhotoLibraryBaseEntity().getFile1024ByteMD5().equals(photoStatusChangeEventBus.getImageVerify())){

                photoLibraryDayEntity.serverShareOrCache =photoStatusChangeEventBus.getServerShareOrCache();
                photoLibraryDayEntity.successOrFail =UploadSuccessOrFailEnums.WAIT_FOR;

                break;

            }

        }

        adapter.notifyDataSetChanged();

    }

    private void getPhotoverify(){

        // Without a family id, no request is made and the progress view is left as it is.
        if (Constants.efamily_id ==null){

            Toast.makeText(getContext(),"请先登录",Toast.LENGTH_SHORT).show();

            return;
        }

        // The view is shown with the in-sync text. Any tap during the request does nothing, since
        // no click branch matches this text.
        photoUploadProgressTextView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new SelectTextViewEventBus(getContext().getResources().getColor(R.color.colorPrimary)));

        photoUploadProgressTextView.setText(inSynchronization);
        photoUploadProgressTextView.setBackgroundColor(getContext().getResources().getColor(R.color.upload_running));

        String efamily_id = Constants.efamily_id;

        DigitalalbumNetworkPhoneUtils.getInstance().getPhotoVerifyList(efamily_id, new DigitalalbumNetworkResponder<NetworkPhotoVerifyListInfo>() {
            @Override
            public void onRequestSuccess(NetworkPhotoVerifyListInfo networkPhotoVerifyListInfo) {

                AppConfig.trace(TAG, "onRequestSuccess");

                ArrayList<NetworkPhotoVerifyListInfo.PhotoVerifyInfo> photoVerifyInfoList =networkPhotoVerifyListInfo.verify_list;

                if (photoVerifyInfoList !=null && photoVerifyInfoList.size() >0){

                    // Statuses are applied before the context check, so the row data is updated
                    // even if the fragment has detached by then.
                    notifyDataSetChangedShareOrCacheState(photoVerifyInfoList);

                }

                if (getContext() ==null){

                    return;

                }

                photoUploadProgressTextView.setText(synchronizationSuccess);
                photoUploadProgressTextView.setBackgroundColor(getContext().getResources().getColor(R.color.upload_finished));

                EventBus.getDefault().post(new SelectTextViewEventBus(getContext().getResources().getColor(R.color.digitalalbum_title_text_color_white)));

                // The done text set just above lets the delayed hide remove the banner.
                hideUploadProgressTextView();

            }

            @Override
            public void onRequestError(int setErrorCode, String setErrorMessage) {

                AppConfig.trace(TAG,"onRequestError, setErrorCode="+setErrorCode+",setErrorMessage="+setErrorMessage);

                if (getContext() ==null){

                    return;

                }

                // The failure text stays until tapped, and the tap retries this sync; the title
                // color stays at colorPrimary.
                photoUploadProgressTextView.setText(synchronizationFail);
                photoUploadProgressTextView.setBackgroundColor(getContext().getResources().getColor(R.color.upload_error));

            }

        });


    }

    /**
     * Hides the banner after about two seconds. A named thread sleeps 2000 ms and then posts
     * HideUploadProgressTextViewEventBus, which the MAIN-mode subscriber receives on the main
     * thread. When a thread under this name is already found, no second one is started.
     */
    private void hideUploadProgressTextView(){

        if (new ThreadUtil().getThread(threadName) ==null){

            Thread thread =new Thread(threadName){

                @Override
                public void run() {

                    super.run();

                    try {

                        sleep(2000);

                        EventBus.getDefault().post(new HideUploadProgressTextViewEventBus());

                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                }
            };

            thread.start();

        }

    }

    /**
     * Hides the view only if it still shows one of the two done texts, so an upload or failure
     * that changed the text during the delay keeps it visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final HideUploadProgressTextViewEventBus hideUploadProgressTextViewEventBus){

        if (View.GONE != photoUploadProgressTextView.getVisibility()){

            String photoUploadProgressTextViewString =photoUploadProgressTextView.getText().toString();

            if (shareSuccess.equals(photoUploadProgressTextViewString) || synchronizationSuccess.equals(photoUploadProgressTextViewString)){

                photoUploadProgressTextView.setVisibility(View.GONE);
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ScreenProjectionOrShareEventBus screenProjectionOrShareEventBus){

        AppConfig.trace(TAG,"投屏或共享，ShareOrCache="+screenProjectionOrShareEventBus.getServerShareOrCache()+"，ImageVerify="+screenProjectionOrShareEventBus.getImageVerify());

        screenProjectionOrShareEvent(screenProjectionOrShareEventBus);

    }

    /**
     * SERVER_CACHE puts the photo at the front of the queue without overriding a shared type;
     * SERVER_SHARE does the same but always marks it SHARED_UPLOAD. A photo that is already queued
     * is moved, a new one is looked up in listData and added, and a photo found in neither does
     * nothing. Every path that changes the queue resubmits it.
     */
    private void screenProjectionOrShareEvent(ScreenProjectionOrShareEventBus screenProjectionOrShareEventBus){

        if (Constants.SERVER_CACHE.equals(screenProjectionOrShareEventBus.getServerShareOrCache())){//把投屏的图片提前上传

            AppConfig.trace(TAG,"-----投屏-----");

            PhotoLibraryDayEntity photoLibraryDayEntity =getPhotoLibraryDayEntityFromSectionList(screenProjectionOrShareEventBus.getImageVerify());

            if (photoLibraryDayEntity ==null){

                photoLibraryDayEntity =getPhotoLibraryDayEntityFromListData(screenProjectionOrShareEventBus.getImageVerify());

                if (photoLibraryDayEntity !=null){

                    if (PhotoUploadTypeEnums.SHARED_UPLOAD != photoLibraryDayEntity.uploadType){//如果已经有共享上传事件，则保留

                        photoLibraryDayEntity.uploadType =PhotoUploadTypeEnums.SCREEN_UPLOAD;

                    }

                    // Like upload(), this path records the entity in adapterPhotoUseMap.
                    adapterPhotoUseMap.put(photoLibraryDayEntity,photoLibraryDayEntity);
                    uploadList.add(0,photoLibraryDayEntity);

                    PhotosUpload.getInstance().upload(getContext(),uploadList);

                    AppConfig.trace(TAG,"投屏上传");

                }

            } else {

                // Removed first so that reinserting at index 0 does not leave a second copy.
                uploadList.remove(photoLibraryDayEntity);

                if (PhotoUploadTypeEnums.SHARED_UPLOAD != photoLibraryDayEntity.uploadType){//如果已经有共享上传事件，则保留

                    photoLibraryDayEntity.uploadType =PhotoUploadTypeEnums.SCREEN_UPLOAD;

                }

                uploadList.add(0,photoLibraryDayEntity);

                PhotosUpload.getInstance().upload(getContext(),uploadList);

                AppConfig.trace(TAG,"投屏上传，更改顺序");

            }

        }else if(Constants.SERVER_SHARE.equals(screenProjectionOrShareEventBus.getServerShareOrCache())) {

            AppConfig.trace(TAG,"-----共享-----");

            PhotoLibraryDayEntity photoLibraryDayEntity =getPhotoLibraryDayEntityFromSectionList(screenProjectionOrShareEventBus.getImageVerify());

            if (photoLibraryDayEntity ==null){

                photoLibraryDayEntity =getPhotoLibraryDayEntityFromListData(screenProjectionOrShareEventBus.getImageVerify());

                if (photoLibraryDayEntity !=null){

                    photoLibraryDayEntity.uploadType =PhotoUploadTypeEnums.SHARED_UPLOAD;

                    adapterPhotoUseMap.put(photoLibraryDayEntity,photoLibraryDayEntity);
                    uploadList.add(0,photoLibraryDayEntity);

                    // Only a newly added shared photo posts the queue size here.
                    EventBus.getDefault().post(new PhotoSectionChangeEventBus(uploadList.size()));

                    PhotosUpload.getInstance().upload(getContext(),uploadList);

                    AppConfig.trace(TAG,"共享上传");

                }

            } else {

                uploadList.remove(photoLibraryDayEntity);

                photoLibraryDayEntity.uploadType =PhotoUploadTypeEnums.SHARED_UPLOAD;

                uploadList.add(0,photoLibraryDayEntity);

                PhotosUpload.getInstance().upload(getContext(),uploadList);

                AppConfig.trace(TAG,"共享上传，更改顺序");

            }


        }

    }

    /**
     * Searches uploadList, not the grid, by MD5 and returns the first match, or null.
     */
    private PhotoLibraryDayEntity getPhotoLibraryDayEntityFromSectionList(String imageVerify){

        for (PhotoLibraryDayEntity photoLibraryDayEntity :uploadList){

            if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                continue;

            }

            if (photoLibraryDayEntity.t.getPhotoLibraryBaseEntity().getFile1024ByteMD5().equals(imageVerify)){

                return photoLibraryDayEntity;

            }

        }

        return null;
    }

    /**
     * Searches the grid rows by MD5, skipping headers and fillers, and returns the first match, or
     * null.
     */
    private PhotoLibraryDayEntity getPhotoLibraryDayEntityFromListData(String imageVerify){

        for (PhotoLibraryDayEntity photoLibraryDayEntity :listData){

            if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                continue;

            }

            if (photoLibraryDayEntity.t.getPhotoLibraryBaseEntity().getFile1024ByteMD5().equals(imageVerify)){

                return photoLibraryDayEntity;

            }

        }

        return null;
    }

    /**
     * Posts false to hide the tab bar; showMainTabActivityRadioGroup posts true.
     */
    public void hideMainTabActivityRadioGroup(){

        EventBus.getDefault().post(new MainTabActivityRadioGroupShowAndHideEventBus(false));
    }

    public void showMainTabActivityRadioGroup(){

        EventBus.getDefault().post(new MainTabActivityRadioGroupShowAndHideEventBus(true));
    }

    /**
     * Back while the edit bar is visible leaves edit mode, as 取消 does. The upload queue stays: it
     * is the list the running upload walks, and its progress and retry read it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MainTabActivityKeyCodeBackEventBus mainTabActivityKeyCodeBackEventBus){

        // The bar's visibility, not isEditState, decides whether this back press leaves edit mode.
        if (View.VISIBLE ==imageViewTextViewButtonViewBar.getVisibility()){//编辑状态

            hideEditState();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scrolls to the first photo row whose path equals the event's photo path. The listData index
     * is passed directly as the adapter position, and nothing happens when no row matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recyclerViewScrollToPosition(ToDayFragmentEventBus toDayFragmentEventBus){

        PhotoLibraryDayItem photoLibraryDayItem =toDayFragmentEventBus.getPhotoLibraryDayItem();

        String photoPath =photoLibraryDayItem.getPhotoLibraryBaseEntity().getPath();

        for (int i =0;i<listData.size();i++){

            PhotoLibraryDayEntity photoLibraryDayEntity =listData.get(i);

            if (photoLibraryDayEntity.isHeader || photoLibraryDayEntity.isEmptyView){

                continue;

            }

            PhotoLibraryBaseEntity photoLibraryBaseEntity =photoLibraryDayEntity.t.getPhotoLibraryBaseEntity();

            if (!photoPath.equals(photoLibraryBaseEntity.getPath())){

                continue;

            }

            recyclerView.scrollToPosition(i);

            return;

        }

    }

}
