/*
 * Builds the URL that asks the device at ip for its program list, adding the device's extra as
 * ex_data, under tag event_channel_list.
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

public class ChannelListEvent  implements  EventRequest{

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
        return "http://" + ip + "/api/n32_b/get_prog_list?wait_reply=1&ex_data=" + info.getExtra();
    }

    /**
     * 获取类型Tag
     */
    @Override
    public String getTag() {
        return "event_channel_list";
    }

}
