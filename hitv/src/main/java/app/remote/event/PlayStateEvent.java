/*
 * Builds the URL that asks the device at ip for its play state, adding the device's extra as
 * ex_data, under tag event_query.
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

/**
 * 查询播放状态
 */
public class PlayStateEvent implements  EventRequest{

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
        return "http://" + ip + "/api/n32_b/get_play_state?wait_reply=1&ex_data=" + info.getExtra();
    }

    @Override
    public String getTag() {
        return "event_query";
    }
}
