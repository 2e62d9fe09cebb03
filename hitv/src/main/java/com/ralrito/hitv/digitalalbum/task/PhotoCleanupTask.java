/*
 * Deletes a set of selected cloud photos from the server in the background and reports completion
 * through the abstract finsh callback. The constructor starts the work at once, sending a remove
 * request for each photo in photoSectionList. When a request reports status code 0, the photo is
 * dropped from listData and a PhotoStatusChangeEventBus event is posted. A Handler carries the
 * completion message back to the thread that built the task.
 */
package com.ralrito.hitv.digitalalbum.task;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.NetworkCloudPhotoListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoRemoveInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoStatusChangeEventBus;
import com.ralrito.hitv.digitalalbum.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class PhotoCleanupTask {
    private static final int FINSH = 1;

    private ArrayList<NetworkCloudPhotoListInfo.CloudPhotoInfo> listData;
    private List<NetworkCloudPhotoListInfo.CloudPhotoInfo> photoSectionList;
    /**
     * The Handler binds to the constructing thread's Looper, so finsh runs there and not on the
     * worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FINSH) {
                finsh();
            }
        }
    };
    public abstract void finsh();

    public PhotoCleanupTask(List<NetworkCloudPhotoListInfo.CloudPhotoInfo> photoSectionList, ArrayList<NetworkCloudPhotoListInfo.CloudPhotoInfo> listData) {
        this.photoSectionList = photoSectionList;
        this.listData = listData;

        final String efamilyId = Constants.efamily_id;
        // Without a family id no request can be made, so finsh is called directly inside the
        // constructor.
        if (efamilyId == null) {
            finsh();
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (NetworkCloudPhotoListInfo.CloudPhotoInfo cloudPhotoInfo : photoSectionList) {
                        photoRemove(efamilyId, cloudPhotoInfo);
                    }
                    // Sent once the loop has issued a removal for every selected photo.
                    handler.sendMessage(handler.obtainMessage(FINSH));
                }
            }.start();
        }
    }

    private void photoRemove(@NonNull String efamilyId, final NetworkCloudPhotoListInfo.CloudPhotoInfo photo) {
        final String imageVerify = photo.image_verify;
        DigitalalbumNetworkPhoneUtils.getInstance().photoRemove(efamilyId, imageVerify, new DigitalalbumNetworkResponder<NetworkPhotoRemoveInfo>() {
            @Override
            public void onRequestSuccess(NetworkPhotoRemoveInfo response) {
                // Only code 0 counts as removed; other codes and errors leave listData and
                // subscribers untouched.
                if (response.status.code == 0) {
                    listData.remove(photo);
                    EventBus.getDefault().post(new PhotoStatusChangeEventBus(imageVerify, Constants.SERVER_CACHE));
                }
            }

            @Override
            public void onRequestError(int code, String msg) {

            }
        });
    }
}
