package app.remote.event;

import dlna.device.DeviceInfo2;

/**
 * Базовый запрос к устройству.
 */
public interface EventRequest {

    /** Тег события. */
    public String  getTag();

    /**
     * Собирает HTTP URL.
     *
     * @param ip   адрес устройства
     * @param info DeviceInfo с extra
     */
    public String buildUrl(String ip, DeviceInfo2 info);
}
