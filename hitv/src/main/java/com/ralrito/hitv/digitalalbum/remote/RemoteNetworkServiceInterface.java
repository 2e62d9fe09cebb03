package com.ralrito.hitv.digitalalbum.remote;

import f.s.f_2;
import f.s.t;

import g.g_2;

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
    @f_2("dtv/browser/GlobalVar_Ex")
    g_2<RemoteControlDefaultInfo> gotoHomePage(@t("par1") String par1, @t(value = "par2", encoded = true) String par2);

    /**
     * 切换至投屏页面
     *
     * @param par1 par1（被赋予的value）
     * @param par2 par2（被赋予的value）
     * @return 切换结果
     */
    @f_2("dtv/browser/GlobalVar_Ex")
    g_2<RemoteControlDefaultInfo> screenProjection(@t("par1") String par1, @t(value = "par2", encoded = true) String par2);
}
