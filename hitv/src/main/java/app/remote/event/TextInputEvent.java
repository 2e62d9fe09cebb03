/*
 * Builds the text-input URL for the device at ip from the text given at construction, tagged
 * event_text.
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

/**
 * 文本输入
 */
public class TextInputEvent  implements  EventRequest{
    private String text;

    public TextInputEvent(String text) {
        this.text = text;
    }

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
        // The text goes into the query without encoding, and a null text shows up as "null".
        return "http://" + ip + "/api/n32_a/text_input?text=" + text + "&ex_data=" + info.getExtra();
    }

    @Override
    public String getTag() {
        return "event_text";
    }
}
