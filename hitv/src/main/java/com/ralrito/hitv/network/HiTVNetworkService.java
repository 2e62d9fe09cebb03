/*
 * Declares the backend HTTP API for Retrofit: each method maps to a path relative to the base URL
 * of the Retrofit instance, and its annotated parameters become query pairs, form fields or
 * multipart parts. Every method returns an RxJava 1 Observable that performs the request when
 * subscribed and emits the response parsed into the named result type. Many account, favourite and
 * device calls carry time_stamp and sign strings that the caller computes beforehand. Retrofit
 * leaves out any @Query or @Field argument that is null.
 */
package com.ralrito.hitv.network;

import okhttp3.RequestBody;

import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.result.AppGlobalConfig;
import com.ralrito.hitv.network.result.AreaListInfo;
import com.ralrito.hitv.network.result.BusinessTokenInfo;
import com.ralrito.hitv.network.result.CategoryListInfo;
import com.ralrito.hitv.network.result.ChannelExtraInfo;
import com.ralrito.hitv.network.result.ChannelList;
import com.ralrito.hitv.network.result.CommentListInfo;
import com.ralrito.hitv.network.result.DeviceInfo;
import com.ralrito.hitv.network.result.FavorChannelList;
import com.ralrito.hitv.network.result.FavorInfo;
import com.ralrito.hitv.network.result.FavorInfoAdd;
import com.ralrito.hitv.network.result.HiTVVideoInfo;
import com.ralrito.hitv.network.result.IndexList;
import com.ralrito.hitv.network.result.LoginSession;
import com.ralrito.hitv.network.result.MediaInfo;
import com.ralrito.hitv.network.result.NewsListInfo;
import com.ralrito.hitv.network.result.NewsVideoInfo;
import com.ralrito.hitv.network.result.PlaybillListInfo;
import com.ralrito.hitv.network.result.SearchIntegration;
import com.ralrito.hitv.network.result.SessionInfo;
import com.ralrito.hitv.network.result.VerifyInfo;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HiTVNetworkService {
  /**
   * Needs only app_key and app_version; no user id, token or signature is sent.
   */
  @GET("HiTVV2/get_app_global_config")
  Observable<AppGlobalConfig> getAppGlobalConfig(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion
  );

  /**
   * Takes no parameters, so its result depends only on which base URL the request reaches.
   */
  @GET("HiTVV2/network_check")
  Observable<BaseInfo> networkCheck(
  );

  /**
   * Lives under the Test path rather than HiTVV2 and takes a single video_key.
   */
  @GET("Test/test_get_hitv_video")
  Observable<HiTVVideoInfo> getHiTVVideoInfo(
          @Query("video_key") String videoKey
  );

  /**
   * Query pairs follow parameter order; verify_type is passed as a plain string with no checks
   * here.
   */
  @GET("UserV3/get_verify_code")
  Observable<VerifyInfo> getVerifyCode(
          @Query("app_version") String appVersion,
          @Query("phone_number") String phoneNumber,
          @Query("verify_type") String verifyType,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign
  );

  /**
   * Form-encoded POST, so account and password travel in the request body, not the URL.
   */
  @FormUrlEncoded
  @POST("UserV3/login")
  Observable<LoginSession> login(
          @Field("app_version") String appVersion,
          @Field("account") String account,
          @Field("password") String password,
          @Field("app_key") String appKey,
          @Field("time_stamp") String timeStamp,
          @Field("sign") String sign
  );

  /**
   * Adds password, verify_id, verify_code and nickname to the login-style fields and also yields a
   * LoginSession.
   */
  @FormUrlEncoded
  @POST("UserV3/register")
  Observable<LoginSession> register(
          @Field("app_version") String appVersion,
          @Field("account") String account,
          @Field("app_key") String appKey,
          @Field("time_stamp") String timeStamp,
          @Field("sign") String sign,
          @Field("password") String password,
          @Field("verify_id") String verifyId,
          @Field("verify_code") String verifyCode,
          @Field("nickname") String nickname
  );

  /**
   * Form-encoded POST yielding only a BaseInfo; new_password travels in the body with the
   * verification fields.
   */
  @FormUrlEncoded
  @POST("UserV3/password_reset")
  Observable<BaseInfo> password_reset(
          @Field("app_version") String appVersion,
          @Field("account") String account,
          @Field("app_key") String appKey,
          @Field("time_stamp") String timeStamp,
          @Field("sign") String sign,
          @Field("new_password") String newPassword,
          @Field("verify_id") String verifyId,
          @Field("verify_code") String verifyCode
  );

  /**
   * Both appKey and appKey2 bind to app_key, so Retrofit appends two app_key pairs in parameter
   * order, one before app_version and one after.
   */
  @GET("UserV3/refresh_access_token")
  Observable<LoginSession> refreshToken(
          @Query("hitv_id") String hitvId,
          @Query("refresh_token") String refreshToken,
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey2,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign
  );

  /**
   * The single change is named by param_type and carried in param_value, both plain strings, so
   * one method covers every field the server accepts.
   */
  @GET("UserV3/change_user_info")
  Observable<BaseInfo> changeUserInfo(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("param_type") String paramType,
          @Query("param_value") String paramValue
  );

  /**
   * Lists channels filtered by channel_type, with app identity only.
   */
  @GET("HiTVV2/get_channel_list")
  Observable<ChannelList> getTVChannelListInfo(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("channel_type") String channelType
  );

  /**
   * Sends only video_id, with no app key or version.
   */
  @GET("HiTVV2/get_channel_info")
  Observable<ChannelExtraInfo> getTVChannelInfo(
          @Query("video_id") String videoId
  );

  /**
   * hitv_id and access_token identify the user, and the three media_* values narrow the request; a
   * null one is left out of the URL.
   */
  @GET("HiTVV2/get_media_info_v3")
  Observable<MediaInfo> getMediaInfo(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("channel_type") String channelType,
          @Query("video_id") String videoId,
          @Query("media_begin_time") String mediaBeginTime,
          @Query("media_date") String mediaDate,
          @Query("media_time_length") String mediaTimeLength
  );

  /**
   * Returns the same MediaInfo type but takes no hitv_id, access_token or app_version.
   */
  @GET("HiTVV2/media_noLogin_encrypt")
  Observable<MediaInfo> getMediaInfoNoLogin(
          @Query("app_key") String appKey,
          @Query("video_id") String videoId,
          @Query("media_begin_time") String mediaBeginTime,
          @Query("media_date") String mediaDate,
          @Query("media_time_length") String mediaTimeLength
  );

  /**
   * Sends hitv_id but no access_token.
   */
  @GET("HiTVV2/get_channel_playbill")
  Observable<PlaybillListInfo> getPlaybillListInfo(
          @Query("hitv_id") String hitvId,
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("channel_type") String channelType,
          @Query("video_id") String videoId

  );

  /**
   * Needs the user id and access token plus app identity.
   */
  @GET("HiTVV2/get_index_list")
  Observable<IndexList> getIndexList(
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion
  );

  @GET("HiTVV2/get_category_list")
  Observable<CategoryListInfo> getCategoryList(
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("category_key") String categoryKey,
          @Query("page_index") int pageIndex,
          @Query("page_count") int pageCount
  );

  /**
   * Same parameters and result type as getIndexList; only the path differs.
   */
  @GET("HiTVV2/get_discover_list")
  Observable<IndexList> getDiscoveryList(
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion
  );

  /**
   * Needs only app identity.
   */
  @GET("HiTVV2/get_news_area_list")
  Observable<AreaListInfo> get_news_area_list(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion
  );

  /**
   * Year, month and day go as separate string parameters, and any null one is dropped from the
   * URL.
   */
  @GET("HiTVV2/get_news_list")
  Observable<NewsListInfo> get_news_list(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("area_id") String areaId,
          @Query("search_year") String searchYear,
          @Query("search_month") String searchMonth,
          @Query("search_day") String searchDay

  );

  @GET("HiTVV2/get_news_video_info")
  Observable<NewsVideoInfo> get_news_video_info(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("video_id") String videoId
  );

  /**
   * Carries a sign but no time_stamp, and returns the same MediaInfo type as getMediaInfo.
   */
  @GET("HiTVV2/get_vr_video_info")
  Observable<MediaInfo> getVRVideoInfo(
          @Query("app_key") String appKey,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("video_id") String videoId,
          @Query("sign") String sign
  );

  /**
   * The UserV3 favourite calls share one leading set of fields: app_version, app_key, time_stamp,
   * sign, hitv_id and access_token.
   */
  @GET("UserV3/get_favor_channel_list")
  Observable<FavorChannelList> get_favor_channel_list(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken
  );

  /**
   * Adds video_id to the shared fields and yields a FavorInfo.
   */
  @GET("UserV3/is_favor_channel")
  Observable<FavorInfo> is_favor_channel(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("video_id") String videoId
  );

  /**
   * Same parameters as is_favor_channel, but yields a FavorInfoAdd.
   */
  @GET("UserV3/add_favor_channel")
  Observable<FavorInfoAdd> add_favor_channel(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("video_id") String videoId
  );

  /**
   * Removes by favor_key rather than video_id.
   */
  @GET("UserV3/remove_favor_channel")
  Observable<BaseInfo> remove_favor_channel(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken,
          @Query("favor_key") String favorKey
  );

  /**
   * Sends hitv_id without access_token or sign; Retrofit URL-encodes business_url as a query
   * value.
   */
  @GET("UserV3/get_business_token")
  Observable<BusinessTokenInfo> get_business_token(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("hitv_id") String hitvId,
          @Query("business_app_key") String businessAppKey,
          @Query("business_url") String businessUrl
  );

  /**
   * Identical parameters to get_business_token; only the path differs.
   */
  @GET("UserV3/refresh_business_token")
  Observable<BusinessTokenInfo> refresh_business_token(
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("hitv_id") String hitvId,
          @Query("business_app_key") String businessAppKey,
          @Query("business_url") String businessUrl
  );

  /**
   * Retrofit URL-encodes search_keyword, so spaces and non-ASCII text can be passed as they are.
   */
  @GET("HiTVV2/search_integration")
  Observable<SearchIntegration> getSearchIntegration(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("search_keyword") String searchKeyword
  );

  /**
   * HiTVDevice calls start with device_type and app_version and end with the signed user fields.
   */
  @GET("HiTVDevice/get_device_list")
  Observable<DeviceInfo> get_device_list(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken
  );

  /**
   * Names the device by both device_id and device_type_id.
   */
  @GET("HiTVDevice/remove_device")
  Observable<BaseInfo> remove_device(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("device_id") String deviceId,
          @Query("device_type_id") String deviceTypeId,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken
  );

  /**
   * get_session_info and set_session_user take the same nine parameters and both yield
   * SessionInfo; set_session_device_binding takes them too but yields BaseInfo.
   */
  @GET("HiTVDevice/get_session_info")
  Observable<SessionInfo> get_session_info(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("device_id") String deviceId,
          @Query("session_key") String sessionKey,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken
  );

  @GET("HiTVDevice/set_session_user")
  Observable<SessionInfo> set_session_user(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("device_id") String deviceId,
          @Query("session_key") String sessionKey,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken
  );

  @GET("HiTVDevice/set_session_device_binding")
  Observable<BaseInfo> set_session_device_binding(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("device_id") String deviceId,
          @Query("session_key") String sessionKey,
          @Query("app_key") String appKey,
          @Query("time_stamp") String timeStamp,
          @Query("sign") String sign,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String access_token
  );
  /**
   * Despite its name this is a GET, so feedback_content is sent in the URL query string.
   */
  @GET("HiTVV2/post_feedback")
  Observable<BaseInfo> post_feedback(
          @Query("device_type") String deviceType,
          @Query("app_version") String appVersion,
          @Query("feedback_content") String feedbackContent,
          @Query("app_key") String appKey,
          @Query("hitv_id") String hitvId,
          @Query("access_token") String accessToken
  );
  /**
   * Needs only app identity and video_id.
   */
  @GET("HiTVV2/get_vod_comment_list")
  Observable<CommentListInfo> get_vod_comment_list(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("video_id") String videoId
  );
  /**
   * Also a GET: comment_content goes in the query string, with hitv_id but no access_token.
   */
  @GET("HiTVV2/post_article_comment")
  Observable<BaseInfo> post_article_comment(
          @Query("app_key") String appKey,
          @Query("app_version") String appVersion,
          @Query("hitv_id") String hitvId,
          @Query("article_id") String articleId,
          @Query("comment_content") String commentContent
  );
  /**
   * Multipart POST where the caller builds each field as a RequestBody, and each part keeps that
   * body's own media type; data_array is the only payload beyond the signed fields.
   */
  @Multipart
  @POST("HiTVV2/post_statistic_data")
  Observable<BaseInfo> post_statistics(
          @Part("device_type") RequestBody deviceType,
          @Part("app_version") RequestBody appVersion,
          @Part("app_key") RequestBody appKey,
          @Part("time_stamp") RequestBody timeStamp,
          @Part("sign") RequestBody sign,
          @Part("hitv_id") RequestBody hitvId,
          @Part("access_token") RequestBody accessToken,
          @Part("data_array") RequestBody dataArray
  );
}
