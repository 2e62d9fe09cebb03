/*
 * Builds the set_volume URL for the device at ip, carrying only the device's extra and no level,
 * tagged event_volume.
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

/**
 * 声音控制
 */
public class VolumeEvent implements EventRequest{

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
            return "http://" + ip + "/api/n32_a/set_volume?ex_data=" + info.getExtra();
    }

    /**
     * 获取类型Tag
     */
    @Override
    public String getTag() {
        return "event_volume";
    }
}
