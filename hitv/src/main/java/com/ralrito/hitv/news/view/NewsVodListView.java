/*
 * Shows one day of a channel's news, fetched through HiTVNetwork, with a date header, a date
 * picker and a loading view, and tracks one selected item. configure sets the channel, mode,
 * selected video and start date, then loads. If that first load finds an empty day, the view steps
 * back one day at a time, up to seven days; loads from the picker or from retry report an empty
 * day at once. In video mode a loaded list selects the configured video or the first item, and
 * playNext moves forward until the list listener is told the end is reached. The year, month, day
 * and week fields are shared by the title, the request and the click callback.
 */
package com.ralrito.hitv.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.ui.widget.DateTimePicker;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DateUtils;
import com.ralrito.hitv.common.ui.widget.HiTVDatePicker;
import com.ralrito.hitv.common.ui.widget.HiTVLoadingView;
import com.ralrito.hitv.data.NewsObject;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.NewsListInfo;
import com.ralrito.hitv.news.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 回看的新闻列表
 */
public class NewsVodListView extends LinearLayout {

    private static final String TAG = "NewsVodListView";
    private TextView dateTitle;
    private TextView datePickerText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Reads selectedVideoId on every bind to colour the selected title, so a change of selection
     * must be followed by notifyDataSetChanged.
     */
    private NewsAdapter adapter;
    private HiTVLoadingView loadingView;
    private LinearLayout pickDateLayout;
    private RelativeLayout dateLayout;
    private NewsClickListener newsClickListener;
    private NewsListListener listListener;
    /**
     * The adapter's data list. It is cleared and refilled in place, never replaced, so the adapter
     * keeps seeing the same list.
     */
    private List<NewsObject> newsList = new ArrayList<>();
    /**
     * year, month and day are zero-padded strings from "yyyy-MM-dd", or the parts of the
     * configured date as given. week is set with them, from the same date.
     */
    private String year, month, day, week;
    /**
     * Kept so that the picker and the retry button can reload the same channel.
     */
    private String channelId;
    // 当前选中的视频
    private String selectedVideoId;
    // 当前选中的条目
    private int position;
    // 模式：选择日期、点随了回看
    private int mode;
    /**
     * MODE_DATE resets the date to today in configure and passes the date string with clicks.
     * MODE_VIDEO selects an item after each load. Any other value does neither.
     */
    public static final int MODE_DATE = 2;
    public static final int MODE_VIDEO = 5;

    /**
     * Created on the first showDatePicker call and reused afterwards.
     */
    private HiTVDatePicker datePicker;
    /**
     * Days stepped back from the configured date without finding news. At MAX_DAYS_BACK an empty
     * day shows "无新闻" instead of stepping back again.
     */
    private int daysBack;
    /**
     * With 7, a configured start day with no news is checked along with seven earlier days, eight
     * requests in all, before 无新闻 is shown.
     */
    private static final int MAX_DAYS_BACK = 7;


    public interface NewsClickListener {
        void onNewsClick(NewsObject news, String dateString);
    }

    public interface NewsListListener {
        /**
         * 播放到了最后一个
         */
        void onReachEnd();

        /**
         * 加载失败
         */
        void onLoadFailed();
    }

    public NewsVodListView(Context context) {
        super(context);
        initView(context);
        // Sets the date fields to today so the title and the picker have a date before configure
        // runs.
        initToday();
    }

