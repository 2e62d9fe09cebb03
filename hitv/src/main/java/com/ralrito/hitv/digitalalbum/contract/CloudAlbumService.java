package com.ralrito.hitv.digitalalbum.contract;

import c.d0;
import c.y;

import com.ralrito.hitv.digitalalbum.object.NetworkCloudPhotoListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkLoginInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoRemoveInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoVerifyListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotosUploadInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkSharePhotoInfo;
import com.ralrito.hitv.digitalalbum.object.ShareInfo;

import f.s.f_2;
import f.s.l;
import f.s.o;
import f.s.q;
import f.s.t;

import g.g_2;

/**
 * One interface serves both addresses; the network utils build one instance per base address and
 * pick between them per call.
 */
public interface CloudAlbumService {
    @f_2("Efamily/FamilyUser/user_login")
    g_2<NetworkLoginInfo> login(@t("hitv_id") String hitv_id, @t("app_key") String app_key);

    /**
     * page_index and page_count travel as strings, so callers format the numbers themselves.
     */
    @f_2("Efamily/Album/photo_list")
    g_2<NetworkCloudPhotoListInfo> getPhotoList(@t("efamily_id") String efamily_id, @t("page_index") String page_index, @t("page_count") String page_count);

    @f_2("Efamily/Album/photo_verify")
    g_2<NetworkPhotoVerifyListInfo> getPhotoVerifyList(@t("efamily_id") String efamily_id);

    /**
     * The only multipart endpoint: efamily_id and the other fields go as body parts, not query
     * values.
     */
    @l
    @o("Efamily/Album/photo_upload")
    g_2<NetworkPhotosUploadInfo> uploadPhoto(@q("efamily_id") d0 efamily_id, @q("image_verify") d0 image_verify, @q("image_time") d0 image_time, @q("image_status") d0 image_status, @q y.b_2 file);

    @f_2("Efamily/Album/photo_remove")
    g_2<NetworkPhotoRemoveInfo> removePhoto(@t("efamily_id") String efamily_id, @t("image_verify") String image_verify);

    /**
     * status is free text here; sharePhoto always sends "share".
     */
    @f_2("Efamily/Album/change_photo_status")
    g_2<NetworkSharePhotoInfo> changePhotoStatus(@t("efamily_id") String efamily_id, @t("image_verify") String image_verify, @t("status") String status);

    @f_2("Efamily/Album/get_user_share_info")
    g_2<ShareInfo> getShareInfo(@t("efamily_id") String efamily_id);
}
