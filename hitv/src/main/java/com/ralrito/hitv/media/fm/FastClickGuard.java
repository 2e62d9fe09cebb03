/*
 * Suppresses repeated taps on the radio details next, previous and pause buttons through one
 * static timestamp shared by every caller, and holds a static page-state flag for that screen.
 */
package com.ralrito.hitv.media.fm;

import android.util.Log;

import com.ralrito.hitv.media.R;

public class FastClickGuard {

	private static int clickIntervalMs =  1200;
	private static long lastClickTime = 0;
	public static int pageState; //页面状态：进入页面时为1，释放播放器后为2

	/**
	 * 判断是否有快速双击动作
	 * @param btnIds
	 * @return true 两次点击间隔小于clickIntervalMs 否则 false
	 */
	public static boolean isFastDoubleClick(int btnIds){

		long time = System.currentTimeMillis();
		int id = R.id.btn_radio_details_next; //下一首
		int id_up = R.id.btn_radio_details_pre; //上一首
		int id_pause = R.id.btn_radio_details_pause; //暂停播放按钮
		long timeD = time - lastClickTime;
		// The first click always passes, since lastClickTime starts at 0. After that the gap is
		// measured from the last accepted click: accepted at T, a tap at T+1000 ms is rejected
		// because 1000 < 1200.
		if ((btnIds == id || btnIds == id_up || btnIds == id_pause) && 0 < lastClickTime && timeD < clickIntervalMs) {
			Log.v("isFastDoubleClick","短时间内按钮多次触发");
			return true;
		}
		// Ids other than the three buttons are never rejected, but they still reset the timestamp
		// here.
		lastClickTime = time;
		return false;
	}



}
