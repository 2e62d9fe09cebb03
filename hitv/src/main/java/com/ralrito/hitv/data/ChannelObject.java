package com.ralrito.hitv.data;

import com.dalnorix.gxtv.library.dlna.util.PinyinHelper;

/**
 * A TV or radio channel.
 */
public class ChannelObject {
    public String channel_id;
    public String channel_video_id;
    public String channel_name;
    public String channel_thumb;

    /**
     * The upper-case first letter of the name's pinyin (or of the name itself).
     */
    public String getChannelFirstLetter() {
        return PinyinHelper.getInitial(channel_name).toUpperCase();
    }
}
