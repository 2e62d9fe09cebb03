package com.ralrito.hitv.digitalalbum.remote;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both methods use the same path. Only the par1 and par2 values passed decide which page is shown.
 */
public interface RemoteNetworkServiceInterface {

    /**
     * 切换至主页
     *
     * @param par1 par1（被赋予的value）
     * @param par2 par2（被赋予的value）
     * @return 切换结果
     */
    @GET("dtv/browser/GlobalVar_Ex")
    Observable<RemoteControlDefaultInfo> gotoHomePage(@Query("par1") String par1, @Query(value = "par2", encoded = true) String par2);

    /**
     * 切换至投屏页面
     *
     * @param par1 par1（被赋予的value）
     * @param par2 par2（被赋予的value）
     * @return 切换结果
     */
    @GET("dtv/browser/GlobalVar_Ex")
    Observable<RemoteControlDefaultInfo> screenProjection(@Query("par1") String par1, @Query(value = "par2", encoded = true) String par2);
}
