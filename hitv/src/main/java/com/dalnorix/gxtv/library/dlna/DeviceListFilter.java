package com.dalnorix.gxtv.library.dlna;

import android.text.TextUtils;
import android.widget.Filter;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;
import com.dalnorix.gxtv.library.dlna.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches items against typed text either directly or by their pinyin initials.
 */
class DeviceListFilter extends Filter {
    final DeviceListAdapter adapter;

    DeviceListFilter(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        // The unfiltered list is snapshotted on the first run only, so items changed after that
        // are not seen by later filtering.
        if (adapter.allItems == null) {
            adapter.allItems = new ArrayList<String>(adapter.items);
        }
        if (constraint == null || constraint.length() == 0) {
            // 没有过滤的内容，则使用源数据
            result.values = adapter.allItems;
            result.count = adapter.allItems.size();
            DebugLog.log("Test", "过滤且加入的:" + adapter.allItems.toString());
        } else {
            String prefixString = constraint.toString().toLowerCase();
            ArrayList<String> filter = adapter.allItems;
            int count = filter.size();
            ArrayList<String> nlist = new ArrayList<String>(count);
            String filterableString;
            String character;
            for (int i = 0; i < count; i++) {
                String s = filter.get(i);
                filterableString = s.toLowerCase();
                String filterStr = "";
                // Each character yields exactly one letter: its pinyin initial if that falls in
                // a-z, otherwise '#'. This keeps filterStr the same length as the name.
                for (int j = 0; j < filterableString.length(); j++) {
                    character = PinyinHelper.getInitial(filterableString.substring(j, j + 1));
                    String c;
                    if (TextUtils.isEmpty(character)) {
                        c = "#";
                    } else {
                        c = character.charAt(0) + "";
                    }
                    if (!"abcdefghijklmnopqrstuvwxyz".contains(c)) {
                        c = "#";
                    }
                    filterStr += c;
                }
                // Either form may match anywhere in the string, not only at its start.
                if (filterStr.contains(prefixString) || filterableString.contains(prefixString)) {
                    nlist.add(filter.get(i));
                    DebugLog.log("Test", "过滤且加入的:" + filter.get(i));
                }
            }
            result.values = nlist;
            result.count = nlist.size();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        // items is replaced by the result list. An empty result invalidates the list instead of
        // just notifying a change.
        adapter.items = (List<String>) results.values;
        DebugLog.log("Test", "刷新之后的数据" + adapter.items.toString());
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
        DebugLog.log("Test", "notifyDataSetChanged");
    }
}
