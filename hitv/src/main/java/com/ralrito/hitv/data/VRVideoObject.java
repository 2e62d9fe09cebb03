package com.ralrito.hitv.data;

import com.google.gson.Gson;

/**
 * A VR video opened from a web page; video_id is the stream URI.
 */
public class VRVideoObject {
    public String video_id;
    public String name;

    public static VRVideoObject createByJSON(String json) {
        return new Gson().fromJson(json, VRVideoObject.class);
    }
}
