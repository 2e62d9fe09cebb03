/*
 * Shows integrated search results for a keyword passed in the intent. onCreate wires the
 * pull-to-refresh layout and calls loadResults. Pull-to-refresh and the loading view's retry
 * button also call loadResults with the same keyword. The client's callback goes to showResults or
 * showError, and both update the loading view and stop the refresh spinner. Results are copied
 * into a list shared with the adapter, and a tap on a video entry opens it through
 * ArticleActionDispatcher.
 */
package com.ralrito.hitv.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.data.SearchIntegrationObject;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.SearchIntegration;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

import java.util.ArrayList;

public class SearchResultActivity extends ToolbarSubActivity implements SwipeRefreshLayout.OnRefreshListener, LoadingView.LoadingViewListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * start writes the keyword under this key and onCreate reads it back, so both must use the
     * same key.
     */
    private static final String EXTRA_SEARCH_KEYWORD = "search_keyword";

    private PTRRecycleLoadingLayout loadingLayout;
    private SearchResultAdapter resultAdapter;
    /**
     * Replaced in onCreate by the intent extra, which is null if start was bypassed and no extra
     * was set.
     */
    private String keyword = "";
    /**
     * Backing list of resultAdapter, so item positions from clicks index straight into it.
     */
    private ArrayList<SearchIntegrationObject> results = new ArrayList<>();

    @Override
    public void onClickLoadingViewRetry() {
        loadResults( keyword, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_search_result);
        keyword = getIntent().getStringExtra( EXTRA_SEARCH_KEYWORD);
        resultAdapter = new SearchResultAdapter(results);
        loadingLayout = (PTRRecycleLoadingLayout) findViewById( R.id.ptr_search_result);
        loadingLayout.setLoadingViewListener( this);
        loadingLayout.setOnRefreshListener( this);
        loadingLayout.setAdapter( resultAdapter);
        // Adds 8dp of empty space below the last item, and clipping keeps rows from drawing into
        // that padding.
        loadingLayout.recyclerView.setPadding(0,0,0, DisplayUtils.dp2px( this,8.0F));
        loadingLayout.recyclerView.setClipToPadding( true);
        resultAdapter.setOnItemClickListener( this);
        loadResults( keyword, true);
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_21,keyword);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openItem(position);
    }

    @Override
    public void onRefresh() {
        loadResults( keyword, true);
    }

    public static void start(Context callerContext, String keyword){
        Intent intent = new Intent( callerContext, SearchResultActivity.class);
        intent.putExtra( EXTRA_SEARCH_KEYWORD, keyword);
        callerContext.startActivity(  intent);
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "搜索结果";
    }

    /**
     * Shows the request's error message under a fixed heading and stops the refresh spinner. The
     * null check skips this if the layout was never set.
     */
    private void showError( String msg){
        if( loadingLayout != null){
            loadingLayout.loadingView.showError( "载入失败", msg, true);
            loadingLayout.stopRefreshing();
        }
    }

    private void showResults(final ArrayList<SearchIntegrationObject> items, boolean isExplicitFresh){
        if( loadingLayout != null){
            // An empty response leaves the previous results in place. The no-results info is shown
            // only when isExplicitFresh is true, which every current caller passes.
            if( items.size() == 0){
                if( isExplicitFresh) {
                    loadingLayout.loadingView.showInfo(
                            "无结果",
                            "没有找到关于 " + keyword + " 的内容",
                            R.mipmap.ico_loading_empty,
                            false);
                }
                loadingLayout.stopRefreshing();
            }else {
                // Replaces the contents rather than the list object, because the adapter holds
                // this instance. For example, five returned items leave exactly five rows.
                results.clear();
                results.addAll( items);
                // setKeyword calls notifyDataSetChanged, and that is the only redraw after the
                // list is replaced here.
                resultAdapter.setKeyword( keyword);
                loadingLayout.hideLoading();
                loadingLayout.stopRefreshing();
            }
        }
    }

    private void openItem(int position){
        SearchIntegrationObject item = results.get( position);
        // Every tap is logged with the item's video_id, but only entries whose action is "video"
        // open anything.
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_34,item.data.video_id);
        if( item.action.equals( "video")){
            ArticleActionDispatcher.getInstance().openSearchVideo( this, item.data);
        }
    }

    private void loadResults( final String keyword, final boolean isExplicitFresh){
        // Stored so that later refresh and retry calls search the same keyword. The callbacks
        // capture isExplicitFresh for the showResults call.
        this.keyword = keyword;
        HiTVClient.getInstance().getSearchIntegration(
                this.keyword,
                new HiTVNetworkNonTokenResult<SearchIntegration>(){
                    @Override
                    public void onRequestSuccess(SearchIntegration result) {
                        showResults( result.result, isExplicitFresh);
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        showError(msg);
                    }
                }
        );
    }
}
