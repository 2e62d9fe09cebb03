package com.ralrito.hitv.data;

/**
 * A TV or radio channel.
 */
public class ChannelObject {
    public String channel_id;
    public String channel_video_id;
    public String channel_name;
    public String channel_thumb;

    /**
     * The upper-case first letter of the name's pinyin, or "#" when it has none.
     */
    public String getChannelFirstLetter() {
        return PinyinLetter.first(channel_name);
    }
}
