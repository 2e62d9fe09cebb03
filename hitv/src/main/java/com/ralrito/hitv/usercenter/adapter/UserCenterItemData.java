package com.ralrito.hitv.usercenter.adapter;

/**
 * @ClassName : UserCenterItemData
 * @Description : 用户中心列表项
 */

public class UserCenterItemData {
    /**
     * Drawable resource id for the row icon.
     */
    public int iconRes;
    /**
     * Shown as text and also used as the row's view tag.
     */
    public String title;
}
