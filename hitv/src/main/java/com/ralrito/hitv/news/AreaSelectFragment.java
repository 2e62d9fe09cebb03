/*
 * Builds and shows a city picker: a header with the located area, then a grid of hot cities
 * followed by areas grouped under sorted A–Z title rows, with a letter bar on the right for
 * jumping between groups. setAreas copies the list into areas, picks the level-0 hot cities,
 * rebuilds the flat items list, refreshes the header and adapter, and then starts a location
 * request. The location result is matched by name, first against level-2 areas and then against
 * level-1 areas, and stored in currentArea, which the header reads back. Header selections and row
 * clicks both end in onAreaClick. onCreateView has to run before setAreas, because refreshData and
 * requestLocation use the header, adapter, letter bar and locator that it creates.
 */
package com.ralrito.hitv.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.amap.AmapLocator;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.HiTVLoadingView;
import com.ralrito.hitv.data.AreaObject;
import com.ralrito.hitv.news.adapter.AreaItem;
import com.ralrito.hitv.news.adapter.AreaSelectAdapter;
import com.ralrito.hitv.news.events.EmptyEvent;
import com.ralrito.hitv.news.storage.AreaHistory;
import com.ralrito.hitv.news.view.AreaSelectHeader;
import com.ralrito.hitv.news.view.LettersNavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 城市选择
 */
public class AreaSelectFragment extends Fragment {

    private static final String TAG = "AreaSelectFragment";

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FrameLayout subView;

    private LettersNavigationView lettersNavigation;
    private HiTVLoadingView loadingView;

    // 当前定位到的区域
    private AreaObject currentArea = new AreaObject("定位中...", 2);
    /**
     * Full area list from the last setAreas call; hot cities, letter groups and location matching
     * are all derived from it.
     */
    private List<AreaObject> areas = new ArrayList<>();
    // 热门城市列表
    private List<AreaObject> hotCities = new ArrayList<>();
    // 按首字母分组
    private Hashtable<String, ArrayList<AreaObject>> letterGroups = new Hashtable<>();

    /**
     * Same list object that is handed to AreaSelectAdapter, so it is cleared and refilled in place
     * and never replaced; the span lookup, click handler and letter jump all index into it.
     */
    private List<AreaItem> items = new ArrayList<>();

    private AmapLocator locationHelper;

    private AreaSelectAdapter adapter;

    private AreaSelectHeader header;

