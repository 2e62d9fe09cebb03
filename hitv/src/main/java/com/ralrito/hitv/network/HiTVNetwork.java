/*
 * Wraps a set of HTTP endpoints, reachable at a private and a public base address, in one
 * callback-based client whose config and session state feed every call. After networkConfig, and
 * optionally sessionConfig, build must run before any request, because it reads the config to
 * create both Retrofit services and makes this object the shared instance. Each request method
 * wraps one call in an anonymous HiTVNetworkRequest whose start() picks a service, fills in app
 * and session fields, often adds an md5 sign, and runs the call on the IO scheduler with delivery
 * on the Android main thread. When a refresh is signalled, the inner subscriber fetches a new
 * access token, stores it, then runs start() again.
 */
package com.ralrito.hitv.network;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.ralrito.common.utils.HashUtils;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVAccessTokenChangeEvent;
import com.ralrito.hitv.network.base.HiTVNetworkAccessTokenSubscriber;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.base.HiTVNetworkRefreshTokenSubscriber;
import com.ralrito.hitv.network.base.HiTVNetworkRequest;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * HiTV基础网络请求库
 */
public class HiTVNetwork {

    private static final String TAG = "HiTVNetwork";

    /**
     * Supplies the two base addresses, app key, app version and app secret. It must be set through
     * networkConfig before build, since build dereferences it and so does every request.
     */
    protected HiTVNetworkConfig config;
    /**
     * Holds the user id, access token and refresh token. Requests read them each time start()
     * runs, and the token refresh path writes a new access token back here. It begins as an empty
     * HiTVSessionConfig, so a request made before sessionConfig reads that object's values rather
     * than hitting a null field.
     */
    protected HiTVSessionConfig sessionInfo = new HiTVSessionConfig();
    /**
     * Shared object handed out by getDefault. build overwrites it, so the most recently built
     * object becomes the default.
     */
    private static HiTVNetwork instance = null;
    /**
     * Both service fields stay null until build runs; getDefaultService chooses between them for
     * each request.
     */
    private HiTVNetworkService privateService;//私有服务
    private HiTVNetworkService publicService;//正式服务

    /**
     * Returns a new, unbuilt object. The expected chain is networkConfig, optionally
     * sessionConfig, then build.
     */
    public static HiTVNetwork Builder() {
        return new HiTVNetwork();
    }

    /**
     * Fills the shared instance lazily from HiTVClient.getInstance() on first use. Once build has
     * stored an object there, that object is returned and HiTVClient is no longer consulted.
     */
    public static HiTVNetwork getDefault() {
        if (instance == null) {
            instance = HiTVClient.getInstance();
        }
        return instance;
    }

