/*
 * Shows a four-column grid whose first cell is the area supplied by the subclass, followed by up
 * to three areas from AreaHistory. Subclasses provide getCurrentArea and receive clicks through
 * onAreaSelected or onMoreClick, chosen by the clicked area's tag. shownItems is the list the
 * adapter holds. updateItems edits it in place and notifies the adapter; reloadData refills it and
 * passes it back through setNewData.
 */
package com.ralrito.hitv.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.hitv.data.AreaObject;
import com.ralrito.hitv.news.R;
import com.ralrito.hitv.news.adapter.AreaSelectHeaderAdapter;
import com.ralrito.hitv.news.storage.AreaHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择view的定位项
 */
public abstract class AreaSelectHeader extends LinearLayout {
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Built over shownItems in initView, so any change to shownItems needs a notify or setNewData
     * call before the grid shows it.
     */
    private AreaSelectHeaderAdapter adapter;
    // 可显示项
    private List<AreaObject> shownItems = new ArrayList<>();
    // 历史记录
    private List<AreaObject> historyItems = new ArrayList<>();

    public AreaSelectHeader(Context context) {
        super(context);
        initView();
    }

    public AreaSelectHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // In the layout editor preview nothing is inflated, and the views and adapter stay null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.lib_news_view_area_select_header, this);
        titleView = findViewById(R.id.text_lib_news_item_head);
        titleView.setText("定位城市/最近访问");
        recyclerView = findViewById(R.id.test_listview_area_select_header);

        adapter = new AreaSelectHeaderAdapter(shownItems);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes shownItems because that is the adapter's data list.
                handleItemClick(shownItems.get(position));
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {
        // 添加项
        updateItems();
    }

    /**
     * getCurrentArea must return a non-null area here: its area_name is compared and it becomes
     * the first cell.
     */
    public void updateItems() {
        // 加载3个最近浏览的历史记录
        historyItems.clear();
        historyItems.addAll(AreaHistory.getHistory(getContext()));
        // Drops the history entry whose name matches the current area, so that area is not shown
        // twice. AreaHistory keeps names unique.
        for (int i = 0; i < historyItems.size(); i++) {
            if (getCurrentArea().area_name.equals(historyItems.get(i).area_name)) {
                historyItems.remove(i);
            }
        }
        // Caps the history at three cells, so the grid holds at most four cells, one row of the
        // four-column layout. For example, four history entries give addSize 3 and one entry gives
        // 1.
        int addSize = historyItems.size() < 3 ? historyItems.size() : 3;
        shownItems.clear();
        shownItems.add(getCurrentArea());
        shownItems.addAll(historyItems.subList(0, addSize));

        adapter.notifyDataSetChanged();
    }

    /**
     * 更新项时需要重新添加进数据
     */
    public void reloadData() {
        // Unlike updateItems, this keeps a history entry even when it has the current area's name.
        shownItems.clear();
        shownItems.add(getCurrentArea());
        historyItems.clear();
        historyItems.addAll(AreaHistory.getHistory(getContext()));
        if (historyItems.size() > 3) {
            shownItems.addAll(historyItems.subList(0, 3));
        } else {
            shownItems.addAll(historyItems);
        }
        adapter.setNewData(shownItems);
    }

    /**
     * 处理地区项的点击事件
     */
    private void handleItemClick(AreaObject area) {
        // Tags 0 and 3 select the area and tag 4 opens more. Other tags ignore the click, matching
        // the cells that AreaSelectHeaderAdapter draws with the non-clickable background.
        switch (area.tag) {
            case 0:
            case 3:
                onAreaSelected(area);
                break;
            case 4:
                onMoreClick();
                break;
            default:
                break;
        }
    }

    protected abstract void onMoreClick();

    protected abstract void onAreaSelected(AreaObject area);

    /**
     * Called on every update and reload. It must return a non-null area with an area_name.
     */
    protected abstract AreaObject getCurrentArea();
}
