/*
 * Binds each CommentObject in the list it was built with to one row of the comment item layout,
 * filling nickname, formatted date and text. convert only delegates to bindComment, which is
 * protected, so a subclass can replace the binding without touching convert.
 */
package com.ralrito.hitv.media.vod;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.data.CommentObject;
import com.ralrito.hitv.media.R;

import java.util.List;

/**
 * 点播评论适配器
 */
public class VodCommentAdapter extends BaseQuickAdapter<CommentObject, BaseViewHolder> {
    /**
     * The list passed in is the one shown; VodCommentView hands over its own comments list and
     * refills it in place before notifying.
     */
    public VodCommentAdapter(@Nullable List<CommentObject> data) {
        super(R.layout.lib_media_vod_item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentObject item) {
        bindComment(helper, item);
    }

    /**
     * 设置item内容
     */
    protected void bindComment(BaseViewHolder helper, CommentObject item) {
        helper.setText(R.id.item_vod_comment_name, item.user_nickname);
        //时间处理
        helper.setText(R.id.item_vod_comment_date, DateFormatter.format(item.create_time));
        helper.setText(R.id.item_vod_comment_content, item.comment_content);
    }
}
