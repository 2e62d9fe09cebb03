/*
 * Carries a HiTVNetworkType through the default EventBus; instances can only be created and posted
 * together through postNetworkChangeEvent.
 */
package com.ralrito.hitv.digitalalbum.network.base;

import org.greenrobot.eventbus.EventBus;

// 网络类型发生改变事件
public class DigitalalbumNetworkChangeEvent {

    private HiTVNetworkType hiTVNetworkType;

    /**
     * Private, so no instance exists that was not posted.
     */
    private DigitalalbumNetworkChangeEvent(HiTVNetworkType hiTVNetworkType) {

        this.hiTVNetworkType = hiTVNetworkType;
    }

    public static void postNetworkChangeEvent(HiTVNetworkType hiTVNetworkType) {

        EventBus.getDefault().post(new DigitalalbumNetworkChangeEvent(hiTVNetworkType));
    }

    public HiTVNetworkType getHiTVNetworkType() {
        return hiTVNetworkType;
    }
}
