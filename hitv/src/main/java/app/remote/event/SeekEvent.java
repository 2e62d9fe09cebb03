/*
 * Builds the seek URL for the device at ip from the time given at construction, tagged event_seek.
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

/**
 * 设置进度
 */
public class SeekEvent  implements  EventRequest{
    private int seekTime;

    public SeekEvent(int seekTime) {
        this.seekTime = seekTime;
    }

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
        // seekTime is written as a decimal number, so 90 gives seek_time=90.
        return "http://" + ip + "/api/n32_b/seek?seek_time=" + seekTime + "&ex_data=" + info.getExtra();
    }

    /**
     * 获取类型Tag
     */
    @Override
    public String getTag() {
        return "event_seek";
    }
}
