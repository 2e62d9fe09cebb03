package com.ralrito.hitv.data;

import com.dalnorix.gxtv.library.dlna.util.PinyinHelper;

/**
 * A news area (level 0 province, 1 city, 2 district). tag is the header state set by the screens.
 */
public class AreaObject {
    public String area_id;
    public String area_name;
    public int area_level;
    public String area_lat;
    public String area_lng;
    public int news_count;
    public int tag;

    public AreaObject() {
    }

    public AreaObject(String areaName, int tag) {
        this.area_name = areaName;
        this.tag = tag;
    }

    /**
     * The upper-case first letter of the name's pinyin (or of the name itself).
     */
    public String getAreaFirstLetter() {
        return PinyinHelper.getInitial(area_name).toUpperCase();
    }
}