    /**
     * Asks the locator for a fix and rewrites currentArea from the result; every branch ends with
     * header.updateItems so the header re-reads the area through getCurrentArea.
     */
    private void requestLocation() {
        locationHelper.requestLocation(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationError(int errorCode, String error) {
                Log.e(TAG, "onLocationError: " + errorCode);
                // On error the current object's name and tag are changed in place rather than
                // replaced.
                currentArea.area_name = "定位失败";
                currentArea.tag = 4;
                header.updateItems();
            }

            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                Log.e(TAG, "onLocationSuccess: " + aMapLocation.getCity() +
                        "street:" + aMapLocation.getStreet() + "城区:" + aMapLocation.getDistrict());

                // District matching runs first: replace drops every 县 in the district name, the
                // result is compared only with level-2 names, and the first equal name wins.
                String district = aMapLocation.getDistrict().replace("县", "");
                // 有可能定位到区县
                for (AreaObject area : areas) {
                    if (area.area_level == 2) {
                        if (area.area_name.equals(district)) {
                            // currentArea now refers to the list's own entry, so setting tag 3
                            // also changes that entry inside areas.
                            currentArea = area;
                            currentArea.tag = 3;
                            header.updateItems();
                            return;
                        }
                    }
                }

                // 定位到市
                String city = aMapLocation.getCity().replace("市", "");
                // City fallback: 市 is stripped from the city name and compared only with level-1
                // areas.
                for (AreaObject area : areas) {
                    if (area.area_level == 1) {
                        if (city.equals(area.area_name)) {
                            currentArea = area;
                            currentArea.tag = 3;
                            header.updateItems();
                            return;
                        }
                    }
                }

                // Neither a district nor a city matched, so the current object is relabelled as
                // unsupported with tag 5.
                currentArea.area_name = "不支持该地区";
                currentArea.tag = 5;
                header.updateItems();
            }
        });
    }

    /**
     * loadingView is only set once onCreateView has run, hence the null check.
     */
    public void showLoadError() {
        if (loadingView != null) {
            loadingView.showError(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_news_fragment_area, null);
        // A repeated onCreateView on the same instance destroys the earlier locator first, so only
        // one locator is live.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        locationHelper = new AmapLocator(getContext());
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationHelper is created in onCreateView; this call relies on that having happened.
        locationHelper.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        header.refresh();
    }

    /**
     * Rebuilds items and the letter bar from areas and hotCities, so updateHotCities must run
     * first. Example: areas H (level 0, letter H), B1, A1, A2 give items [热门城市 title, H, A title,
     * A1, A2, B title, B1, H title, H] and letters [#, A, B, H]; a hot city also appears under its
     * own letter.
     */
    public void buildItemList() {
        letterGroups.clear();

        for (int i = 0; i < areas.size(); i++) {
            String letter = areas.get(i).getAreaFirstLetter();
            // 去除#并且只添加字符大写A->Z
            if (letter.matches("[A-Z]")) {
                if (letterGroups.get(letter) == null) {
                    letterGroups.put(letter, new ArrayList<AreaObject>());
                }

                letterGroups.get(letter).add(areas.get(i));
            }
        }

        // 对字母进行排序
        String[] keys = letterGroups.keySet().toArray(new String[0]);
        ArrayList<String> letters = new ArrayList<>();
        Collections.addAll(letters, keys);
        // Plain String order, which is alphabetical for single uppercase letters.
        Collections.sort(letters, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        items.clear();
        // The hot-city title row is always added, even when hotCities is empty.
        items.add(new AreaItem("热门城市"));
        for (AreaObject area : hotCities) {
            // Hot cities use the two-argument AreaItem constructor; rows inside letter groups use
            // the one-argument form.
            items.add(new AreaItem(area, 1));
        }

        for (int i = 0; i < letters.size(); i++, i = (char) i) {
            ArrayList<AreaObject> areaGroup = letterGroups.get(letters.get(i));
            if (areaGroup == null || areaGroup.size() == 0) {
                continue;
            }

            AreaItem area = new AreaItem(letters.get(i));
            items.add(area);
            for (AreaObject a : areaGroup) {
                AreaItem item = new AreaItem(a);
                items.add(item);
            }
        }

        // # is inserted after the items are built, so index 0 of the bar means the top of the list
        // and index n means the nth letter title; onLetterSelected depends on this offset.
        letters.add(0, "#");
        lettersNavigation.letters.clear();
        lettersNavigation.letters.addAll(letters);
        lettersNavigation.invalidate();
    }

    /**
     * Hot cities are the level-0 areas, kept in list order.
     */
    public void updateHotCities() {
        hotCities.clear();
        for (AreaObject area : areas) {
            if (area.area_level == 0) {
                hotCities.add(area);
            }
        }
    }

    private void initViews(View view) {
        header = new AreaSelectHeader(getContext()) {
            @Override
            protected void onAreaSelected(AreaObject area) {
                onAreaClick(area);
            }

            @Override
            protected AreaObject getCurrentArea() {
                // The header reads the area through this method, so replacing the field, as
                // requestLocation and onMoreClick do, shows up on its next updateItems.
                return currentArea;
            }

            @Override
            protected void onMoreClick() {
                // Replaces currentArea with a new pending object with tag 2 before a new
                // request is sent.
                currentArea = new AreaObject("定位中...", 2);
                updateItems();
                requestLocation();
            }
        };
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_lib_news_city);

        // The grid has four columns, and each row's span comes from its AreaItem, so one row can
        // take several columns.
        layoutManager = new GridLayoutManager(getContext(), 4);
        adapter = new AreaSelectAdapter(items);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return items.get(position).getSpanSize();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setHeaderView(header);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only item types 3 and 4 open an area: type 3 reads headerArea and type 4 reads
                // area. Title rows and other types ignore clicks.
                if (items.get(i).getItemType() == 3) {
                    onAreaClick(items.get(i).headerArea);
                } else if (items.get(i).getItemType() == 4) {
                    onAreaClick(items.get(i).area);
                }
            }
        });

        subView = (FrameLayout) view.findViewById(R.id.frame_lib_news_sub_view);
        // The letter bar is built in code and pinned 16dp wide at the right edge, centred
        // vertically, over the list inside subView.
        lettersNavigation = new LettersNavigationView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DisplayUtils.dp2px(getContext(), 16f), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        subView.addView(lettersNavigation, params);

        lettersNavigation.setOnClickListener(new LettersNavigationView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(int position) {
                int pos = 0;
                // Index 0 is the # entry and scrolls to the very top, including the header.
                if (position == 0) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    return;
                }
                // pos counts the rows before the title whose text equals the chosen letter. For
                // example, with items [热门城市, H1, H2, A, A1, B, B1] and letter B, the loop stops at
                // pos 5.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getItemType() == 2) {
                        if (items.get(i).title.equals(lettersNavigation.letters.get(position))) {
                            break;
                        }
                    }
                    pos++;
                }
                // 未找到对应字母时回到列表开头
                if (pos >= items.size()) {
                    pos = 0;
                }
                // The extra one skips the header view at adapter position 0, so position 6 in the
                // example lands on the B title row.
                pos++;

                layoutManager.scrollToPositionWithOffset(pos, 0);
            }

        });
        loadingView = (HiTVLoadingView) view.findViewById(R.id.loadview_lib_news_select_area);
        loadingView.setLoadingViewListener(new LoadingView.LoadingViewListener() {
            @Override
            public void onClickLoadingViewRetry() {
                // NewsFragment subscribes to this event and reloads the area list, and the new
                // list comes back through setAreas.
                EmptyEvent.post();
            }
        });
    }

    /**
     * Copies the elements into areas, so later changes to the caller's list are not seen. Each
     * step reads what the step before it wrote: hot cities, then items, then the header, then the
     * adapter.
     */
    private void refreshData(List<AreaObject> areaList) {
        areas.clear();
        areas.addAll(areaList);
        updateHotCities();
        buildItemList();
        header.reloadData();
        adapter.notifyDataSetChanged();
        if (loadingView != null) {
            loadingView.dismiss(true);
        }
        Log.e("ssss", "refreshData: " + loadingView);
    }

    /**
     * Location is requested only after areas is filled, because the callback matches names against
     * it.
     */
    public void setAreas(List<AreaObject> areaList) {
        refreshData(areaList);
        requestLocation();
    }

    /**
     * Shared by header selections and list rows: the area is added to history, then playback opens
     * by id and name.
     */
    private void onAreaClick(AreaObject area) {
        Log.e("ssss", "onAreaClick: " + area.area_id);
        AreaHistory.addHistory(getContext(), area);
        ArticleActionDispatcher.getInstance()
                .openVodPlay(getContext(), area.area_id, area.area_name, null, null);
    }
}
