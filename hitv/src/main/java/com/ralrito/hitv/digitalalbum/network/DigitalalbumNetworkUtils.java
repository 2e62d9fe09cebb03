package com.ralrito.hitv.digitalalbum.network;

import android.content.Context;
import android.support.annotation.d0;

import c.x;
import c.y;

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

import f.n;
import f.q.a.i;
import f.r.a.a_2;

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
    private static String privateNetworkIpAddress;
    private static String publicNetworkIpAddress;
    /**
     * Starts public until a network-change event arrives.
     */
    private boolean isPublicNetwork = true;
    private n privateRetrofit;
    private n publicRetrofit;
    private CloudAlbumService privateService;
    private CloudAlbumService publicService;

    /**
     * Only TYPE_INTERNET selects public; every other network type selects private. Events arrive
     * only while this object is registered with the event bus.
     */
    @Subscribe
    public void onNetworkChange(HiTVNetworkChangeEvent event) {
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
        privateRetrofit = new n.b_2().a(getPrivateNetworkIpAddress())
                .a(a_2.a())
                .a(i.a())
                .a();
        publicRetrofit = new n.b_2().a(getPublicNetworkIpAddress())
                .a(a_2.a())
                .a(i.a())
                .a();
        privateService = privateRetrofit.a(CloudAlbumService.class);
        publicService = publicRetrofit.a(CloudAlbumService.class);
        EventBus.e().e(this);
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

    public boolean isLocalNetwork() {
        return !isPublicNetwork;
    }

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
        String castIpUrl = "http://" + RemoteControlUtils.getInstance().getAddress(context);

        n castRetrofit = new n.b_2().a(castIpUrl)
                .a(f.r.b.a_2.b())
                .a(i.a())
                .a();
        String url = ip + "Tv/#/photolist";
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        castRetrofit.a(RemoteNetworkServiceInterface.class).gotoHomePage("RESOLUTION_1280_720_URL", url)
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }

    public void login(@d0 String hitvId, @d0 DigitalalbumNetworkResponder<NetworkLoginInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        // The app_key is always "android_phone" for this client.
        service.login(hitvId, "android_phone")
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }

    public void getPhotoList(@d0 String efamilyId, @d0 String pageIndex, @d0 String pageCount,
                             @d0 DigitalalbumNetworkResponder<NetworkCloudPhotoListInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.getPhotoList(efamilyId, pageIndex, pageCount)
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }

    public void getPhotoVerifyList(@d0 String efamilyId, @d0 DigitalalbumNetworkResponder<NetworkPhotoVerifyListInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.getPhotoVerifyList(efamilyId)
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }

    /**
     * The file is not checked here; a bad path surfaces only when the request runs.
     */
    public void photoUpload(@d0 String efamilyId, @d0 String imageVerify, @d0 String imageTime,
                            @d0 String imageStatus, @d0 String path, @d0 DigitalalbumNetworkResponder<NetworkPhotosUploadInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        File file = new File(path);
        // Every text field is sent as its own form-data part; the file part is always named
        // "mypic" with a fixed file name, whatever the path.
        service.uploadPhoto(c.d0.a(x.a("multipart/form-data"), efamilyId),
                c.d0.a(x.a("multipart/form-data"), imageVerify),
                c.d0.a(x.a("multipart/form-data"), imageTime),
                c.d0.a(x.a("multipart/form-data"), imageStatus),
                y.b_2.a("mypic", "wef44322.jpg", c.d0.a(x.a("multipart/form-data"), file)))
                .a(responder);
    }

    public void photoRemove(@d0 String efamilyId, @d0 String imageVerify,
                            @d0 DigitalalbumNetworkResponder<NetworkPhotoRemoveInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.removePhoto(efamilyId, imageVerify)
                .a(responder);
    }

    /**
     * Same request as photoRemove, plus the two chain steps used by getPhotoList.
     */
    public void photoRemoveObserveOnMainThread(@d0 String efamilyId, @d0 String imageVerify,
                                               @d0 DigitalalbumNetworkResponder<NetworkPhotoRemoveInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.removePhoto(efamilyId, imageVerify)
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }

    public void sharePhoto(@d0 String efamilyId, @d0 String imageVerify,
                           @d0 DigitalalbumNetworkResponder<NetworkSharePhotoInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        // This client can only set "share"; no other status is sent.
        service.changePhotoStatus(efamilyId, imageVerify, "share")
                .a(responder);
    }

    public void screenProjection(Context context, @d0 String efamilyId, @d0 String imageVerify, RemoteResponder<RemoteControlDefaultInfo> responder) {
        String ip;
        if (isPublicNetwork) {
            ip = publicNetworkIpAddress;
        } else {
            ip = privateNetworkIpAddress;
        }
        String castIpUrl = "http://" + RemoteControlUtils.getInstance().getAddress(context);
        n castRetrofit = new n.b_2().a(castIpUrl)
                .a(f.r.b.a_2.b())
                .a(i.a())
                .a();
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000; calls in different
        // seconds yield different URLs.
        long t = System.currentTimeMillis() / 1000L;
        String url = ip + "Tv/?_T=" + t + "#/showphoto/" + imageVerify + "/" + efamilyId;
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        castRetrofit.a(RemoteNetworkServiceInterface.class).screenProjection("RESOLUTION_1280_720_URL", url)
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }

    public void getShareInfo(@d0 String efamilyId, @d0 DigitalalbumNetworkResponder<ShareInfo> responder) {
        CloudAlbumService service = null;
        if (isPublicNetwork) {
            service = publicService;
        } else {
            service = privateService;
        }
        service.getShareInfo(efamilyId)
                .d(g.x.c_2.f())
                .a(g.p.e.a_2.b())
                .a(responder);
    }
}
