/*
 * Binds user center section items to a sectioned list. Header items use the section layout and
 * entries use the default row layout with a title and icon. Each row view is tagged with its text.
 */
package com.ralrito.hitv.usercenter.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.usercenter.R;

import java.util.List;

/**
 * @ClassName : UserCenterAdapter
 * @Description : 用户中心列表adapter
 */

public class UserCenterAdapter extends BaseSectionQuickAdapter<UserCenterSectionItem, BaseViewHolder> {

    public UserCenterAdapter(List<UserCenterSectionItem> data) {
        // The first layout is for entry rows and the second is for header rows.
        super(R.layout.lib_common_list_item_default,R.layout.lib_common_section_default, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterSectionItem item) {
        helper.setText(R.id.text_lib_list_item_default, item.t.title);
        helper.setImageResource(R.id.ico_lib_list_item_default, item.t.iconRes);
        helper.itemView.setTag(item.t.title);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, UserCenterSectionItem item) {
        // Header rows only get a tag here, and no text is set on their views.
        helper.itemView.setTag(item.header);
    }


}
