package com.ralrito.hitv.data;

/**
 * A device bound to the user (HiTVDevice/get_device_list).
 */
public class DeviceObject {
    public int device_type_id;
    public String device_unique_id;
}
