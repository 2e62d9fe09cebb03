package com.dalnorix.gxtv.library.dlna;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;
import com.dalnorix.gxtv.library.dlna.util.DlnaUtils;
import com.dalnorix.gxtv.library.dlna.util.ParameterConfig;

import app.xml.XmlArgParser;

import java.util.Map;

/**
 * 837 carries a playState text that is parsed into key/value args. 838 resets the controls after a
 * stop. 839 resends itself every 3000 ms while the activity is alive.
 */
class PlayStateHandler extends Handler {
    final KeyGestureFragment controller;

    PlayStateHandler(KeyGestureFragment controller) {
        this.controller = controller;
    }

    @Override
	public void handleMessage(Message msg) {
        // While the channel dropdown is open, every message is dropped, including 839, which is
        // not resent from here. A channel reload is scheduled 1000 ms later instead.
        if (controller.channelInput != null && controller.channelInput.isPopupShowing()) {
            postDelayed(new DelayedControlsShow(this), 1000);
            return;
        }
		switch (msg.what) {
			case 837:
				String playState = msg.getData().getString("playState");
				DebugLog.log("Test", "state:" + playState);
				XmlArgParser parser = new XmlArgParser();
				Map<String, String> args = parser.parseFromText(playState);
				String state = args.get("state");
				String type = args.get("type");
				String video_id = args.get("video_id");
				String serviceId = args.get("service_id");
				// Missing or non-numeric values fall back to 0, except volume_max, which falls
				// back to 100.
				int time_len = DlnaUtils.parseIntOrDefault(args.get("time_len"),0);
				int pos = DlnaUtils.parseIntOrDefault(args.get("now_pos"),0);
				int isInput = DlnaUtils.parseIntOrDefault(args.get("is_input"),0);
				int maxVol = DlnaUtils.parseIntOrDefault(args.get("volume_max"),100);
				int curVol = DlnaUtils.parseIntOrDefault(args.get("volume_current"),0);
				String promtUrl = args.get("promotion_url");
				DebugLog.log("Test", "当前音量:" + curVol + "最大音量:" + maxVol);
				// Live and tstv streams, and any item with time_len <= 0 or a negative position,
				// get a zeroed bar and a hidden panel; only the elapsed time is shown.
				if ("tstv".equals(type) || "live".equals(type) || time_len <= 0 || pos < 0) {
                    controller.progressSeekBar.setProgress(0);
                    controller.progressSeekBar.setEnabled(false);
                    if (controller.progressPopup != null) {
                        controller.progressPopup.setSeekEnabled(false);
                        controller.progressPopup.setProgressRange(100, 0);
                    }
                    controller.progressTime.setText(DlnaUtils.formatTime(pos));
                    controller.animateProgressPanel(View.GONE);
                } else {
                    // The seek bar is display-only and disabled in both branches. Example:
                    // time_len 3600 and now_pos 90 give max 3600 and progress 90.
                    controller.progressSeekBar.setEnabled(false);
                    controller.progressSeekBar.setMax(time_len);
                    controller.progressSeekBar.setProgress(pos);
                    if (controller.progressPopup != null) {
                        controller.progressPopup.setSeekEnabled(true);
                        controller.progressPopup.setProgressRange(time_len, pos);
                        controller.progressPopup.setTimeText(DlnaUtils.formatTime(pos), DlnaUtils.formatTime(time_len));
                    }
                    controller.progressTime.setText(DlnaUtils.formatTime(pos));
                    controller.animateProgressPanel(View.VISIBLE);
                }
                // The volume popup is refreshed on every play-state update.
                if (controller.volumePopup != null) {
                    controller.volumePopup.setSeekEnabled(true);
                    controller.volumePopup.setProgressRange(maxVol, curVol);
                }

                // Skipped when no channel list is loaded or the state has no service_id.
                if (controller.channelData != null && serviceId != null && !"".equals(serviceId)) {
                    boolean isSucc = false;
                    for (ChannelInfo ch : controller.channelData.channelData.items) {
						if (ch.serviceId.equals(serviceId)) {
							// After a manual pick, dragState counts down here so stale states do
							// not relabel. The channel name is still saved either way.
							if (controller.dragState <= 0) {
                                controller.channelText.setText(ch.channelName);
							} else {
                                controller.dragState--;
							}
							ParameterConfig.getInstance(controller.getActivity()).putValue("channel_name", ch.channelName);
							isSucc = true;
							break;
						}
					}
					// A service_id with no matching channel clears the label.
					if (!isSucc) {
                        controller.channelText.setText("");
					}
				}

                // If the activity is gone or finishing, the handler returns without touching the
                // keyboard and without scheduling the next reload.
                if (controller.getActivity() != null && !controller.getActivity().isFinishing()) {
                    // is_input 1 shows the keyboard; any other value, including a missing key,
                    // hides it.
                    if (isInput == 1) {
                        controller.showKeyboard();
                    } else {
                        controller.hideKeyboard();
                    }
                } else {
                    return;
                }

                if (controller.getActivity() != null && !controller.getActivity().isFinishing()) {
                    postDelayed(new ControlsShowAfterPlay(this), 1000L);
                }
				break;
			// Stop: hides the keyboard, progress and volume, then reloads channel info 1000 ms
			// later.
			case 838:
                controller.hideKeyboard();
                controller.progressSeekBar.setProgress(0);
                controller.progressSeekBar.setEnabled(false);
                if (controller.progressPopup != null) {
                    controller.progressPopup.setSeekEnabled(false);
                }
                controller.progressTime.setText(DlnaUtils.formatTime(0));
                controller.animateProgressPanel(View.GONE);
                if (controller.volumePopup != null) {
                    controller.volumePopup.setSeekEnabled(false);
                }
                if (controller.getActivity() != null && !controller.getActivity().isFinishing()) {
                    postDelayed(new ControlsShowAfterStop(this), 1000L);
                }
				break;
			case 839:
                if (controller.getActivity() != null && !controller.getActivity().isFinishing()) {
                    // The 839 tick continues only while the activity is running.
                    controller.messageHandler.sendEmptyMessageDelayed(839, 3000);
                } else {
                    return;
                }
				break;
			default:
				break;
		}
	}
}
