/*
 * Builds the URL that sends one remote key to the device at ip, tagged event_keyboard. The KEY_
 * constants give the key names a caller can pass in. The constructor turns the key into text once,
 * and buildUrl adds it to the query along with the device's extra.
 */
package app.remote.event;

import dlna.device.DeviceInfo2;

/**
 * Отправка клавиш пульта.
 */
public class RemoteKeyEvent  implements EventRequest{
    public static final String KEY_RETURN = "VK_RETURN";
    public static final String KEY_ENTER = "VK_ENTER";
    public static final String KEY_MENU = "VK_MENU";
    public static final String KEY_CENTER = "VK_CENTER";
    public static final String KEY_UP = "VK_UP";
    public static final String KEY_DOWN = "VK_DOWN";
    public static final String KEY_LEFT = "VK_LEFT";
    public static final String KEY_RIGHT = "VK_RIGHT";
    public static final String KEY_HOME = "VK_HOME";
    public static final String KEY_DELETE = "VK_DELETE";
    public static final String KEY_POWER = "VK_POWER";
    private String key;

    /**
     * String.valueOf takes any object, so a KEY_ constant or any other value is stored as its
     * text; a null key becomes "null".
     */
    public RemoteKeyEvent(Object key) {
        this.key = String.valueOf(key);
    }

    @Override
    public String buildUrl(String ip, DeviceInfo2 info) {
        // The key text goes into the query as is, with no URL encoding.
        return "http://" + ip + "/api/n32_a/v_key?key=" + key + "&ex_data=" + info.getExtra();
    }

    /**
     * 获取类型Tag
     */
    @Override
    public String getTag() {
        return "event_keyboard";
    }
}