    /**
     * Returns this for chaining. A replacement made after build changes the app key, version and
     * secret read by later requests, but not the base addresses, which were fixed into the
     * Retrofit objects when build ran.
     */
    public HiTVNetwork networkConfig(HiTVNetworkConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Replaces the whole session object. Anonymous requests read this field through the enclosing
     * object each time start() runs, so a replacement also reaches a request that is retried after
     * a token refresh.
     */
    public HiTVNetwork sessionConfig(HiTVSessionConfig sessionInfo) {
        this.sessionInfo = sessionInfo;
        return this;
    }

    /**
     * Creates both services from the current config. The two Retrofit builders differ only in base
     * address: Gson turns response bodies into the result types, and the RxJava adapter makes
     * service methods return Observables for the request methods to subscribe to. Retrofit rejects
     * a base address that does not end in a slash, so both config addresses must end with one.
     */
    public HiTVNetwork build() {
        /**
         * 初始化私网服务
         */
        Retrofit privateRetrofit = new Retrofit.Builder()
                .baseUrl(config.getPrivateAPIAddress())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        /**
         * 初始化公网服务
         */
        Retrofit publicRetrofit = new Retrofit.Builder()
                .baseUrl(config.getPublicAPIAddress())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // Retrofit generates one implementation of the HiTVNetworkService interface per base
        // address, so the same method set is served against both hosts.
        privateService = privateRetrofit.create(HiTVNetworkService.class);
        publicService = publicRetrofit.create(HiTVNetworkService.class);
        // Registering here means getDefault returns this object from now on, even if a default had
        // already been filled from HiTVClient.
        instance = this;
        return this;
    }

    /**
     * 根据当前网络类型选择公网或私网服务
     *
     * @return 当前使用的服务
     */
    private HiTVNetworkService getDefaultService() {
        Log.e(TAG, "is public network-> " + HiTVNetworkConfig.isPublicNetwork());
        // The flag is static on HiTVNetworkConfig and is read afresh on every call. Because each
        // request calls this inside start(), a retry after a token refresh follows the flag's
        // current value, not the value it had when the request was first made.
        if (HiTVNetworkConfig.isPublicNetwork()) {
            return publicService;
        }
        return privateService;
    }

    /**
     * 获取当前使用的apikey
     *
     * @return apikey
     */
    public String getAppKey() {
        return config.getAppKey();
    }

    /**
     * 获取当前使用的apiversion
     *
     * @return apiversion
     */
    public String getAppVersion() {
        return config.getAppVersion();
    }

    /**
     * 获取当前使用的api baseurl
     *
     * @return api baseurl
     */
    public String getApiAddress() {
        // Makes the same choice as getDefaultService, so the address returned is the one the next
        // flag-routed request will use, provided the flag does not change in between.
        if (HiTVNetworkConfig.isPublicNetwork()) {
            return config.getPublicAPIAddress();
        } else {
            return config.getPrivateAPIAddress();
        }
    }

    /**
     * Calls networkCheck on the private service directly, ignoring the public/private flag, so
     * that network can be probed on its own. getNetworkCheckPublic does the same against the
     * public service.
     */
    public void getNetworkCheckPrivate(final HiTVNetworkNonTokenResult<BaseInfo> result) {
        // The anonymous request is handed to the subscriber as this. That lets the subscriber call
        // start() again for a retry and reach the request's error and session-expired callbacks.
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                // subscribeOn moves the HTTP call onto the IO scheduler and observeOn brings
                // delivery back to the Android main thread, so callbacks may touch views. Every
                // request in this class repeats this chain.
                privateService.networkCheck()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    public void getNetworkCheckPublic(final HiTVNetworkNonTokenResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                publicService.networkCheck()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /**
     * 获取分类列表
     *
     * @param category_id 分类id
     * @param page_index  页码
     * @param page_size   每页显示数
     * @param result      结果回调
     */
    public void getCategoryList(final String category_id,
                                final int page_index,
                                final int page_size,
                                final HiTVNetworkResult<CategoryListInfo> result) {
        // The user id and access token are read inside start(), not when getCategoryList is
        // called, so a retry after a token refresh sends the new token. The category id and paging
        // values pass through unchecked; a zero or negative page reaches the server as given.
        new HiTVNetworkRequest<CategoryListInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getCategoryList(sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                config.getAppKey(),
                                config.getAppVersion(),
                                category_id,
                                page_index,
                                page_size)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<CategoryListInfo>(this));
            }
        }.start();
    }

