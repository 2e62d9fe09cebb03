/*
 * Reacts to connectivity changes: on Wi-Fi it asks the shared HiTV client to check the network and
 * switch, and on any other type it turns the public network flag on and posts an internet-type
 * change event.
 */
package com.ralrito.hitv.network;

import android.content.Context;

import com.ralrito.common.network.NetworkChangeReceiver;
import com.ralrito.common.network.NetworkType;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.network.base.HiTVNetworkChangeEvent;
import com.ralrito.hitv.network.base.HiTVNetworkType;

public class HiTVNetworkChangeReceiver extends NetworkChangeReceiver {
  @Override
  public void onNetworkStatusChange(NetworkType networkType, Context applicationContext) {
    if (networkType == NetworkType.TYPE_WIFI) {
      HiTVClient.getInstance().checkNetworkAndSwitch();
    } else {
      HiTVNetworkConfig.switchNetworkToPublic(true);
      HiTVNetworkChangeEvent.postNetworkChangeEvent(HiTVNetworkType.TYPE_INTERNET);
    }
  }
}
