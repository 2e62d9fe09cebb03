package com.ralrito.hitv.data;

/**
 * A favourite (UserV3/is_favor_channel, add_favor_channel).
 */
public class FavorObject {
    public String favor_key;
}
