/*
 * Binds cloud-shared photos into a grid of thumbnails, each with a check mark, and turns taps into
 * selection toggles or opens a full-screen viewer. Each photo's cloudShareStateEnums decides both
 * the icon that convert draws and what a click does. SECTION and CANCEL_SECTION mean the grid is
 * in selection mode; any other value means normal browsing. Selection changes are written into the
 * photo object itself and into the selectedPhotos list, which the caller passes in and which is
 * shared, not copied. Opening the viewer builds an entry list from the whole photoList and records
 * the tapped photo's index.
 */
package com.ralrito.hitv.digitalalbum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumPhotoLookActivity;
import com.ralrito.hitv.digitalalbum.enums.CloudShareStateEnums;
import com.ralrito.hitv.digitalalbum.object.NetworkCloudPhotoListInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoLookIntentEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLookSerializable;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 云分享界面的适配器
 *
 */
public class CloudShareFragmentAdapter extends BaseQuickAdapter<NetworkCloudPhotoListInfo.CloudPhotoInfo, BaseViewHolder> {

    /**
     * The same list handed to the base adapter, kept so the click handler can build the viewer's
     * pages from every loaded photo.
     */
    private List<NetworkCloudPhotoListInfo.CloudPhotoInfo> photoList;

    /**
     * A caller-owned list that this adapter only adds to and removes from, through select and
     * unselect.
     */
    private List<NetworkCloudPhotoListInfo.CloudPhotoInfo> selectedPhotos;

    public CloudShareFragmentAdapter(int layoutResId, List<NetworkCloudPhotoListInfo.CloudPhotoInfo> photoList, List<NetworkCloudPhotoListInfo.CloudPhotoInfo> selectedPhotos) {
        super(layoutResId, photoList);
        this.photoList = photoList;
        this.selectedPhotos = selectedPhotos;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NetworkCloudPhotoListInfo.CloudPhotoInfo photo) {
        CloudShareStateEnums cloudShareStateEnums = photo.cloudShareStateEnums;
        ImageView selectImageView = (ImageView) baseViewHolder.getView(R.id.section_or_cancel_section_imageview);
        if (cloudShareStateEnums == CloudShareStateEnums.SECTION) {
            selectImageView.setImageResource(R.mipmap.digitalalbum_image_eidt_check_selected);
        } else if (cloudShareStateEnums == CloudShareStateEnums.CANCEL_SECTION) {
            selectImageView.setImageResource(R.mipmap.digitalalbum_image_eidt_check_normal);
        } else {
            // Any other state means normal browsing, so the check mark is hidden by drawing a
            // transparent colour resource.
            selectImageView.setImageResource(R.color.transparent);
        }
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.image_cloud_share_item);
        View view = baseViewHolder.getConvertView();
        // Glide needs a context, so the load is skipped if the holder's view or its context is
        // missing.
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                Glide.with(context).load(photo.image_thumb).apply(new RequestOptions().placeholder(R.mipmap.digitalalbum_loading_pictures)).into(imageView);
            }
        }

        // A new listener is set on every bind, so a recycled view always acts on the photo now
        // bound to it and toggles that photo's own check view.
        imageView.setOnClickListener(new PhotoSelectListener(photo, selectImageView));
    }

    /**
     * 照片选择监听
     */
    private class PhotoSelectListener implements View.OnClickListener {

        private NetworkCloudPhotoListInfo.CloudPhotoInfo photo;
        private ImageView checkView;

        public PhotoSelectListener(NetworkCloudPhotoListInfo.CloudPhotoInfo photo, ImageView selectImageView) {
            this.photo = photo;
            this.checkView = selectImageView;
        }

        @Override
        public void onClick(View v) {
            // 1、如果相片已经被选中，则进行相片取消
            // 2、如果相片未被选中，则进行相片选中
            // 3、如果相片处于普通态，则进行大图展示操作。
            NetworkCloudPhotoListInfo.CloudPhotoInfo selectedPhoto = this.photo;
            CloudShareStateEnums cloudShareStateEnums = selectedPhoto.cloudShareStateEnums;
            // The icon is changed directly here, without a rebind, so the check mark flips as soon
            // as the tap is handled.
            if (cloudShareStateEnums == CloudShareStateEnums.SECTION) {
                CloudShareFragmentAdapter.this.unselect(selectedPhoto);
                checkView.setImageResource(R.mipmap.digitalalbum_image_eidt_check_normal);
            } else if (cloudShareStateEnums == CloudShareStateEnums.CANCEL_SECTION) {
                CloudShareFragmentAdapter.this.select(selectedPhoto);
                checkView.setImageResource(R.mipmap.digitalalbum_image_eidt_check_selected);
            } else {
                // 大图展示相片
                List<PhotoLookIntentEntity> entityList = new ArrayList<>();
                PhotoLookSerializable photoLookSerializable = new PhotoLookSerializable(entityList);
                String dateTime;
                // 设置相片序列化对象集合
                for (int index = 0; index < CloudShareFragmentAdapter.this.photoList.size(); index++) {
                    NetworkCloudPhotoListInfo.CloudPhotoInfo cloudPhotoInfo = CloudShareFragmentAdapter.this.photoList.get(index);
                    // image_date is multiplied by 1000L to get milliseconds in long arithmetic.
                    // For example, 1,500,000,000 becomes 1,500,000,000,000 without overflowing
                    // int.
                    dateTime = DateUtil.getMonthDay(cloudPhotoInfo.image_date * 1000L);
                    entityList.add(new PhotoLookIntentEntity(cloudPhotoInfo.image_src, dateTime, Constants.SERVER_SHARE, cloudPhotoInfo.image_verify));
                    // The tapped photo is found by matching image_verify, not by reference. If
                    // several photos share that value, the last match sets the position.
                    if (cloudPhotoInfo.image_verify.equals(photo.image_verify)) {
                        photoLookSerializable.setPosition(index);
                    }
                }
                // The viewer gets every photo in the grid, so the user can page from the tapped
                // photo to its neighbours.
                DigitalalbumPhotoLookActivity.start(v.getContext(), photoLookSerializable);
            }
        }

    }

    /**
     * 取消选中
     */
    private void unselect(NetworkCloudPhotoListInfo.CloudPhotoInfo photo) {
        // List.remove(Object) drops the first entry that is equal to the photo; if the photo is
        // not in the list, nothing is removed.
        photo.cloudShareStateEnums = CloudShareStateEnums.CANCEL_SECTION;
        this.selectedPhotos.remove(photo);
    }

    /**
     * 照片选中
     */
    private void select(NetworkCloudPhotoListInfo.CloudPhotoInfo photo) {
        photo.cloudShareStateEnums = CloudShareStateEnums.SECTION;
        // This is reached only from CANCEL_SECTION, and the state switches to SECTION here, so
        // repeated clicks alternate between select and unselect and do not add the same photo
        // twice in a row.
        this.selectedPhotos.add(photo);
    }

}
