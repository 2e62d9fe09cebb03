/*
 * Shows one index feed in a two-column grid with pull-to-refresh, using the type read from the
 * fragment arguments (home or discover). onCreateView builds the adapter and a type-specific
 * banner header. Each load path calls loadIndexList: lazyLoad, pull-to-refresh and the retry
 * button. A successful result refills the shared banner, web-app and item lists in place, then
 * notifies the adapter and refreshes the header. Any error shows the loading view's error state.
 */
package com.ralrito.hitv.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.common.ui.widget.ViewPagerFragment;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.data.TopicObject;
import com.ralrito.hitv.index.adapter.IndexFragmentAdapter;
import com.ralrito.hitv.index.adapter.IndexItem;
import com.ralrito.hitv.index.header.DiscoverHeader;
import com.ralrito.hitv.index.header.IndexBaseHeader;
import com.ralrito.hitv.index.header.IndexHeader;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.IndexList;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends ViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, LoadingView.LoadingViewListener {

    public static final int INDEX_TYPE_HOME = 0;
    public static final int INDEX_TYPE_DISCOVER = 1;

    private PTRRecycleLoadingLayout loadingLayout;
    private IndexFragmentAdapter adapter;

    /**
     * This is the same list object passed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<IndexItem> items = new ArrayList<>();
    private IndexBaseHeader header;
    private int indexType;

    /**
     * The headers read these two lists through getBannerData and getWebAppData, and click handlers
     * index into them, so they are also kept as fixed objects that are only cleared and refilled.
     */
    private ArrayList<ArticleObject> bannerList = new ArrayList<>();
    private ArrayList<ArticleObject> webAppList = new ArrayList<>();

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadIndexList(true);
    }

    @Override
    public void onClickLoadingViewRetry() {
        // Retry passes false and lazyLoad or refresh pass true, but loadIndexList currently does
        // the same thing for both values.
        loadIndexList(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lib_index_fragment, null);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments indexType keeps its default of 0, which is INDEX_TYPE_HOME.
            indexType = args.getInt("index");
        }

        loadingLayout = (PTRRecycleLoadingLayout) rootView.findViewById(R.id.ptr_fragment_index);
        loadingLayout.setLoadingViewListener(this);
        loadingLayout.setOnRefreshListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        adapter = new IndexFragmentAdapter(getContext(), items);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Span sizes come from the items themselves: on a grid of 2 columns, SPAN_FULL
                // takes a whole row and SPAN_HALF takes half, so articles sit two per row.
                return items.get(i).getSpanSize();
            }
        });
        loadingLayout.recyclerView.setLayoutManager(layoutManager);
        loadingLayout.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                IndexItem item = items.get(i);
                // Topic rows, including the blank spacer rows, go to onStatusMessage with their
                // category key. Every other row opens its article.
                if (item.getItemType() == IndexItem.TYPE_TOPIC) {
                    onStatusMessage(item.categoryKey);
                } else {
                    openArticle( item.article );
                }
            }
        });

        resetFlags();

        return rootView;
    }

    private void resetFlags() {
        // Existing headers are removed first so that calling this again does not stack a second
        // header. Types other than home and discover get no header, and header then stays null.
        adapter.removeAllHeaderView();

        if (indexType == INDEX_TYPE_HOME) {
            header = new IndexHeader(getContext()) {
                @Override
                protected void onBannerClick(int index) {
                    openArticle( bannerList.get(index) );
                }

                @Override
                protected List<ArticleObject> getBannerData() {
                    return bannerList;
                }
            };
            adapter.addHeaderView(header);
        } else if (indexType == INDEX_TYPE_DISCOVER) {
            header = new DiscoverHeader(getContext()) {
                @Override
                protected void onBannerClick(int index) {
                    openArticle( bannerList.get(index) );
                }

                @Override
                protected void onWebAppClick(int index) {
                    openArticle( webAppList.get(index) );
                }

                @Override
                protected List<ArticleObject> getBannerData() {
                    return bannerList;
                }

                @Override
                protected List<ArticleObject> getWebAppData() {
                    return webAppList;
                }
            };
            adapter.addHeaderView(header);
        }
    }

    @Override
    public void onRefresh() {
        loadIndexList(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the home and discover types record a page-show event; any other type records
        // nothing.
        if (indexType == INDEX_TYPE_HOME) {
            StatisticsUtils.getInstance().insert(getActivity(), StatisticsEventCodes.HOME_PAGE_SHOW, "");
        } else if (indexType == INDEX_TYPE_DISCOVER) {
            StatisticsUtils.getInstance().insert(getActivity(), StatisticsEventCodes.DISCOVER_PAGE_SHOW, "");
        }
    }

    private void loadIndexList(boolean showLoadingIndicator) {
        // Both callbacks end up in code that checks loadingLayout for null first, so a response
        // that arrives while the view has not been created is ignored.
        HiTVNetwork.getDefault().getIndexList(indexType, new HiTVNetworkNonTokenResult<IndexList>() {
            @Override
            public void onRequestSuccess(IndexList result) {
                onIndexListLoaded(result, showLoadingIndicator);
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                showError(errorMsg);
            }
        });
    }

    private void showError(String msg) {
        if (loadingLayout != null) {
            loadingLayout.loadingView.showError("载入失败", msg, true);
            loadingLayout.stopRefreshing();
        }
    }

    public static IndexFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The key "index" must match the key read in onCreateView.
        args.putInt("index", type);

        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void openArticle(ArticleObject article) {
        ArticleActionDispatcher.getInstance().handleArticle(getContext(), article);
    }

    private void onIndexListLoaded(IndexList result, boolean showLoadingIndicator) {
        if (loadingLayout != null) {
            // The list fill, adapter notify and header refresh run in this order, so the header
            // reads the updated banner lists. If the status code is not 0, the old data is kept,
            // but the loading state is still cleared.
            populateItems(result);
            adapter.notifyDataSetChanged();
            if (header != null) {
                header.refresh();
            }
            loadingLayout.hideLoading();
            loadingLayout.stopRefreshing();
        }
    }

    private void populateItems(IndexList result) {
        if (result.status.code == 0) {
            bannerList.clear();
            bannerList.addAll(result.banner_list);

            webAppList.clear();
            webAppList.addAll(result.webapp_list);

            items.clear();
            // Each topic with items becomes a full-width title row, then one half-width row per
            // article, then a full-width spacer topic row with a null title. For example, 3
            // articles give title, a1 and a2 sharing a row, a3 alone, then the spacer. Topics
            // whose item list is null or empty add no rows.
            for(TopicObject topic : result.category_list){
                if (topic.item_list != null && !topic.item_list.isEmpty()) {
                    items.add(new IndexItem(topic.category_title, topic.category_key, IndexItem.SPAN_FULL));
                    for(ArticleObject article : topic.item_list){
                        items.add(new IndexItem(article, IndexItem.SPAN_HALF));
                    }
                    items.add(new IndexItem(null, null, IndexItem.SPAN_FULL));
                }
            }
        }
    }

    private void onStatusMessage(String status_category_key){

    }
}
