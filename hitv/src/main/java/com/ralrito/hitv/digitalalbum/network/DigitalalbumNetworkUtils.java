/*
 * Sends the digital album's cloud requests through one of two Retrofit clients, one per base
 * address, and also sends page URLs to a cast target through a client built for each call. The
 * constructor builds both CloudAlbumService instances from the static addresses and registers with
 * the event bus, so network-change events can flip isPublicNetwork through switchNetworkToPublic.
 * Each request method reads that flag, takes the matching service and subscribes the given
 * responder; most run on the io scheduler and deliver on the main thread, while photoUpload,
 * photoRemove and sharePhoto subscribe with no scheduler. gotoHomePage and screenProjection build
 * a page URL from the matching static address, URL-encode it and send it to the address
 * RemoteControlUtils reports.
 */
package com.ralrito.hitv.digitalalbum.network;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.ralrito.hitv.digitalalbum.contract.CloudAlbumService;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.NetworkCloudPhotoListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkLoginInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoRemoveInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotoVerifyListInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotosUploadInfo;
import com.ralrito.hitv.digitalalbum.object.NetworkSharePhotoInfo;
import com.ralrito.hitv.digitalalbum.object.ShareInfo;
import com.ralrito.hitv.digitalalbum.remote.RemoteControlDefaultInfo;
import com.ralrito.hitv.digitalalbum.remote.RemoteControlUtils;
import com.ralrito.hitv.digitalalbum.remote.RemoteNetworkServiceInterface;
import com.ralrito.hitv.digitalalbum.remote.RemoteResponder;
import com.ralrito.hitv.network.base.HiTVNetworkChangeEvent;
import com.ralrito.hitv.network.base.HiTVNetworkType;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every request chooses the public or private service from isPublicNetwork at call time; requests
 * already issued keep the service they started with.
 */
public abstract class DigitalalbumNetworkUtils {
    /**
     * Static, so every instance and both URL-building methods read the same value; the getters and
     * setters below are its only accessors here.
     */
    private static String privateNetworkIpAddress;
    private static String publicNetworkIpAddress;
    /**
     * Starts public until a network-change event arrives.
     */
    private boolean isPublicNetwork = true;
    /**
     * Built once per instance in the constructor and never rebuilt, so later setter calls do not
     * reach these clients.
     */
    private Retrofit privateRetrofit;
    private Retrofit publicRetrofit;
    private CloudAlbumService privateService;
    private CloudAlbumService publicService;

    /**
     * Only TYPE_INTERNET selects public; every other network type selects private. Events arrive
     * only while this object is registered with the event bus.
     */
    @Subscribe
    public void onNetworkChange(HiTVNetworkChangeEvent event) {
        // A manual switchNetworkToPublic call stays in effect only until the next event replaces
        // it.
        if (event.getHiTVNetworkType() == HiTVNetworkType.TYPE_INTERNET) {
            switchNetworkToPublic(true);
        } else {
            switchNetworkToPublic(false);
        }
    }

    /**
     * Both services are built from the static addresses as they stand now, so set both addresses
     * before the first instance exists.
     */
    public DigitalalbumNetworkUtils() {
        // Retrofit's baseUrl rejects a null address and one whose path does not end in "/", so a
        // missing or badly formed address fails here, at construction.
        privateRetrofit = new Retrofit.Builder().baseUrl(getPrivateNetworkIpAddress())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        publicRetrofit = new Retrofit.Builder().baseUrl(getPublicNetworkIpAddress())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        privateService = privateRetrofit.create(CloudAlbumService.class);
        publicService = publicRetrofit.create(CloudAlbumService.class);
        // Registration happens after both services exist, so an event handled from here on always
        // finds them built.
        EventBus.getDefault().register(this);
        privateNetworkIpAddress = getPrivateNetworkIpAddress();
        publicNetworkIpAddress = getPublicNetworkIpAddress();
    }

    public static String getPrivateNetworkIpAddress() {
        return privateNetworkIpAddress;
    }

    public static String getPublicNetworkIpAddress() {
        return publicNetworkIpAddress;
    }

    /**
     * Affects gotoHomePage and screenProjection URLs immediately, but not services already built.
     */
    public static void setPrivateNetworkIpAddress(String privateNetworkIpAddress) {
        DigitalalbumNetworkUtils.privateNetworkIpAddress = privateNetworkIpAddress;
    }

    public static void setPublicNetworkIpAddress(String publicNetworkIpAddress) {
        DigitalalbumNetworkUtils.publicNetworkIpAddress = publicNetworkIpAddress;
    }

    /**
     * Before any event or switch call this returns false, because the flag starts true.
     */
    public boolean isLocalNetwork() {
        return !isPublicNetwork;
    }

    /**
     * Only the flag changes; gotoHomePage, screenProjection and every request method read it again
     * on each call.
     */
    public void switchNetworkToPublic(boolean isPublicNetwork) {
        this.isPublicNetwork = isPublicNetwork;
    }

