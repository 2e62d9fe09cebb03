/*
 * Builds the play_video URL for the device at ip from a map of parameters, tagged event_video.
 * buildParams turns the map into "&key=value" pairs, with each value passed through encodeValue,
 * and buildUrl then adds ex_data and tidies the join after "?".
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 播放请求
 */
public class VideoEvent implements EventRequest{
    private Map<String, String> params;

    public VideoEvent(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Every entry adds "&key=value" (value URL-encoded) in map iteration order; a null or empty map gives "".
     */
    private String buildParams() {
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder p = new StringBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            p.append("&").append(entry.getKey()).append("=").append(encodeValue(entry.getValue()));
        }
        return p.toString();
    }

    /**
     * A null value stays null, and StringBuilder.append then writes it as "null"; keys are
     * appended as is.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
        String url = "http://" + ip + "/api/n32_m/play_video?" + buildParams() + "&ex_data=" + info.getExtra();
        // buildParams always starts with "&", so params {a=1} give "play_video?&a=1&ex_data=..."
        // and the replace drops the "&"; with no params "?&ex_data" becomes "?ex_data".
        return url.replace("?&", "?");
    }

    @Override
    public String getTag() {
        return "event_video";
    }
}
