/*
 * Shows a day-by-day programme schedule as two linked vertical lists: a date column and a
 * programme list whose day headers stick to the top while scrolling. setDataSource flattens the
 * day lists in reverse order into one items list of headers and programmes. It also builds a dates
 * list whose entries record each header's index in items. Tapping a date scrolls the programme
 * list to that header, and a change of pinned header marks the matching date as selected, so both
 * paths share items, dates and the selected flags. The host supplies mode, the current programme's
 * begin time and date, and click and retry handling through VideoListViewListener; without a
 * listener, setDataSource does no initial scroll.
 */
package com.ralrito.hitv.media.live.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DateUtils;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.data.PlaybillListObject;
import com.ralrito.hitv.data.PlaybillObject;
import com.ralrito.hitv.media.R;
import com.oubowu.stickyitemdecoration.StickyHeadContainer;
import com.oubowu.stickyitemdecoration.StickyItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通直播节目单列表
 *
 */
public class LiveNormalListView extends FrameLayout {

    private LoadingView loadingView;
    private RecyclerView programRecyclerView;
    private LinearLayoutManager programLayoutManager;
    private ProgramAdapter programAdapter;
    private RecyclerView dateRecyclerView;
    private DateAdapter dateAdapter;

    /**
     * Flat adapter data: each day adds one header item followed by its programmes. programAdapter
     * holds this same list object, so it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<PlaybillItem> items = new ArrayList<>();
    /**
     * While true, the sticky-header callback leaves date selection alone, and the scroll listener
     * resyncs the selection once scrolling stops.
     */
    private boolean awaitingScrollIdle = false;
    /**
     * One entry per day, in the same order as the headers in items; each entry stores its header's
     * index in items.
     */
    private List<PlaybillDateItem> dates = new ArrayList<>();
    /**
     * Index in items of the first programme with can_play == 2 found by setDataSource; a later
     * load with no such programme leaves the old value, since it is not reset.
     */
    private int livingPosition = 0;
    /**
     * Items index of the header currently pinned at the top, written by the sticky callback.
     */
    private int currentHeaderIndex = 0;
    /**
     * Index into dates of the last tapped date, checked when scrolling comes to rest.
     */
    private int selectedDateIndex = 0;
    /**
     * Items index last passed to scrollToProgram, read by getCurrentPlaybillInfo.
     */
    private int currentIndex = 0;

    public VideoListViewListener listener;

    public void setVideoListViewListener(VideoListViewListener listener) {
        this.listener = listener;
    }

    public LiveNormalListView(Context context) {
        super(context);
        initView(context);
    }

    public LiveNormalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public PlaybillObject getCurrentPlaybillInfo() {
        // Yields null when currentIndex points at a header row, and throws when items is shorter
        // than currentIndex, for example after showError.
        PlaybillItem playbillItem = items.get(currentIndex);
        return playbillItem.getPlaybill();
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated, so every view field stays null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lib_media_live_view_normal_list, this);

        loadingView = findViewById(R.id.view_video_list_loadingview);

        dateRecyclerView = findViewById(R.id.playbill_date_rv);
        programRecyclerView = findViewById(R.id.playbill_program_rv);
        StickyHeadContainer stickyHeadContainer = findViewById(R.id.playbill_stickyhead);
        // Final so the anonymous callback can write the pinned header's text.
        final TextView headerTextView = (TextView) stickyHeadContainer.findViewById(R.id.text_recycleview_header_default);

        stickyHeadContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int index) {
                // index is the items position of the pinned header; its title is copied into the
                // pinned view.
                String title = items.get(index).getTitle();
                headerTextView.setText(title);

                currentHeaderIndex = index;
                // While a scroll is pending, only the header text and currentHeaderIndex change;
                // date selection waits for the idle state.
                if (awaitingScrollIdle) {
                    return;
                }
                // 选中与当前吸顶标题对应的日期
                for (int i = 0; i < dates.size(); i++) {
                    PlaybillDateItem dateItem = dates.get(i);
                    // Header positions are unique, so at most one date matches: a pinned header at
                    // index 9 selects the date whose position is 9 and scrolls the date column to
                    // it.
                    if (dateItem.getPosition() == index) {
                        dateItem.setSelected(true);
                        dateRecyclerView.scrollToPosition(i);
                    } else {
                        dateItem.setSelected(false);
                    }
                }
                // Rebinds every date row so that both the old and the new selection are redrawn.
                dateAdapter.notifyDataSetChanged();
            }
        });

        programLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        programRecyclerView.setLayoutManager(programLayoutManager);
        // Rows of type ITEM_TYPE_HEADER are the ones pinned into stickyHeadContainer.
        programRecyclerView.addItemDecoration(new StickyItemDecoration(stickyHeadContainer, PlaybillItem.ITEM_TYPE_HEADER));

        programAdapter = new ProgramAdapter(items);
        programRecyclerView.setAdapter(programAdapter);
        programRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // position is an items index; header rows carry no playbill, so taps on them
                    // are ignored.
                    PlaybillItem item = items.get(position);
                    PlaybillObject playbill = item.getPlaybill();
                    if (playbill != null) {
                        listener.onProgramClicked(position, playbill);
                    }
                }
            }
        });

        programRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (awaitingScrollIdle && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    awaitingScrollIdle = false;
                    // If the first visible row is the tapped date's own header, that selection
                    // stands; otherwise the selection moves to the date of the header now pinned.
                    int pos = programLayoutManager.findFirstVisibleItemPosition();

                    PlaybillDateItem dateItem = dates.get(selectedDateIndex);
                    if(dateItem.getPosition() == pos) {
                        return;
                    }
                    for (PlaybillDateItem i : dates) {
                        i.setSelected(i.getPosition() == currentHeaderIndex);
                    }
                    dateAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        dateRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        dateAdapter = new DateAdapter(dates);
        dateRecyclerView.setAdapter(dateAdapter);
        dateRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for the idle check in the scroll listener.
                selectedDateIndex = position;
                // Any running fling is stopped first so that it cannot carry the list past the
                // jump target.
                programRecyclerView.stopScroll();
                int index = dates.get(position).getPosition();
                // Offset 0 puts the day's header flush with the top; for example, a date whose
                // position is 6 brings items[6] to the top.
                programLayoutManager.scrollToPositionWithOffset(index, 0);
                // Keeps the layout anchored at the top rather than at the last item.
                programLayoutManager.setStackFromEnd(false);

                // Selection is matched by header position, the same rule the sticky callback uses.
                for (PlaybillDateItem i : dates) {
                    i.setSelected(i.getPosition() == index);
                }
                dateAdapter.notifyDataSetChanged();
            }
        });

        // A retry tap on the loading or error view is passed to the host.
        loadingView.setLoadingViewListener(new LoadingView.LoadingViewListener() {
            @Override
            public void onClickLoadingViewRetry() {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * 视频详情界面节目单列表
     *
     */
    private class ProgramAdapter extends BaseMultiItemQuickAdapter<PlaybillItem, BaseViewHolder> {

        /**
         * Registers one layout per row type; the type of each row comes from
         * PlaybillItem.getItemType.
         */
        private ProgramAdapter(List<PlaybillItem> data) {
            super(data);
            addItemType(PlaybillItem.ITEM_TYPE_HEADER, R.layout.lib_media_live_item_normal_playbill_header);
            addItemType(PlaybillItem.ITEM_TYPE_PLAYBILL, R.layout.lib_media_live_item_normal_playbill);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Lets header rows span the full width when a multi-column layout manager is used.
            FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, PlaybillItem.ITEM_TYPE_HEADER);
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            FullSpanUtil.onViewAttachedToWindow(holder, this, PlaybillItem.ITEM_TYPE_HEADER);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlaybillItem item) {
            // Programme rows are coloured at bind time. A can_play == 1 row gets colorPrimary only
            // when its begin time and date equal the host's, and an isLiving row gets it only in
            // live mode. Other rows in those two groups get text_level_2, and every remaining row
            // gets text_level_5.
            if (item.getItemType() == PlaybillItem.ITEM_TYPE_PLAYBILL) {
                helper.setText(R.id.text_video_details_playbill_time, item.getPlaybill().getMediaBeginTime());
                helper.setText(R.id.text_video_details_playbill_title, item.getPlaybill().media_title);
                if (item.getPlaybill().can_play == 1) {
                    if (isCurrentProgram(item.getPlaybill().media_begin_time, item.getPlaybill().media_date)) {
                        helper.setTextColor(R.id.text_video_details_playbill_time, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.colorPrimary));
                        helper.setTextColor(R.id.text_video_details_playbill_title, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.colorPrimary));
                    } else {
                        helper.setTextColor(R.id.text_video_details_playbill_title, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.text_level_2));
                        helper.setTextColor(R.id.text_video_details_playbill_time, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.text_level_2));
                    }
                } else if (item.getPlaybill().isLiving) {
                    if (isLiveMode()) {
                        helper.setTextColor(R.id.text_video_details_playbill_time, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.colorPrimary));
                        helper.setTextColor(R.id.text_video_details_playbill_title, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.colorPrimary));
                    } else {
                        helper.setTextColor(R.id.text_video_details_playbill_title, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.text_level_2));
                        helper.setTextColor(R.id.text_video_details_playbill_time, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.text_level_2));
                    }
                } else{
                    helper.setTextColor(R.id.text_video_details_playbill_title, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.text_level_5));
                    helper.setTextColor(R.id.text_video_details_playbill_time, ContextCompat.getColor(LiveNormalListView.this.getContext(), R.color.text_level_5));
                }
            } else {
                // A header row shows only the day title built in setDataSource.
                helper.setText(R.id.text_recycleview_header_default, item.getTitle());
            }
        }
    }

    /**
     * True only when a listener exists and both values equal the host's; beginTime and date must
     * be non-null, or equals throws.
     */
    private boolean isCurrentProgram(String beginTime, String date) {
        if (listener != null) {
            String programBeginTime = listener.getBeginTime();
            String programDate = listener.getDate();
            if(beginTime.equals(programBeginTime) && date.equals(programDate)) {
                return true;
            }
        }
        return false;
    }

    private boolean isLiveMode() {
        // False when no listener has been set.
        return listener!=null && listener.isLive();
    }

    /**
     * With no listener, playback counts as enabled.
     */
    private boolean isPlaybackAvailable() {
        if (listener != null) {
            return listener.isPlaybackEnabled();
        }
        return true;
    }
    /**
     * 设置节目单数据
     * @param playbillList
     */
    public void setDataSource(final ArrayList<PlaybillListObject> playbillList) {
        // Both lists are emptied and refilled in place, because the adapters hold these same list
        // objects.
        items.clear();
        dates.clear();
        int index = 0;
        int dateIndex = 0;
        boolean live = false;
        // Days are read from last to first. For days [A, B, C] with 2, 3 and 1 programmes, items
        // becomes C, c1, B, b1, b2, b3, A, a1, a2 and the date positions are 0, 2, 6.
        for (int i = playbillList.size()-1; i >= 0; i--) {
            PlaybillListObject playbillListObject = playbillList.get(i);
            // Header text is the month, 月, the day, 日, two \b characters, and then the weekday
            // that DateUtils builds with the prefix 星期.
            PlaybillItem headerItem = new PlaybillItem(playbillListObject.getMonthOfDate() + "月" + playbillListObject.getDayOfDate() + "日" + "\b\b"
                    + DateUtils.weekOfyyyyMMdd(playbillListObject.day,"星期"));
            items.add(headerItem);
            // The date row shows only the weekday; index equals items.size() here, so it is the
            // header's own index in items.
            dates.add(new PlaybillDateItem(dateIndex, index, DateUtils.weekOfyyyyMMdd(playbillListObject.day,"星期"), false));
            dateIndex++;
            index++;
            for(PlaybillObject playbill: playbillListObject.playbill) {
                PlaybillItem playbillItem = new PlaybillItem(playbill);
                // Only the first can_play == 2 programme across all days is flagged; isLiving is
                // set on the PlaybillObject itself.
                if(playbill.can_play == 2 && !live) {
                    playbill.isLiving = true;
                    // items.size() is read before the add below, so it equals this programme's own
                    // index.
                    livingPosition = items.size();
                    live = true;
                }
                index++;
                items.add(playbillItem);
            }
        }
        programAdapter.notifyDataSetChanged();
        dateAdapter.notifyDataSetChanged();
        // Initial scroll target: in live mode, the first isLiving programme; otherwise, the first
        // programme whose begin time and date match the host's. With no listener or no match, the
        // list keeps its scroll position.
        for (int position = 0; position < items.size(); position++) {
            PlaybillItem item = items.get(position);
            if(item.getItemType() == PlaybillItem.ITEM_TYPE_PLAYBILL) {
                if(isLiveMode() && item.getPlaybill().isLiving) {
                    scrollToProgram(position);
                    break;
                } else if(!isLiveMode() && listener != null && item.getPlaybill().media_begin_time.equals(listener.getBeginTime()) && item.getPlaybill().media_date.equals(listener.getDate())) {
                    scrollToProgram(position);
                    break;
                }
            }
        }
        // The loading view is dismissed even when the new data is empty.
        loadingView.dismiss(true);
    }

    public void scrollToLiving() {
        // Uses the position recorded by the last setDataSource.
        scrollToProgram(livingPosition);
    }

    public void reshowLoading() {
        if(loadingView!=null){
            loadingView.reshow();
        }
    }

    /**
     * Row colours are computed only when a row is bound, so this must be called after the host's
     * mode or current programme changes to redraw them.
     */
    public void refreshAdapters() {
        programAdapter.notifyDataSetChanged();
        dateAdapter.notifyDataSetChanged();
    }

    public void selectProgram(int position) {
        scrollToProgram(position);
    }

    /**
     * isLive, getBeginTime and getDate drive highlighting and the initial scroll; onProgramClicked
     * receives only rows that have a playbill; onRetry receives taps on the loading view's retry.
     */
    public interface VideoListViewListener {
        boolean isLive();
        boolean isPlaybackEnabled();
        String getBeginTime();
        String getDate();
        void onProgramClicked(int pos, @NonNull PlaybillObject playbill);
        void onRetry();
    }

    public void scrollToProgram(int position) {
        this.currentIndex = position;
        programRecyclerView.stopScroll();
        // Lands the target about two rows below the top, with 22dp of offset: position 10 puts
        // item 8 at 22dp, and positions 0 to 2 put item 0 there.
        programLayoutManager.scrollToPositionWithOffset(position > 2 ? position - 2 : 0, DisplayUtils.dp2px(getContext(), 22));
        programLayoutManager.setStackFromEnd(false);
    }

    public void showError(String msg) {
        // Clears both lists and their rows before showing the message with a retry option.
        items.clear();
        dates.clear();
        programAdapter.notifyDataSetChanged();
        dateAdapter.notifyDataSetChanged();
        loadingView.showError(msg, "", true);
    }

    public void hideLoading() {
        // The loading view stays up while there is no data.
        if(items.size()>0&&loadingView!=null){
            loadingView.dismiss(true);
        }
    }

    /**
     * 日期列表
     *
     */
    private class DateAdapter extends BaseQuickAdapter<PlaybillDateItem, BaseViewHolder> {

        private DateAdapter(List<PlaybillDateItem> data) {
            // Every date uses the same row layout.
            super(R.layout.lib_media_live_item_normal_playbill_date, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlaybillDateItem item) {
            helper.setText(R.id.item_playbill_date_day_text, item.getWeekText());
            // The colours follow only the selected flag set by this view's click, sticky and
            // scroll handlers.
            if (item.isSelected()) {
                helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.playbill_item_date_selected_bg));
                helper.setTextColor(R.id.item_playbill_date_day_text, ContextCompat.getColor(mContext, R.color.color_white));
            } else {
                helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.playbill_item_date_normal_bg));
                helper.setTextColor(R.id.item_playbill_date_day_text, ContextCompat.getColor(mContext, R.color.playbill_date_text_color));
            }
        }
    }
}
