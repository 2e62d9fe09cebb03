package com.ralrito.hitv.data;

/**
 * A favourite channel; channel_type 0 is TV, 1 radio.
 */
public class FavorChannelObject {
    public String favor_key;
    public int channel_type;
    public String channel_video_id;
    public String channel_name;
    public String channel_thumb;
}
