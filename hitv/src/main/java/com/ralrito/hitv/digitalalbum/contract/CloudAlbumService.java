/*
 * Retrofit interface for the cloud album web API. Each call returns an RxJava Observable that
 * emits the parsed response object. The calls cover login by hitv id and app key, paged photo
 * listing, photo verify lists, multipart upload, removal, status change and share info. Every call
 * except login is keyed by an efamily id. Each photo is named by its image_verify value. The GET
 * calls send their arguments as query parameters. Page index and count are passed as strings.
 */
package com.ralrito.hitv.digitalalbum.contract;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.ralrito.hitv.digitalalbum.object.NetworkCloudPhotoListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkLoginInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoRemoveInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoVerifyListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotosUploadInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkSharePhotoInfo;
import com.ralrito.hitv.digitalalbum.object.ShareInfo;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface CloudAlbumService {
    @GET("Efamily/FamilyUser/user_login")
    Observable<NetworkLoginInfo> login(@Query("hitv_id") String hitv_id, @Query("app_key") String app_key);

    @GET("Efamily/Album/photo_list")
    Observable<NetworkCloudPhotoListInfo> getPhotoList(@Query("efamily_id") String efamily_id, @Query("page_index") String page_index, @Query("page_count") String page_count);

    @GET("Efamily/Album/photo_verify")
    Observable<NetworkPhotoVerifyListInfo> getPhotoVerifyList(@Query("efamily_id") String efamily_id);

    /**
     * Multipart POST: four text parts carry the family id and the image's verify, time and status
     * values. The file part holds the image bytes.
     */
    @Multipart
    @POST("Efamily/Album/photo_upload")
    Observable<NetworkPhotosUploadInfo> uploadPhoto(@Part("efamily_id") RequestBody efamily_id, @Part("image_verify") RequestBody image_verify, @Part("image_time") RequestBody image_time, @Part("image_status") RequestBody image_status, @Part MultipartBody.Part file);

    @GET("Efamily/Album/photo_remove")
    Observable<NetworkPhotoRemoveInfo> removePhoto(@Query("efamily_id") String efamily_id, @Query("image_verify") String image_verify);

    @GET("Efamily/Album/change_photo_status")
    Observable<NetworkSharePhotoInfo> changePhotoStatus(@Query("efamily_id") String efamily_id, @Query("image_verify") String image_verify, @Query("status") String status);

    @GET("Efamily/Album/get_user_share_info")
    Observable<ShareInfo> getShareInfo(@Query("efamily_id") String efamily_id);
}