    public NewsVodListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initToday();
    }

    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new HiTVDatePicker(getContext());
        }
        // Moves the calendar to the last millisecond of today and passes that time to the picker
        // together with the current date fields.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        datePicker.showDatePicker(year, month, day, calendar.getTimeInMillis(),
                new DateTimePicker.OnPickerClickListener() {
                    @Override
                    public void onClickConfirm(String newYear, String newMonth, String newDay, String newWeek) {
                        year = newYear;
                        month = newMonth;
                        day = newDay;
                        week = newWeek;
                        // Loads with isReportEmpty true, so an empty picked day shows 无新闻 instead
                        // of stepping back.
                        showLoading();
                        loadNews(channelId, true);
                    }
                });
    }

    /**
     * 获取前一天的新闻
     */
    private void getPrevDateNews() {
        // The calendar keeps the current time of day, and only the date is replaced. The month
        // field is 1-based but Calendar months are 0-based, hence the minus one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

        // 前一天日期
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar handles month and year rollover; for example, the first day of a month steps
        // back to the last day of the previous month. Formatting with yyyy-MM-dd gives zero-padded
        // parts such as 02.
        String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

        // 拆分日期
        String[] dataList = lastDate.split("-");
        year = dataList[0];
        month = dataList[1];
        day = dataList[2];
        week = DateUtils.weekOfyyyyMMdd(year + month + day, "周");

        // 加载数据
        daysBack++;
        // Loads with isReportEmpty false, so stepping back continues until news is found or
        // daysBack reaches MAX_DAYS_BACK.
        loadNews(channelId, false);
        Log.e(TAG, "getPrevDateNews: " + lastDate + ".." + year + ".." + month + ".." + day);
    }

    public void setDateLayoutVisible(boolean visible) {
        pickDateLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNewsListViewListener(NewsListListener listener) {
        this.listListener = listener;
    }

    public void setOnNewsClickListener(NewsClickListener listener) {
        this.newsClickListener = listener;
    }

    /**
     * 更新日期头
     */
    private void updateDateTitle() {
        // Reads the shared date fields, so they must be set before loadNews calls this.
        String dateString = year + "年" + month + "月" + day + "日  " + week;
        dateTitle.setText(dateString);
    }

    private void initToday() {
        // 获取所有信息：日期，星期几
        Calendar calendar = Calendar.getInstance();
        // 获取日期
        Date date = calendar.getTime();
        // 根据日期设置
        calendar.setTime(date);

        // 转换日期并拆分
        String dataTimeString = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(date.getTime()));
        // Formatting and then splitting gives zero-padded parts, the same form getPrevDateNews
        // produces.
        String[] dataList = dataTimeString.split("-");
        year = dataList[0];
        month = dataList[1];
        day = dataList[2];

        // 获取星期几
        String yyyy_mm_dd = year + month + day;
        week = DateUtils.weekOfyyyyMMdd(yyyy_mm_dd, "周");
    }

    /**
     * 播放下一条
     */
    public void playNext() {
        // Advances only within the loaded list. At the last item, or with an empty list,
        // onReachEnd fires instead.
        if (position < newsList.size() - 1) {
            selectNews(position + 1);
        } else {
            if (listListener != null) {
                // 播放到了最后一个
                listListener.onReachEnd();
            }
        }
    }

    public void showLoading() {
        loadingView.showLoading();
    }


    private void initView(Context context) {
        // In the layout editor preview nothing is inflated, and the view fields stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.lib_news_vod_view_vod_list, this);

        dateLayout = findViewById(R.id.layout_lib_news_date);
        pickDateLayout = findViewById(R.id.layout_btn_pick_date);
        datePickerText = findViewById(R.id.text_lib_news_date_picker);
        dateTitle = findViewById(R.id.text_lib_news_date_vod_list_view);
        loadingView = findViewById(R.id.loadview_lib_news_void_list_view);
        recyclerView = findViewById(R.id.recyclerview_lib_news_vod_list_view);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new NewsAdapter(newsList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Tapping a row goes through the same selectNews path as automatic selection, so the click
        // listener is notified either way.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectNews(position);
            }
        });

        loadingView.setLoadingViewListener(new LoadingView.LoadingViewListener() {
            @Override
            public void onClickLoadingViewRetry() {
                // Retry reloads the current date with isReportEmpty true, so an empty day shows
                // 无新闻 instead of stepping back.
                loadNews(channelId, true);
            }
        });

        pickDateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * @param channelId       频道id
     * @param videoId         选中的ID
     */
    public void configure(String channelId, @Nullable String videoId, int mode, String initializedDate) {
        this.mode = mode;

        this.channelId = channelId;
        this.selectedVideoId = videoId;
        // Resets the step-back count so each configure gets the full MAX_DAYS_BACK budget.
        daysBack = 0;
        // In date mode the date first resets to today. In other modes the earlier date fields stay
        // unless initializedDate overrides them.
        if (this.mode == MODE_DATE) {
            // 当前时间
            initToday();
        }

        // initializedDate needs at least three dash-separated numeric parts. The parts are stored
        // as given, while week is computed from a zero-padded yyyyMMdd string built from them.
        if (!TextUtils.isEmpty(initializedDate)) {
            // 需要配置日期的
            String[] dataList = initializedDate.split("-");
            year = dataList[0];
            month = dataList[1];
            day = dataList[2];
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            week = DateUtils.weekOfyyyyMMdd(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()), "周");
        }
        // The first load steps back on empty days instead of reporting them.
        loadNews(channelId, false);
    }

    /**
     * Updates the title first, so it shows the date being requested. With isReportEmpty true an
     * empty result shows "无新闻"; with false the previous day is loaded instead, up to
     * MAX_DAYS_BACK days back.
     */
    public void loadNews(String channelId, final boolean isReportEmpty) {
        // 日期
        updateDateTitle();
        // 配置视频
        this.channelId = channelId;
        Log.e(TAG, "refreshData: " + channelId + " / " + year + month + day);
        // 使用接口：新闻列表接口
        HiTVNetwork.getDefault().getNewsList(channelId, year, month, day,
                new HiTVNetworkNonTokenResult<NewsListInfo>() {
                    @Override
                    public void onRequestSuccess(NewsListInfo info) {
                        // onNewsLoaded reads the size of the list, so the result list must be
                        // non-null.
                        onNewsLoaded(info.result, isReportEmpty);
                    }

                    @Override
                    public void onRequestError(int errorCode, String error) {
                        // A failed request shows the error state with retry and reports
                        // onLoadFailed. It does not step back a day.
                        loadingView.showError(true);

                        if (listListener != null) {
                            listListener.onLoadFailed();
                        }

                        Log.e(TAG, "onRequestError: " + errorCode);
                    }
                });
    }

    protected void onNewsLoaded(List<NewsObject> dataList, boolean isReportEmptyToParent) {
        // An empty day either ends in the empty state or steps back. For example, a load begun by
        // configure with daysBack already at 7 shows 无新闻 instead of stepping back an eighth time.
        if (dataList.size() == 0) {
            // 没有数据：要去加载前一天的数据
            if (isReportEmptyToParent || daysBack == MAX_DAYS_BACK) {
                // 显示 空 view
                // 如果 是刷新过来的，就 显示空
                loadingView.showInfo("无新闻", "", R.mipmap.ico_loading_empty, false);
                // Empty results report onLoadFailed in the same way as network errors.
                if (listListener != null) {
                    listListener.onLoadFailed();
                }
            } else {
                // 如果 是默认加载过来的，就 去读 前一天的数据
                getPrevDateNews();
            }
            return;
        }
        newsList.clear();
        newsList.addAll(dataList);
        adapter.notifyDataSetChanged();
        // 消除loading
        loadingView.dismiss(true);

        // 选中首个
        if (mode == MODE_VIDEO) {
            // Looks up the configured video by id. If that id is not in this day's list, nothing
            // is selected; with no video id, the first item is selected.
            if (!TextUtils.isEmpty(selectedVideoId)) {
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).video_id.equals(selectedVideoId)) {
                        selectNews(i);
                        // Scrolls so the preselected row is visible.
                        layoutManager.scrollToPosition(i);
                        break;
                    }
                }
            } else {
                selectNews(0);
            }
        }
    }

    /**
     * 点击新闻之后
     *
     * @param position 点击
     */
    private void selectNews(int position) {
        Log.e(TAG, "onNewsItemClick: pos = " + position);
        // position drives playNext and selectedVideoId drives the row highlight in NewsAdapter, so
        // both are set before the redraw.
        this.position = position;
        NewsObject news = newsList.get(position);
        this.selectedVideoId = news.video_id;
        adapter.notifyDataSetChanged();
        if (newsClickListener != null) {
            // Date mode passes the current shared date as year-month-day. After a step back, this
            // is the day the news was loaded from.
            if (mode == MODE_DATE) {
                newsClickListener.onNewsClick(news, year + "-" + month + "-" + day);
            } else {
                newsClickListener.onNewsClick(news, null);
            }
        }
    }

    /**
     * Does nothing if the picker was never created or is not showing.
     */
    public void dismissDatePicker() {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
    }

    /**
     * An inner class so that convert can read selectedVideoId. The selected row's title gets
     * colour cc; all other rows get text_level_1.
     */
    private class NewsAdapter extends BaseQuickAdapter<NewsObject, BaseViewHolder> {
        public NewsAdapter(List<NewsObject> data) {
            super(R.layout.lib_news_vod_item_news, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsObject item) {
            helper.setText(R.id.text_lib_news_vod_item_news_title, item.news_title);
            if (TextUtils.equals(item.video_id, selectedVideoId)) {
                helper.setTextColor(R.id.text_lib_news_vod_item_news_title, ContextCompat.getColor(NewsVodListView.this.getContext(), R.color.cc));
            } else {
                helper.setTextColor(R.id.text_lib_news_vod_item_news_title, ContextCompat.getColor(NewsVodListView.this.getContext(), R.color.text_level_1));
            }
        }
    }
}