    public void gotoHomePage(Context context, RemoteResponder<RemoteControlDefaultInfo> responder) {
        String ip;
        if (isPublicNetwork) {
            ip = publicNetworkIpAddress;
        } else {
            ip = privateNetworkIpAddress;
        }
        // The cast target gets its own client on each call, with the http scheme added here, so a
        // changed remote address takes effect on the next call.
        String castIpUrl = "http://" + RemoteControlUtils.getInstance().getAddress(context);

        // The cast device's replies are XML, parsed non-strictly so that elements the response
        // class does not declare are ignored.
        Retrofit castRetrofit = new Retrofit.Builder().baseUrl(castIpUrl)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        String url = ip + "Tv/#/photolist";
        try {
            // Encoding turns ":", "/" and "#" into %3A, %2F and %23, so the whole page URL travels
            // as one parameter value; UTF-8 is a charset every Java platform must support, so the
            // catch keeps the unencoded URL only in theory.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The resolution label is a fixed string; this method never sends another value.
        castRetrofit.create(RemoteNetworkServiceInterface.class).gotoHomePage("RESOLUTION_1280_720_URL", url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }

    /**
     * Selection happens at call time, so a login issued before a network change still completes on
     * the address it started with.
     */
    public void login(@NonNull String hitvId, @NonNull DigitalalbumNetworkResponder<NetworkLoginInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        // The app_key is always "android_phone" for this client.
        service.login(hitvId, "android_phone")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }

    /**
     * pageIndex and pageCount go to the server unchanged; nothing here checks that they are
     * numeric.
     */
    public void getPhotoList(@NonNull String efamilyId, @NonNull String pageIndex, @NonNull String pageCount,
                             @NonNull DigitalalbumNetworkResponder<NetworkCloudPhotoListInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.getPhotoList(efamilyId, pageIndex, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }

    public void getPhotoVerifyList(@NonNull String efamilyId, @NonNull DigitalalbumNetworkResponder<NetworkPhotoVerifyListInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.getPhotoVerifyList(efamilyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }

    /**
     * The file is not checked here; a bad path surfaces only when the request runs.
     */
    public void photoUpload(@NonNull String efamilyId, @NonNull String imageVerify, @NonNull String imageTime,
                            @NonNull String imageStatus, @NonNull String path, @NonNull DigitalalbumNetworkResponder<NetworkPhotosUploadInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        // Creating a File only wraps the path; nothing is read until the request body is written.
        File file = new File(path);
        // Every text field is sent as its own form-data part; the file part is always named
        // "mypic" with a fixed file name, whatever the path.
        service.uploadPhoto(RequestBody.create(MediaType.parse("multipart/form-data"), efamilyId),
                RequestBody.create(MediaType.parse("multipart/form-data"), imageVerify),
                RequestBody.create(MediaType.parse("multipart/form-data"), imageTime),
                RequestBody.create(MediaType.parse("multipart/form-data"), imageStatus),
                MultipartBody.Part.createFormData("mypic", "wef44322.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file)))
                .subscribe(responder);
    }

    /**
     * With no subscribeOn, and a call adapter from RxJavaCallAdapterFactory.create(), which
     * executes synchronously, the request runs on the calling thread and the responder is called
     * there; from PhotoCleanupTask's worker thread each removal therefore finishes before its loop
     * moves on.
     */
    public void photoRemove(@NonNull String efamilyId, @NonNull String imageVerify,
                            @NonNull DigitalalbumNetworkResponder<NetworkPhotoRemoveInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.removePhoto(efamilyId, imageVerify)
                .subscribe(responder);
    }

    /**
     * Same request as photoRemove, plus the two chain steps used by getPhotoList.
     */
    public void photoRemoveObserveOnMainThread(@NonNull String efamilyId, @NonNull String imageVerify,
                                               @NonNull DigitalalbumNetworkResponder<NetworkPhotoRemoveInfo> responder) {
        // Unlike photoRemove, this returns at once and the responder runs on the main thread, so
        // it suits callers on the UI thread.
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.removePhoto(efamilyId, imageVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }

    /**
     * Like photoRemove, this subscribes with no scheduler, so the caller's thread both runs the
     * request and receives the result.
     */
    public void sharePhoto(@NonNull String efamilyId, @NonNull String imageVerify,
                           @NonNull DigitalalbumNetworkResponder<NetworkSharePhotoInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        // This client can only set "share"; no other status is sent.
        service.changePhotoStatus(efamilyId, imageVerify, "share")
                .subscribe(responder);
    }

    /**
     * Takes the same route as gotoHomePage, but the page path also names one photo and the family.
     */
    public void screenProjection(Context context, @NonNull String efamilyId, @NonNull String imageVerify, RemoteResponder<RemoteControlDefaultInfo> responder) {
        String ip;
        if (isPublicNetwork) {
            ip = publicNetworkIpAddress;
        } else {
            ip = privateNetworkIpAddress;
        }
        String castIpUrl = "http://" + RemoteControlUtils.getInstance().getAddress(context);
        Retrofit castRetrofit = new Retrofit.Builder().baseUrl(castIpUrl)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000; calls in different
        // seconds yield different URLs.
        long t = System.currentTimeMillis() / 1000L;
        String url = ip + "Tv/?_T=" + t + "#/showphoto/" + imageVerify + "/" + efamilyId;
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cast call uses the same fixed resolution label as gotoHomePage; only the encoded URL
        // differs.
        castRetrofit.create(RemoteNetworkServiceInterface.class).screenProjection("RESOLUTION_1280_720_URL", url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }

    /**
     * The share info is read from whichever address the flag selects at call time, like the other
     * album requests.
     */
    public void getShareInfo(@NonNull String efamilyId, @NonNull DigitalalbumNetworkResponder<ShareInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.getShareInfo(efamilyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responder);
    }
}