    /**
     * 获取首页列表
     *
     * @param pos    0 首页 1 发现
     * @param result 结果回调
     */
    public void getIndexList(final int pos, final HiTVNetworkResult<IndexList> result) {
        // pos chooses the endpoint: 0 asks for the index list and 1 for the discovery list, and
        // both replies parse into IndexList. Any other value subscribes to nothing, so no callback
        // of any kind ever fires for that request.
        new HiTVNetworkRequest<IndexList>(result) {
            @Override
            public void start() {
                if (pos == 0) {
                    getDefaultService()
                            .getIndexList(sessionInfo.getHiTVId(),
                                    sessionInfo.getAccessToken(),
                                    config.getAppKey(),
                                    config.getAppVersion())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HiTVNetworkAccessTokenSubscriberEx<IndexList>(this));
                }else if (pos==1){

                    getDefaultService()
                            .getDiscoveryList(sessionInfo.getHiTVId(),
                                    sessionInfo.getAccessToken(),
                                    config.getAppKey(),
                                    config.getAppVersion())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HiTVNetworkAccessTokenSubscriberEx<IndexList>(this));

                }
            }
        }.start();
    }

    /**
     * Sends only app key and version, with no session fields or sign. The news list, news video,
     * channel list, global config, search and comment list calls below follow the same unsigned
     * shape.
     */
    public void getNewsAreaList(final HiTVNetworkNonTokenResult<AreaListInfo> result) {
        Log.d("ssss", "getNewsAreaList: " + HiTVNetworkConfig.isPublicNetwork() + config.getPrivateAPIAddress());
        new HiTVNetworkRequest<AreaListInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .get_news_area_list(config.getAppKey(), config.getAppVersion())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<AreaListInfo>(this));

            }
        }.start();
    }

    //get_news_list
    public void getNewsList(final String areaId,
                            final String year,
                            final String month,
                            final String day,
                            final HiTVNetworkNonTokenResult<NewsListInfo> result) {
        // Year, month and day go as separate strings along with the area id. No format or range
        // check is applied, so the values reach the server exactly as given.
        new HiTVNetworkRequest<NewsListInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .get_news_list(config.getAppKey(),
                                config.getAppVersion(),
                                areaId, year, month, day)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<NewsListInfo>(this));
            }
        }.start();
    }

    //get_news_video_info
    public void getNewsVideoInfo(final String video_id,
                                 final HiTVNetworkNonTokenResult<NewsVideoInfo> result) {
        new HiTVNetworkRequest<NewsVideoInfo>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .get_news_video_info(config.getAppKey(), config.getAppVersion(), video_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<NewsVideoInfo>(this));
            }
        }.start();
    }

    /**
     * 获取电视频道列表
     *
     * @param result 结果回调
     */
    public void getTVChannelListInfo(final HiTVNetworkNonTokenResult<ChannelList> result) {
        // The TV and radio lists share the getTVChannelListInfo endpoint and differ only in the
        // literal type argument: tv here, radio in getRadioListInfo. Both replies parse into
        // ChannelList.
        new HiTVNetworkRequest<ChannelList>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getTVChannelListInfo(config.getAppKey(), config.getAppVersion(), "tv")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<ChannelList>(this));
            }
        }.start();
    }

    public void getRadioListInfo(final HiTVNetworkNonTokenResult<ChannelList> result) {
        new HiTVNetworkRequest<ChannelList>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getTVChannelListInfo(config.getAppKey(), config.getAppVersion(), "radio")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<ChannelList>(this));
            }
        }.start();
    }

    /**
     * 获取TV频道信息
     *
     * @param result 结果回调
     */
    public void getTVChannelInfo(final String video_id,
                                 final HiTVNetworkResult<ChannelExtraInfo> result) {
        // Passes only the video id to the service; no app key, version or session fields go with
        // it. getHiTVVideoInfo below has the same single-argument shape.
        new HiTVNetworkRequest<ChannelExtraInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getTVChannelInfo(video_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<ChannelExtraInfo>(this));
            }
        }.start();
    }

    /***
     * 获取HiTV视频媒体信息
     * @param video_id 视频id
     * @param result 回调
     */
    public void getHiTVVideoInfo(final String video_id,
                                 final HiTVNetworkNonTokenResult<HiTVVideoInfo> result) {
        new HiTVNetworkRequest<HiTVVideoInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getHiTVVideoInfo(video_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<HiTVVideoInfo>(this));
            }
        }.start();
    }

    /**
     * 获取全局配置项
     *
     * @param result 结果回调
     */
    public void getAppGlobalConfig(final HiTVNetworkNonTokenResult<AppGlobalConfig> result) {
        new HiTVNetworkRequest<AppGlobalConfig>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getAppGlobalConfig(config.getAppKey(),
                                config.getAppVersion())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<AppGlobalConfig>(this));
            }
        }.start();
    }

    /**
     * Pins the global config call to the private service whatever the network flag says.
     * getAppGlobalConfigPublic pins it to the public service, while getAppGlobalConfig follows the
     * flag.
     */
    @Deprecated
    public void getAppGlobalConfigPrivate(final HiTVNetworkNonTokenResult<AppGlobalConfig> result) {
        new HiTVNetworkRequest<AppGlobalConfig>(result) {
            @Override
            public void start() {
                privateService
                        .getAppGlobalConfig(config.getAppKey(),
                                config.getAppVersion())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<AppGlobalConfig>(this));
            }
        }.start();
    }

    @Deprecated
    public void getAppGlobalConfigPublic(final HiTVNetworkNonTokenResult<AppGlobalConfig> result) {
        new HiTVNetworkRequest<AppGlobalConfig>(result) {
            @Override
            public void start() {
                publicService
                        .getAppGlobalConfig(config.getAppKey(),
                                config.getAppVersion())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<AppGlobalConfig>(this));
            }
        }.start();
    }

    /**
     * Sends version before app key, the reverse of the order in the unsigned calls above, plus the
     * user id and the requested type and resource. No access token or sign goes with it.
     * refreshBusinessToken sends the same fields, in the same order, to the refresh endpoint.
     */
    public void getBusinessToken(final String type,
                                 final String resource,
                                 final HiTVNetworkResult<BusinessTokenInfo> result) {
        final long timeStamp = System.currentTimeMillis() / 1000;
        new HiTVNetworkRequest<BusinessTokenInfo>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .get_business_token(config.getAppVersion(),
                                config.getAppKey(),
                                sessionInfo.getHiTVId(),
                                type, resource)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BusinessTokenInfo>(this));
            }
        }.start();
    }

    public void refreshBusinessToken(final String type,
                                     final String resource,
                                     final HiTVNetworkResult<BusinessTokenInfo> result) {
        final long timeStamp = System.currentTimeMillis() / 1000;
        new HiTVNetworkRequest<BusinessTokenInfo>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .refresh_business_token(config.getAppVersion(),
                                config.getAppKey(),
                                sessionInfo.getHiTVId(),
                                type, resource)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BusinessTokenInfo>(this));
            }
        }.start();
    }

    /**
     * Timestamp and sign are computed inside start(). Each start, including a retry after a token
     * refresh, therefore signs the current access token with a fresh time.
     */
    public void addFavorChannel(final String favor_key,
                                final HiTVNetworkResult<FavorInfoAdd> result) {
        new HiTVNetworkRequest<FavorInfoAdd>(result) {
            @Override
            public void start() {
                // Seconds since the epoch: 1500000000123 ms divided by 1000 gives 1500000000. The
                // same variable feeds both the sign and the timestamp parameter, so the two always
                // match.
                final long timeStamp = System.currentTimeMillis() / 1000;
                // The sign is the md5 of user id, access token, favor key, app key, timestamp and
                // app secret, joined with no separator. For example u1, t1, k, a, 1500000000 and s
                // give md5 of u1t1ka1500000000s. The secret itself is not among the arguments sent
                // below, only this digest.
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + favor_key
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                getDefaultService()
                        .add_favor_channel(config.getAppVersion(),
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                favor_key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<FavorInfoAdd>(this));
            }
        }.start();
    }

    /**
     * Signs and sends exactly as addFavorChannel does, but calls the is_favor_channel endpoint and
     * parses the reply as FavorInfo.
     */
    public void isFavorChannel(final String favor_key,
                               final HiTVNetworkResult<FavorInfo> result) {
        new HiTVNetworkRequest<FavorInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + favor_key
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                getDefaultService()
                        .is_favor_channel(config.getAppVersion(),
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                favor_key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<FavorInfo>(this));
            }
        }.start();
    }

    public void getFavorChannelList(final HiTVNetworkResult<FavorChannelList> result) {
        new HiTVNetworkRequest<FavorChannelList>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                // Same sign as the favor calls without the favor key: user id, access token, app
                // key, timestamp and secret. changeUserInfo and the device and session calls below
                // use this five-part form too.
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                getDefaultService()
                        .get_favor_channel_list(config.getAppVersion(),
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<FavorChannelList>(this));
            }
        }.start();
    }

    /**
     * Same sign and argument order as addFavorChannel; only the endpoint and the BaseInfo result
     * type differ.
     */
    public void removeFavorChannel(final String favor_key,
                                   final HiTVNetworkResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + favor_key
                        + config.getAppKey() + timeStamp
                        + config.getAppSecret());

                getDefaultService()
                        .remove_favor_channel(config.getAppVersion(),
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                favor_key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /***
     * 获取电视节目单
     * @param channel_id 频道id
     * @param result 回调
     */
    public void getTVPlayBillInfo(final String channel_id,
                                  final HiTVNetworkResult<PlaybillListInfo> result) {
        // Sends the user id but not the access token, then the app key, version, the literal type
        // tv and the channel id.
        new HiTVNetworkRequest<PlaybillListInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getPlaybillListInfo(sessionInfo.getHiTVId(),
                                config.getAppKey(),
                                config.getAppVersion(),
                                "tv",
                                channel_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<PlaybillListInfo>(this));
            }
        }.start();
    }

    /**
     * 获取电视媒体信息
     *
     * @param channel_id 频道ID
     * @param begin_time 开始时间戳
     * @param result     回调
     */
    public void getTVMediaInfo(final String channel_id,
                               final String begin_time,
                               final String date,
                               final String duration,
                               final HiTVNetworkResult<MediaInfo> result) {
        // begin_time, date and duration are forwarded as unparsed strings. getRadioMediaInfo uses
        // the same getMediaInfo endpoint with the type radio and null for all three.
        new HiTVNetworkRequest<MediaInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getMediaInfo(config.getAppVersion(),
                                config.getAppKey(),
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                "tv",
                                channel_id,
                                begin_time,
                                date,
                                duration)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<MediaInfo>(this));
            }
        }.start();
    }

    /**
     * 获取广播媒体信息
     *
     * @param channel_id 频道ID
     * @param result     回调
     */
    public void getRadioMediaInfo(final String channel_id,
                                  final HiTVNetworkResult<MediaInfo> result) {
        new HiTVNetworkRequest<MediaInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getMediaInfo(config.getAppVersion(),
                                config.getAppKey(),
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                "radio",
                                channel_id,
                                null,
                                null,
                                null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<MediaInfo>(this));
            }
        }.start();
    }

    /**
     * 获取广播媒体信息-无需登录状态
     *
     * @param channel_id 频道ID
     * @param result     回调
     */
    public void getRadioMediaInfoNoLogin(final String channel_id,
                                         final HiTVNetworkResult<MediaInfo> result) {
        // Uses the separate getMediaInfoNoLogin endpoint and sends only the app key, the channel
        // id and three nulls, with no version or session fields.
        new HiTVNetworkRequest<MediaInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getMediaInfoNoLogin(config.getAppKey(),
                                channel_id,
                                null,
                                null,
                                null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<MediaInfo>(this));
            }
        }.start();
    }

    /**
     * 获取VR视频信息
     *
     * @param video_id 视频id
     * @param result   回调
     */
    public void getVRVideoInfo(final String video_id,
                               final HiTVNetworkResult<MediaInfo> result) {
        new HiTVNetworkRequest<MediaInfo>(result) {
            @Override
            public void start() {
                // This sign has no timestamp or app secret: it is the md5 of app key, user id,
                // access token and video id in that order, so a, u1, t1 and v9 give md5 of
                // au1t1v9. With the same inputs it comes out identical on every call.
                final String sign = HashUtils.md5(config.getAppKey()
                        + sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + video_id);
                getDefaultService()
                        .getVRVideoInfo(config.getAppKey(),
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                video_id,
                                sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<MediaInfo>(this));
            }
        }.start();
    }

    /**
     * 申请验证码
     *
     * @param phone_number phone number of registered
     * @param type         验证类型
     * @param result       结果回调
     */
    public void getVerifyCode(final String phone_number,
                              final String type,
                              final HiTVNetworkResult<VerifyInfo> result) {
        // Timestamp and sign are computed once, when getVerifyCode is called and before the
        // request object exists, so any later start() of this request reuses them unchanged.
        final long timeStamp = System.currentTimeMillis() / 1000;
        // Signed fields in order are phone number, type, app key, timestamp and app secret.
        // Reordering the concatenation changes the digest.
        final String sign = HashUtils.md5(phone_number
                + type
                + config.getAppKey()
                + timeStamp
                + config.getAppSecret());
        new HiTVNetworkRequest<VerifyInfo>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .getVerifyCode(config.getAppVersion(),
                                phone_number,
                                type,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<VerifyInfo>(this));
            }
        }.start();
    }

    /**
     * 创建新用户
     *
     * @param phone_number phone number of registered
     * @param verify_code  verify code from getVerifyCode
     * @param verify_id    verify id from getVerifyCode
     * @param nickname     nickname of user
     * @param password     password of user
     * @param result       结果回调
     */
    public void register(final String phone_number,
                         final String verify_code,
                         final String verify_id,
                         final String nickname,
                         final String password,
                         final HiTVNetworkResult<LoginSession> result) {

        // As with the verify code, the timestamp and sign are fixed at call time, and no session
        // fields are involved.
        final long timeStamp = System.currentTimeMillis() / 1000;
        // The concatenation order is phone, password, nickname, verify id, verify code, app key,
        // timestamp and secret. This differs from the order in which register takes these values
        // and from the order in which the service receives them, so the sign must be kept in step
        // separately.
        final String sign = HashUtils.md5(phone_number
                + password
                + nickname
                + verify_id
                + verify_code
                + config.getAppKey()
                + timeStamp
                + config.getAppSecret());
        new HiTVNetworkRequest<LoginSession>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .register(config.getAppVersion(),
                                phone_number,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                password,
                                verify_id,
                                verify_code,
                                nickname)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<LoginSession>(this));
            }
        }.start();
    }

    /**
     * 设置用户昵称
     *
     * @param nickname 用户昵称
     * @param result   回调
     */
    public void changeUserInfo(final String nickname, final HiTVNetworkResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                // Five-part sign over user id, access token, app key, timestamp and secret,
                // rebuilt on each start so a retry signs the refreshed token.
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                // The app key fills both the first and third slots. The field name nickname is
                // passed as a literal beside its value, so this method can only change the
                // nickname.
                getDefaultService()
                        .changeUserInfo(config.getAppKey(),
                                config.getAppVersion(),
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken(),
                                "nickname",
                                nickname)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /**
     * 重置密码, 需要获取验证码
     *
     * @param phone_number phone number of registered
     * @param verify_code  verify code from getVerifyCode
     * @param verify_id    verify id from getVerifyCode
     * @param password     password of user
     * @param result       结果回调
     */
    public void passwordReset(final String phone_number,
                              final String verify_code,
                              final String verify_id,
                              final String password,
                              final HiTVNetworkResult<BaseInfo> result) {
        // Built once at call time. The signed order is phone, password, verify id, verify code,
        // app key, timestamp and secret, which differs from register in lacking a nickname.
        final long timeStamp = System.currentTimeMillis() / 1000;
        final String sign = HashUtils.md5(phone_number
                + password
                + verify_id
                + verify_code
                + config.getAppKey()
                + timeStamp
                + config.getAppSecret());
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .password_reset(config.getAppVersion(),
                                phone_number,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                password,
                                verify_id,
                                verify_code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /**
     * 用户登录
     *
     * @param account  account name/phone number for login
     * @param password password for login
     * @param result   结果回调
     */
    public void login(final String account,
                      final String password,
                      final HiTVNetworkResult<LoginSession> result) {
        // The sign covers account, password, app key, timestamp and secret. The password is also
        // sent as its own argument, and both are computed before the request is created, so they
        // stay fixed for every start().
        final long timeStamp = System.currentTimeMillis() / 1000;
        final String sign = HashUtils.md5(account
                + password
                + config.getAppKey()
                + timeStamp
                + config.getAppSecret());
        new HiTVNetworkRequest<LoginSession>(result) {
            @Override
            public void start() {

                getDefaultService()
                        .login(config.getAppVersion(),
                                account,
                                password,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<LoginSession>(this));
            }
        }.start();
    }

    /**
     * 获取设备管理列表
     *
     * @param result 结果回调
     */
    public void getDeviceList(final HiTVNetworkResult<DeviceInfo> result) {
        new HiTVNetworkRequest<DeviceInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                // Like the session and removal calls below, this passes the app key in the first
                // and third slots, followed by timestamp, sign, user id and access token.
                getDefaultService()
                        .get_device_list(config.getAppKey(),
                                config.getAppVersion(),
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<DeviceInfo>(this));
            }
        }.start();
    }

    //get_session_info
    public void getSessionInfo(final String device_id,
                               final String apigo_device_id,
                               final HiTVNetworkResult<SessionInfo> result) {
        // device_id and apigo_device_id are sent ahead of the app key, but neither is covered by
        // the five-part sign.
        new HiTVNetworkRequest<SessionInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                getDefaultService()
                        .get_session_info(config.getAppKey(),
                                config.getAppVersion(),
                                device_id,
                                apigo_device_id,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<SessionInfo>(this));
            }
        }.start();
    }

    //set_session_user
    public void setSessionUser(final String session_key,
                               final String device_id,
                               final HiTVNetworkResult<SessionInfo> result) {
        new HiTVNetworkRequest<SessionInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                // setSessionUser takes session_key first, but the service receives device_id
                // before session_key. setSessionDeviceBinding passes the two in the same swapped
                // order.
                getDefaultService()
                        .set_session_user(config.getAppKey(),
                                config.getAppVersion(),
                                device_id,
                                session_key,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<SessionInfo>(this));
            }
        }.start();
    }

    //set_session_device_binding
    public void setSessionDeviceBinding(final String session_key,
                                        final String device_id,
                                        final HiTVNetworkResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                getDefaultService()
                        .set_session_device_binding(config.getAppKey(),
                                config.getAppVersion(),
                                device_id,
                                session_key,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /**
     * 移除设备
     *
     * @param device_type_id 设备类型id
     * @param device_id      设备id
     * @param result         结果回调
     */
    public void removeDeviceBinding(final String device_type_id,
                                    final String device_id,
                                    final HiTVNetworkResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                final long timeStamp = System.currentTimeMillis() / 1000;
                final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                        + sessionInfo.getAccessToken()
                        + config.getAppKey()
                        + timeStamp
                        + config.getAppSecret());

                // removeDeviceBinding takes device_type_id first, yet the service receives
                // device_id ahead of device_type_id. Keep this order if either signature changes.
                getDefaultService()
                        .remove_device(config.getAppKey(),
                                config.getAppVersion(),
                                device_id,
                                device_type_id,
                                config.getAppKey(),
                                String.valueOf(timeStamp),
                                sign,
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /***
     * 搜索接口
     * @param keyword 搜索关键字
     * @param result 结果回调
     */
    public void getSearchIntegration(final String keyword,
                                     final HiTVNetworkNonTokenResult<SearchIntegration> result) {
        new HiTVNetworkRequest<SearchIntegration>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .getSearchIntegration(config.getAppKey(),
                                config.getAppVersion(),
                                keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<SearchIntegration>(this));
            }
        }.start();
    }

    /**
     * 获取点播评论列表
     *
     * @param video_id 视频id
     * @param result   结果回调
     */
    public void getVodCommentList(final String video_id,
                                  final HiTVNetworkNonTokenResult<CommentListInfo> result) {
        new HiTVNetworkRequest<CommentListInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .get_vod_comment_list(config.getAppKey(), config.getAppVersion(), video_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<CommentListInfo>(this));
            }
        }.start();
    }

    /**
     * 发表评论
     *
     * @param hitv_id    评论用户
     * @param article_id 被评论的视频id
     * @param content    评论内容
     * @param result     结果回调
     */
    public void postArticleComment(final String hitv_id,
                                   final String article_id,
                                   final String content,
                                   final HiTVNetworkNonTokenResult<BaseInfo> result) {
        // The commenting user comes from the hitv_id argument, not from the session, and neither
        // token nor sign is sent.
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                getDefaultService()
                        .post_article_comment(config.getAppKey(), config.getAppVersion(), hitv_id, article_id, content)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    public void postFeedback(final String content,
                             final HiTVNetworkNonTokenResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                // Sends the feedback text with the app key in two slots plus the session user id
                // and access token, unsigned.
                getDefaultService()
                        .post_feedback(config.getAppKey(),
                                config.getAppVersion(),
                                content,
                                config.getAppKey(),
                                sessionInfo.getHiTVId(),
                                sessionInfo.getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    public void postStatistics(final String stats_array_string,
                               final HiTVNetworkResult<BaseInfo> result) {
        new HiTVNetworkRequest<BaseInfo>(result) {
            @Override
            public void start() {
                // The timestamp is taken inside start(), so a retry after a token refresh sends a
                // new time and a new sign.
                final long timeStamp = System.currentTimeMillis() / 1000;

                // Each nullable input is replaced by an empty string. Java string concatenation
                // would otherwise put the text null into the sign, and each value below becomes a
                // request body.
                final String accessToken = (sessionInfo.getAccessToken() == null) ? "" :
                        sessionInfo.getAccessToken();
                final String appKey = (config.getAppKey() == null) ? "" :
                        config.getAppKey();

                final String appSecret = (config.getAppSecret() == null) ? "" :
                        config.getAppSecret();

                final String
                    hiTVId
                    =
                    (sessionInfo.getHiTVId() == null) ? "" : sessionInfo.getHiTVId();

                // _appKey holds the same config app key as appKey. It feeds the first part, while
                // appKey feeds the app-key part.
                final String
                    _appKey
                    =
                    (config.getAppKey() == null) ? "" : config.getAppKey();

                final String
                    _appVersion
                    =
                    (config.getAppVersion() == null) ? "" : config.getAppVersion();

                // A null statistics string is sent as an empty part rather than omitted, so the
                // server always receives all eight parts.
                final String
                    dataArrayString
                    =
                    (stats_array_string == null) ? "" : stats_array_string;

                // The sign covers only access token, app key, timestamp and secret; the statistics
                // payload and user id are left out. For example t1, a, 1500000000 and s give md5
                // of t1a1500000000s, and an empty token gives md5 of a1500000000s.
                final String
                    sign
                    =
                    HashUtils.md5(accessToken + appKey + timeStamp + appSecret);

                // Each value is wrapped in its own RequestBody with media type
                // multipart/form-data. post_statistics takes the eight parts by position, so their
                // order below must match the service declaration.
                final RequestBody setDeviceType = RequestBody.create(MediaType.parse("multipart/form-data"), _appKey);
                final RequestBody setAppVersion = RequestBody.create(MediaType.parse("multipart/form-data"), _appVersion);
                final RequestBody setAppKey = RequestBody.create(MediaType.parse("multipart/form-data"), appKey);
                final RequestBody setTimeStamp = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(timeStamp));
                final RequestBody setSign = RequestBody.create(MediaType.parse("multipart/form-data"), sign);
                final RequestBody setHiTVId = RequestBody.create(MediaType.parse("multipart/form-data"), hiTVId);
                final RequestBody setAccessToken = RequestBody.create(MediaType.parse("multipart/form-data"), accessToken);
                final RequestBody setDataArrayString = RequestBody.create(MediaType.parse("multipart/form-data"), dataArrayString);
                getDefaultService()
                        .post_statistics(setDeviceType,
                                setAppVersion,
                                setAppKey,
                                setTimeStamp,
                                setSign,
                                setHiTVId,
                                setAccessToken,
                                setDataArrayString)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HiTVNetworkAccessTokenSubscriberEx<BaseInfo>(this));
            }
        }.start();
    }

    /**
     * Non-static, so it reads this object's config and sessionInfo and sends its refresh call
     * through getDefaultService. Every request in this class subscribes through it, which gives
     * all of them the same refresh-and-retry handling.
     */
    private class HiTVNetworkAccessTokenSubscriberEx<T> extends HiTVNetworkAccessTokenSubscriber<T> {

        HiTVNetworkAccessTokenSubscriberEx(HiTVNetworkRequest<T> request) {
            super(request);
        }

        /**
         * Sends the refresh token, not the access token, to refreshToken. The call is signed as
         * the md5 of user id, refresh token, app key, timestamp and secret, and the app key again
         * fills two slots. The original request waits and is only restarted if this call succeeds.
         */
        @Override
        public void onRequestNeedRefreshAccessToken() {

            final long timeStamp = System.currentTimeMillis() / 1000;
            final String sign = HashUtils.md5(sessionInfo.getHiTVId()
                    + sessionInfo.getRefreshToken()
                    + config.getAppKey()
                    + timeStamp
                    + config.getAppSecret());
            getDefaultService()
                    .refreshToken(sessionInfo.getHiTVId(),
                            sessionInfo.getRefreshToken(),
                            config.getAppKey(),
                            config.getAppVersion(),
                            config.getAppKey(),
                            String.valueOf(timeStamp),
                            sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HiTVNetworkRefreshTokenSubscriber<LoginSession>() {
                        // A failure of the refresh call is passed to the original request's error
                        // callback with the same code and message, so the caller sees it as the
                        // failure of its own request.
                        @Override
                        public void onRequestError(int code, String errorMsg) {
                            request.onRequestError(code, errorMsg);
                        }

                        // If the refresh token itself has expired, no retry is made and the
                        // waiting request is told its session has expired.
                        @Override
                        public void onRequestRefreshTokenExpired() {
                            request.onSessionExpired();
                        }

                        // The new access token is stored before request.start() runs, because
                        // start() reads sessionInfo and rebuilds any sign from it. Only the access
                        // token is replaced; the refresh token stays as it was. The retried
                        // start() subscribes a new subscriber of this class, so if the server asks
                        // for a refresh again, this cycle repeats.
                        @Override
                        public void onRequestSuccess(LoginSession t) {

                            //更新token
                            sessionInfo.setAccessToken(t.token.access_token);
                            //发送token变更事件
                            HiTVAccessTokenChangeEvent.postEvent(t.token.access_token);
                            //继续执行上次请求
                            request.start();
                        }
                    });
        }

        /**
         * When the base subscriber reports an expired refresh token, no refresh is attempted and
         * the request goes straight to its session-expired callback.
         */
        @Override
        public void onRequestRefreshTokenExpired() {
            request.onSessionExpired();
        }
    }
}
