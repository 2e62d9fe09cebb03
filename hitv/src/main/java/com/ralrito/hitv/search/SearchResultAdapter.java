/*
 * Renders each search result row with its title, where every occurrence of the current keyword is
 * drawn in the primary color. For "video" entries it adds an info line with the channel, month and
 * day, and start time. The keyword is set through setKeyword, which redraws all rows so the
 * highlight always matches it.
 */
package com.ralrito.hitv.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.widget.SpannableColorTextView;
import com.ralrito.hitv.R;
import com.ralrito.hitv.data.SearchIntegrationObject;
import com.ralrito.hitv.data.search.SearchVideoObject;

import java.util.List;

class SearchResultAdapter extends BaseQuickAdapter<SearchIntegrationObject,BaseViewHolder> {

    private String keyword = "";

    SearchResultAdapter(@Nullable List<SearchIntegrationObject> data) {
        super( R.layout.list_item_search_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchIntegrationObject item) {
        SpannableColorTextView title = (SpannableColorTextView) helper.getView( R.id.text_list_item_search_result_title);
        title.setText( item.title);
        // The color comes from the application instance. If that is null, the title is shown
        // without any highlight.
        Context context = LXBaseApplication.getInstance();
        if( context != null) {
            title.setSpecifiedTextsColor(item.title, this.keyword, context.getResources().getColor(R.color.colorPrimary));
        }

        TextView info = (SpannableColorTextView) helper.getView( R.id.text_list_item_search_result_info);
        if( item.action.equals( "video")) {
            SearchVideoObject data = item.data;
            // For channel "A", month 3, day 5 and start "20:00", this builds "A", three \b
            // characters, "3月5日", three more \b characters, then "20:00".
            info.setText(data.channel_name + "\b\b\b"
                    + data.getMonthOfDate() + "月" + data.getDayOfDate() + "日" + "\b\b\b"
                    + data.getHMOfTimeBegin());
        }else {
            // Recycled rows may still hold a previous video's text, so non-video entries clear it
            // explicitly.
            info.setText("");
        }
    }

    void setKeyword(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }
}
