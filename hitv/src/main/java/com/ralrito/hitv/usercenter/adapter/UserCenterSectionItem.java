/*
 * Holds either a header string or one UserCenterItemData, so a single list can mix headers and
 * entries; the constructor chosen decides which.
 */
package com.ralrito.hitv.usercenter.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * @ClassName : UserCenterSectionItem
 * @Description : 用户中心列表SectionItem
 */

public class UserCenterSectionItem extends SectionEntity<UserCenterItemData> {

    public UserCenterSectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public UserCenterSectionItem(UserCenterItemData itemData) {
        super(itemData);
    }

}
