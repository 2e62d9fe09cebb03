/*
 * Empty marker event; subscribers react to its type alone.
 */
package com.ralrito.hitv.digitalalbum.object;

//MainTabActivity监听到KeyCode返回事件，通知日期区间Fragment
public class MainTabActivityKeyCodeBackEventBus {

    public MainTabActivityKeyCodeBackEventBus() {

    }
}
