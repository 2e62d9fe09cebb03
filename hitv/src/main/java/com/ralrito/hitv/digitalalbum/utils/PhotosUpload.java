/*
 * Uploads or shares the photo entries of a day list on one background worker thread, recording
 * each entry's outcome and posting progress events over EventBus. The public upload stores the
 * list and context in shared fields and either starts the worker or, through the static isRestart
 * flag, makes the running worker go back to index 0 with the newest list. For each entry, setData
 * chooses a path from the entry's server flag. An already shared entry counts as success. A cached
 * entry is either shared on the server by its 1024-byte MD5 or marked success. Any other entry
 * gets a thumbnail built and uploaded. The network callbacks find the entry by that MD5 in the
 * current list, mark it success (also updating its server flag) or failure, and post a projection
 * notification.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.ralrito.hitv.digitalalbum.enums.PhotoUploadTypeEnums;
import com.ralrito.hitv.digitalalbum.enums.UploadSuccessOrFailEnums;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotosUploadInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkSharePhotoInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryBaseEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryDayEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoUploadProgressChangeEventBus;
import com.ralrito.hitv.digitalalbum.object.ScreenProjectionNotifyEventBus;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotosUpload {
    private final String TAG = "PhotosUpload";
    private final String share = "share";
    private final String cache = "cache";

    /**
     * Lazily created shared instance; isRestart is volatile so the worker sees a restart request
     * posted from another thread, and isRunning is read and written only inside synchronized
     * (PhotosUpload.class).
     */
    private static PhotosUpload instance = null;
    private static volatile boolean isRestart = true;
    private static boolean isRunning = false;
    private Context context;
    /**
     * Can be replaced by upload while the worker runs, so the callbacks search whichever list is
     * current when the reply arrives, not necessarily the list the request came from.
     */
    private volatile List<PhotoLibraryDayEntity> photoSectionList;

    private PhotosUpload() {
    }

    public static PhotosUpload getInstance() {
        if (instance == null) {
            synchronized (PhotosUpload.class) {
                if (instance == null) {
                    instance = new PhotosUpload();
                }
            }
        }
        return instance;
    }

    /**
     * The list and context are stored before the efamily_id check, so they are replaced even when
     * no upload starts. If the worker is still running, no second thread starts; the
     * raised isRestart flag makes the running loop start over with the new list.
     */
    public void upload(Context context, List<PhotoLibraryDayEntity> photoSectionList) {
        this.context = context;
        this.photoSectionList = photoSectionList;
        if (Constants.efamily_id == null) return;
        EventBus.getDefault().post(new PhotoUploadProgressChangeEventBus());
        // Set before the running check so that both a new worker and an already running one restart
        // from index 0.
        boolean startWorker;
        synchronized (PhotosUpload.class) {
            isRestart = true;
            startWorker = !isRunning;
            isRunning = true;
        }
        if (startWorker) {
            new Thread("com.ralrito.hitv.digitalalbum.photo_upload_thread_name") {
                @Override
                public void run() {
                    super.run();
                    executeTask();
                }
            }.start();
        }
    }

    private void executeTask() {
        // A local snapshot keeps the loop bound and the items on one list even if upload swaps the
        // field mid-loop.
        List<PhotoLibraryDayEntity> list = photoSectionList;
        for (int i = 0; i < list.size(); i++) {
            // Because upload always raises isRestart before starting a worker, a fresh worker sees
            // it at i = 0, clears it and recurses once; with a five-item list where a new upload
            // lands while item 2 is handled, the check at i = 3 rewinds to the new list's index 0
            // and the old loop returns.
            if (isRestart) {
                isRestart = false;
                AppConfig.trace(TAG, "======isRestart======");
                executeTask();
                return;
            }

            AppConfig.trace(TAG, list.size() + "开始执行 --> " + i);
            PhotoLibraryDayEntity entity = list.get(i);
            setData(context, entity);
        }
        // Checking isRestart and clearing isRunning under the same lock as upload means a racing
        // upload either still sees isRunning true (its restart is picked up here) or sees false
        // and starts a new worker. Example for an empty list: the first pass finds isRestart true,
        // clears it and runs again; the second pass ends the worker.
        synchronized (PhotosUpload.class) {
            if (!isRestart) {
                isRunning = false;
                return;
            }
            isRestart = false;
        }
        executeTask();
    }

    /**
     * 个人云盘中带有+服务器缓存标示的
     * 个人云盘中只是服务器缓存的
     * 先判断是否在服务器中
     * 判断现在是个人云盘还是分享云盘确认status
     */
    private void setData(final Context context, PhotoLibraryDayEntity entity) {
        // Request values come from the entry's base entity; the same MD5 later identifies the
        // entry in the callbacks.
        PhotoLibraryBaseEntity photoLibraryBaseEntity = entity.t.getPhotoLibraryBaseEntity();
        String finalEfamilyID = Constants.efamily_id;
        String finalPath = photoLibraryBaseEntity.getPath();
        final String finalSetImageVerify = photoLibraryBaseEntity.getFile1024ByteMD5();  // 1024的MD5值
        // Integer division drops the last three digits, so 123456789 becomes the string "123456".
        long time = photoLibraryBaseEntity.getTime() / 1000;
        String finalTime = time + "";

        if (Constants.SERVER_SHARE.equals(entity.serverShareOrCache)) {
            entity.successOrFail = UploadSuccessOrFailEnums.SUCCESS;
            EventBus.getDefault().post(new PhotoUploadProgressChangeEventBus());
        } else if (Constants.SERVER_CACHE.equals(entity.serverShareOrCache)) {
            // A cached entry with SHARED_UPLOAD type asks the server to share its existing copy by
            // MD5; a cached entry of any other type needs no request and is marked success at
            // once.
            if (PhotoUploadTypeEnums.SHARED_UPLOAD == entity.uploadType) {
                sharePhoto(finalEfamilyID, finalSetImageVerify);
            } else {
                entity.successOrFail = UploadSuccessOrFailEnums.SUCCESS;
                EventBus.getDefault().post(new PhotoUploadProgressChangeEventBus());
            }
        } else {
            String serverFlag;
            String cacheOrShare;
            // SCREEN_UPLOAD sends the photo as "cache" with the cache flag; every other upload
            // type sends it as "share".
            if (PhotoUploadTypeEnums.SCREEN_UPLOAD == entity.uploadType) {
                serverFlag = Constants.SERVER_CACHE;
                cacheOrShare = cache;
            } else {
                serverFlag = Constants.SERVER_SHARE;
                cacheOrShare = share;
            }

            final String finalCacheOrShare = cacheOrShare;
            final String finalServerShareOrCache = serverFlag;
            AppConfig.trace(TAG, "setImageVerify=" + finalSetImageVerify);
            // The thumbnail file name is the MD5, so a thumbnail left from an earlier run for the
            // same photo is reused instead of rebuilt.
            final String localThumbPath = PictureCacheDirectory.getInstance(context).getPictureCachePath() + finalSetImageVerify + ".jpg";
            File file = new File(localThumbPath);
            if (!file.exists()) { // 如果文件存在就不需要再生成缩略图了
                createThumb(context, finalPath, localThumbPath); // 生成缩略图
            }
            upload(finalEfamilyID, finalSetImageVerify, finalTime,
                    finalCacheOrShare, localThumbPath, finalServerShareOrCache);
        }
    }

    /**
     * Marks only the first entry whose MD5 matches as FAIL; if none matches, nothing changes and
     * no event is posted.
     */
    private void uploadFailSetting(final String setImageVerify) {
        for (PhotoLibraryDayEntity pe : photoSectionList) {
            PhotoLibraryBaseEntity photoLibraryBaseEntity = pe.t.getPhotoLibraryBaseEntity();
            if (setImageVerify.equals(photoLibraryBaseEntity.getFile1024ByteMD5())) {
                pe.successOrFail = UploadSuccessOrFailEnums.FAIL;
                EventBus.getDefault().post(new PhotoUploadProgressChangeEventBus());
                break;
            }
        }
    }

    /**
     * "share" sets the share flag and any other value sets the cache flag, so on a later pass
     * setData takes one of its first two branches for this entry instead of uploading it again.
     */
    private void changeServerShareOrCache(String setImageVerify, String cacheOrShare) {
        for (PhotoLibraryDayEntity pe : photoSectionList) {
            PhotoLibraryBaseEntity photoLibraryBaseEntity = pe.t.getPhotoLibraryBaseEntity();
            if (setImageVerify.equals(photoLibraryBaseEntity.getFile1024ByteMD5())) {
                if (share.equals(cacheOrShare)) {
                    pe.serverShareOrCache = Constants.SERVER_SHARE;
                } else {
                    pe.serverShareOrCache = Constants.SERVER_CACHE;
                }

                pe.successOrFail = UploadSuccessOrFailEnums.SUCCESS;
                EventBus.getDefault().post(new PhotoUploadProgressChangeEventBus());
                break;
            }
        }
    }

    /**
     * Reads the original photo from its path, passes bounds 1280 and 720 to ImageUtil.zoomPhoto
     * and writes the bitmap to path through BitmapSaveSD with value 80.
     */
    private void createThumb(Context context, String setFileURI, String path) {
        File photoFile = new File(setFileURI);
        Bitmap b = ImageUtil.zoomPhoto(photoFile, 1280, 720);
        BitmapSaveSD bitmapSaveSD = new BitmapSaveSD();
        bitmapSaveSD.save(path, b, 80);
    }

    /**
     * The notification always carries the share flag, whether the request failed or succeeded.
     */
    private void sharePhoto(@NonNull final String finalEfamilyID, @NonNull final String setImageVerify) {
        final String cacheOrShare = share;
        DigitalalbumNetworkPhoneUtils.getInstance().sharePhoto(
                finalEfamilyID,
                setImageVerify,
                new DigitalalbumNetworkResponder<NetworkSharePhotoInfo>() {
                    @Override
                    public void onRequestError(int setErrorCode, String setErrorMessage) {
                        AppConfig.trace(TAG, setImageVerify + "onRequestError" + ", setErrorCode=" + setErrorCode
                                + ",setErrorMessage=" + setErrorMessage);
                        uploadFailSetting(setImageVerify);
                        EventBus.getDefault().post(new ScreenProjectionNotifyEventBus(setImageVerify,
                                Constants.SERVER_SHARE, false));
                    }

                    @Override
                    public void onRequestSuccess(NetworkSharePhotoInfo s) {
                        AppConfig.trace(TAG, setImageVerify + "onRequestSuccess --> " + s);
                        boolean isSuccess;
                        // Only status code 0 counts as success; any other code, like a transport
                        // error, marks the entry failed.
                        if (s.status.code == 0) {
                            isSuccess = true;
                            changeServerShareOrCache(setImageVerify, cacheOrShare);
                        } else {
                            isSuccess = false;
                            uploadFailSetting(setImageVerify);
                        }
                        EventBus.getDefault().post(new ScreenProjectionNotifyEventBus(setImageVerify,
                                Constants.SERVER_SHARE, isSuccess));
                    }
                }
        );
    }

    /**
     * The notification carries the flag chosen in setData, and the thumbnail is deleted in both
     * callbacks, so it exists only while the request is outstanding.
     */
    private void upload(@NonNull String finalEfamilyID, @NonNull final String setImageVerify,
                        @NonNull String finalTime, @NonNull final String cacheOrShare,
                        @NonNull final String localThumbPath, @NonNull final String serverShareOrCache) {
        DigitalalbumNetworkPhoneUtils.getInstance().photoUpload(
                finalEfamilyID,
                setImageVerify,
                finalTime,
                cacheOrShare,
                localThumbPath,
                new DigitalalbumNetworkResponder<NetworkPhotosUploadInfo>() {
                    @Override
                    public void onRequestSuccess(NetworkPhotosUploadInfo s) {
                        AppConfig.trace(TAG, "onRequestSuccess" + " --> " + s);

                        boolean isSuccess;
                        if (s.status.code == 0) {
                            isSuccess = true;
                            changeServerShareOrCache(setImageVerify, cacheOrShare);
                        } else {
                            isSuccess = false;
                            uploadFailSetting(setImageVerify);
                        }
                        EventBus.getDefault().post(new ScreenProjectionNotifyEventBus(setImageVerify,
                                serverShareOrCache, isSuccess));
                        deleteThumb(localThumbPath); // 删除缩略图
                    }

                    @Override
                    public void onRequestError(int setErrorCode, String setErrorMessage) {
                        AppConfig.trace(TAG, "onRequestError" + ", setErrorCode=" + setErrorCode
                                + ",setErrorMessage=" + setErrorMessage);
                        uploadFailSetting(setImageVerify);
                        EventBus.getDefault().post(new ScreenProjectionNotifyEventBus(setImageVerify,
                                serverShareOrCache, false));
                        deleteThumb(localThumbPath); // 删除缩略图
                    }
                }
        );
    }

    /**
     * The result of delete is ignored; the trace line is written whenever the file existed
     * beforehand.
     */
    private void deleteThumb(String localThumbPath) {
        File file = new File(localThumbPath);
        if (file.exists()) {
            file.delete();
            AppConfig.trace(TAG, "删除缩略图-->" + localThumbPath);
        }
    }
}
