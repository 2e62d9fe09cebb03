/*
 * Adapter that shows each string from the given list in one search-history row. The list it
 * receives is its backing data, so changes the caller makes appear after a data update.
 */
package com.ralrito.hitv.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    SearchHistoryAdapter(@Nullable ArrayList<String> datas) {
        super( R.layout.item_search_history, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText( R.id.text_item_search_history, item);
    }
}
