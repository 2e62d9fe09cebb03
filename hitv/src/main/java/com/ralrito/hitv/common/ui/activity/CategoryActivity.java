/*
 * Shows a paged list of articles in one category, either as text rows or as a two-column image
 * grid, chosen by the style extra. loadData fetches pages of PAGE_SIZE through HiTVNetwork. A
 * reset load clears the list and restarts at page 0; it is used for the first load, the retry
 * button and pull-to-refresh. Load-more instead requests the next page. appendArticles adds the
 * results, advances the page counter and tells the adapter whether more pages may exist. Tapping
 * an item hands the article to ArticleActionDispatcher.
 */
package com.ralrito.hitv.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.RequestStatus;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.CategoryListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryActivity extends ToolbarSubActivity implements LoadingView.LoadingViewListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final int STYLE_LINEAR = 0;
    private static final int STYLE_GRID = 1;

    /**
     * Items requested per page. A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 14;

    private BaseQuickAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<ArticleObject> articles = new ArrayList<>();
    private String categoryKey;
    private int listStyle;
    /**
     * Zero-based page index of the next request. It advances only after a non-empty result.
     */
    private int page = 0;
    private String categoryTitle = "";
    private PTRRecycleLoadingLayout loadingLayout;

    /**
     * The title travels under EXTRA_CATEGORY_STYLE and the style under EXTRA_KEY_STYLE. start and
     * onCreate must keep using the same keys.
     */
    private static final String EXTRA_CATEGORY_KEY = "category_key";
    private static final String EXTRA_KEY_STYLE = "key_style";
    private static final String EXTRA_CATEGORY_STYLE = "category_style";
    private TextView titleView;
    private ImageView backButton;

    /**
     * Builds the layout manager and adapter for the chosen style over the shared articles list.
     * New items appear by adding to that list and notifying the adapter.
     */
    private void initList() {
        loadingLayout = (PTRRecycleLoadingLayout) findViewById(R.id.ptr_activity_category);
        loadingLayout.setLoadingViewListener(this);
        loadingLayout.setOnRefreshListener(this);

        if (listStyle == STYLE_LINEAR) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            adapter = new TextArticleAdapter(articles);
        } else if (listStyle == STYLE_GRID) {
            layoutManager = new GridLayoutManager(this, 2);
            adapter = new GridArticleAdapter(this, articles);
        }
        loadingLayout.recyclerView.setLayoutManager(layoutManager);
        loadingLayout.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter and this activity share one list, so the clicked position indexes
                // articles directly.
                ArticleObject article = articles.get(position);
                openArticle(article);
            }
        });
        adapter.setOnLoadMoreListener(this, loadingLayout.recyclerView);
        adapter.setLoadMoreView(new LoadMoreFooter());
    }

    @Override
    protected String getActivityDefaultTitle() {
        return categoryTitle;
    }

    /**
     * Binds the title and back button found in this layout. Back finishes the activity.
     */
    @Override
    protected void initToolbar() {
        titleView = (TextView) findViewById(R.id.text_webview_toolbar_title);
        backButton = (ImageView) findViewById(R.id.btn_webview_toolbar_back);

        titleView.setText(categoryTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClickLoadingViewRetry() {
        loadData(true, false);
    }


    /**
     * Extras are read before initList because it chooses the adapter by listStyle. A missing style
     * extra defaults to the linear list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryKey = getIntent().getStringExtra(EXTRA_CATEGORY_KEY);
        listStyle = getIntent().getIntExtra(EXTRA_KEY_STYLE, 0);
        categoryTitle = getIntent().getStringExtra(EXTRA_CATEGORY_STYLE);
        setContentView(R.layout.lib_common_activity_category);
        initList();
        loadData(true, false);
    }

    /**
     * Load-more keeps the current list and requests the page after the last one appended.
     */
    @Override
    public void onLoadMoreRequested() {
        loadData(false, false);
    }

    @Override
    public void onRefresh() {
        loadData(true, true);
    }


    public static void start(Context context, String categoryKey, String categoryTitle, int style) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY_KEY, categoryKey);
        intent.putExtra(EXTRA_KEY_STYLE, style);
        intent.putExtra(EXTRA_CATEGORY_STYLE, categoryTitle);
        context.startActivity(intent);
    }

    /**
     * reset clears the list and restarts at page 0 before the request. pullRefresh only decides
     * whether the swipe spinner must be stopped afterwards.
     */
    private void loadData(final boolean reset, final boolean pullRefresh) {
        if (reset) {
            page = 0;
            articles.clear();
            adapter.notifyDataSetChanged();
        }

        HiTVNetwork.getDefault().getCategoryList(categoryKey, page, PAGE_SIZE, new HiTVNetworkNonTokenResult<CategoryListInfo>() {
            @Override
            public void onRequestSuccess(CategoryListInfo object) {
                RequestStatus status = object.status;
                // A non-zero status code is handled exactly like a network failure, by calling
                // onRequestError with that code.
                if (status.code == 0) {
                    appendArticles(reset, pullRefresh, object.item_list);
                } else {
                    onRequestError(status.code, status.message);
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                // A failed reset load replaces the list area with the retryable error view. A
                // failed load-more only marks the footer as failed and keeps the loaded items.
                if (reset) {
                    if (pullRefresh) {
                        loadingLayout.swipeRefreshLayout.setRefreshing(false);
                    }
                    loadingLayout.loadingView.showError(true);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }


    /**
     * Items are appended before the emptiness check, so the empty view appears only when both the
     * old list and this page are empty.
     */
    private void appendArticles(boolean reset, boolean pullRefresh, List<ArticleObject> newArticles) {
        articles.addAll(newArticles);
        // On an empty result the page counter and the load-more state are left unchanged.
        if (articles.isEmpty()) {
            if (pullRefresh) {
                loadingLayout.swipeRefreshLayout.setRefreshing(false);
            }
            String info = "暂无文章";
            loadingLayout.loadingView.showInfo("无结果", info, R.mipmap.ico_loading_empty, false);
        } else {
            if (reset) {
                if (pullRefresh) {
                    Toast.makeText(this, "刷新成功", Toast.LENGTH_SHORT).show();
                    loadingLayout.swipeRefreshLayout.setRefreshing(false);
                } else {
                    loadingLayout.loadingView.dismiss(true);
                }
            }
            // Example: with PAGE_SIZE 14, a page of 14 items completes load-more and allows
            // another request, while a page of 9 items ends it.
            if (newArticles.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
            // The next request asks for the following page. After a first page of 14 items, page
            // becomes 1.
            ++page;
            adapter.notifyDataSetChanged();
        }
    }

    private class TextArticleAdapter extends BaseQuickAdapter<ArticleObject, BaseViewHolder> {


        private TextArticleAdapter(List<ArticleObject> data) {
            super(R.layout.lib_common_item_category_text, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ArticleObject item) {
            // create_time is in seconds. The long literal 1000L makes the multiplication
            // long-valued, since 1500000000 × 1000 would not fit in an int. The date is formatted
            // in the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
            String mTime = formatter.format(new Date(item.create_time * 1000L));

            baseViewHolder.setText(R.id.text_item_category_normal_title, item.title);
            baseViewHolder.setText(R.id.text_item_category_normal_date, mTime);
            baseViewHolder.setText(R.id.text_item_category_normal_info, item.info);
        }
    }

    private class GridArticleAdapter extends BaseQuickAdapter<ArticleObject, BaseViewHolder> {

        private Context context;
        private int itemWidth;
        private int itemHeight;

        /**
         * Sizes each cell once: the width is half of the screen width minus 32 dp, and the height
         * is 56% of the width. Example: a 1080 px screen where 32 dp is 96 px gives width 492 and
         * height 275 after integer division.
         */
        private GridArticleAdapter(Context context, List<ArticleObject> data) {
            super(R.layout.lib_common_item_category_image, data);
            this.context = context;
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            itemWidth = (screenWidth - DisplayUtils.dp2px(context, 32.0F)) / 2;
            itemHeight = itemWidth * 56 / 100;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ArticleObject item) {
            ImageView imageView = baseViewHolder.getView(R.id.img_item_category_article);
            // The layout params are overwritten on every bind, so recycled views keep the computed
            // size.
            imageView.getLayoutParams().width = itemWidth;
            imageView.getLayoutParams().height = itemHeight;
            // Glide shows the placeholder until the thumbnail loads.
            Glide.with(context).load(item.thumb).apply(new RequestOptions().placeholder(R.mipmap.img_loading_placeholder)).into(imageView);

            baseViewHolder.setText(R.id.text_item_category_article_title, item.title);
            baseViewHolder.setText(R.id.text_item_category_article_info, item.info);
        }
    }

    /**
     * Footer layout for the adapter's load-more states. No separate end view id is supplied.
     */
    private class LoadMoreFooter extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.lib_common_load_more_view;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return 0;
        }
    }

    /**
     * Delegates to the shared dispatcher. Its boolean result is not used here.
     */
    private void openArticle(ArticleObject article) {
        ArticleActionDispatcher.getInstance().handleArticle(this, article);
    }
}
