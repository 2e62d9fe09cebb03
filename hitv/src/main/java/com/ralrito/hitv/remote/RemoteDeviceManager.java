/*
 * Static helpers around the DlnaManager instance for the given context. They list set-top boxes,
 * make the first box the current device, and probe it on a background thread. The probe result is
 * published as a RemoteConnectionEvent. The helpers also start or tear down the multicast service
 * by checking whether it is running, and cast a video by dispatching a VideoEvent built from
 * CastParams. No state is kept here; the current device and dispatcher live in DlnaManager.
 */
package com.ralrito.hitv.remote;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.remote.event.PlayStateEvent;
import app.remote.event.VideoEvent;

import dlna.device.DeviceInfo2;
import dlna.device.DispatchCallback;
import dlna.device.Dispatcher;
import dlna.device.DlnaManager;

import com.ralrito.common.utils.ServiceUtils;
import com.dalnorix.gxtv.library.dlna.MultiScreenKeyBoardActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteDeviceManager {

    public static void openRemoteKeyboard(Activity context) {
        // The first box in the list is made the current device before the keyboard screen is
        // launched.
        List<DeviceInfo2> stbDeviceList = DlnaManager.getInstance(context).getStbDevices();
        if (stbDeviceList.size() > 0) {
            DlnaManager.getInstance(context).setCurrentDevice(stbDeviceList.get(0));
            MultiScreenKeyBoardActivity.launch(context);
        } else {
            // With no boxes found, only a toast is shown.
            Toast.makeText(context, "未连接机顶盒", Toast.LENGTH_SHORT).show();
        }
    }

    public static List<DeviceInfo2> getDevices(Context context) {
        return DlnaManager.getInstance(context).getStbDevices();
    }

    public static void connectFirstDevice(final Context context) {
        // Runs off the calling thread and waits 2000 ms before reading the list, so boxes found
        // during that wait are included.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the list is still read afterwards.
                    e.printStackTrace();
                }
                List<DeviceInfo2> stbDeviceList = DlnaManager.getInstance(context).getStbDevices();
                if (stbDeviceList.size() > 0) {
                    // The first box is probed with a PlayStateEvent: success posts true, a
                    // dispatch error posts false, and an empty list posts false as well.
                    DlnaManager.getInstance(context).getDispatcher().dispatch(stbDeviceList.get(0), new PlayStateEvent(), new DispatchCallback() {
                        @Override
                        public void onDispatchSuccess(String response) {
                            RemoteConnectionEvent.postConnected(true);
                        }

                        @Override
                        public void onDispatchError(Exception e) {
                            e.printStackTrace();
                            RemoteConnectionEvent.postConnected(false);
                        }
                    });
                } else {
                    RemoteConnectionEvent.postConnected(false);
                }
            }
        }).start();
    }

    public static void startMultiCast(Context context) {
        // The service is bound only when no service with this class name is already running, which
        // avoids binding it twice.
        if (!ServiceUtils.isServiceRunning(context, "com.dalnorix.library.dlna.multicast.MultiCastService")) {
            DlnaManager.getInstance(context).bindMultiCastService();
        }
    }

    public static void stopMultiCast(Context context) {
        // The current device is cleared every time, but DlnaManager is destroyed only while the
        // service is running.
        DlnaManager.getInstance(context).setCurrentDevice(null);
        if (ServiceUtils.isServiceRunning(context, "com.dalnorix.library.dlna.multicast.MultiCastService")) {
            DlnaManager.getInstance(context).destroy();
        }
    }

    public static DeviceInfo2 getCurrentDevice(Context context) {
        return DlnaManager.getInstance(context).getCurrentDevice();
    }

    public static void castVideo(final Activity context, DeviceInfo2 info, CastParams params, final CastCallback callback) {
        Dispatcher dispatcher = DlnaManager.getInstance(context).getDispatcher();
        Map<String, String> eventParams = new HashMap<String, String>();
        // Every value is a string: the type is "live" or "voda", and the remaining fields are
        // copied as given, nulls included, since HashMap accepts null values.
        eventParams.put("type", params.live ? "live" : "voda");
        eventParams.put("video_id", params.videoId);
        eventParams.put("service_id", params.serviceId);
        String initPos = params.initPlayPos + "";
        // For example, an initPlayPos of 15 is sent as "15", while a live cast sends an empty
        // string.
        eventParams.put("init_play_pos", params.live ? "" : initPos); // 初始播放位置
        eventParams.put("day", params.day);
        eventParams.put("begin", params.begin);
        eventParams.put("time_len", params.timeLen);
        // The index is always "0".
        eventParams.put("video_index", "0");
        VideoEvent event = new VideoEvent(eventParams);
        dispatcher.dispatch(info, event, new DispatchCallback() {
            @Override
            public void onDispatchSuccess(String response) {
                // On success the remote keyboard screen opens before the caller's onSuccess runs;
                // callback must not be null.
                MultiScreenKeyBoardActivity.launch(context);
                callback.onSuccess();
            }

            @Override
            public void onDispatchError(Exception e) {
                e.printStackTrace();
                // A failed dispatch is printed and reported through onFailure.
                callback.onFailure();
            }
        });
    }
}
