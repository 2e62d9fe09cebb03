/*
 * Shows a full-screen overlay with two side panels: a channel list, and a playbill list grouped
 * under day headers. At most one panel is visible at a time. The host supplies data and state
 * through OnLiveListListener. loadChannelList and loadPlaybillList pull lists from it, and the
 * adapters ask it which channel and programme are current when picking row colours. Clicks,
 * scroll-state changes and hiding are reported back to it. Both adapters wrap this view's own
 * lists, so the data setters refill those lists in place and then notify. The listener should be
 * set before loading or showing, because while it is null clicks are dropped and nothing is
 * treated as current or live.
 */
package com.ralrito.hitv.media.live.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.utils.DateUtils;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.data.PlaybillListObject;
import com.ralrito.hitv.data.PlaybillObject;
import com.ralrito.hitv.media.R;
import com.oubowu.stickyitemdecoration.StickyHeadContainer;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveFullScreenListView extends FrameLayout {
    private LinearLayout playbillContainer;

    private RecyclerView playbillRecycler;
    private StickyHeadContainer playbillStickyHead;
    private LinearLayoutManager playbillLayoutManager;
    private PlaybillListAdapter playbillAdapter;

    private LinearLayout channelContainer;
    private RecyclerView channelRecycler;
    private LinearLayoutManager channelLayoutManager;
    private ChannelListAdapter channelAdapter;

    /**
     * These are the backing lists handed to the adapters at construction. They are only cleared
     * and refilled, never reassigned, so the adapters always see the current data.
     */
    private List<ChannelObject> channelItems = new ArrayList<>();
    private List<PlaybillItem> playbillItems = new ArrayList<>();

    /**
     * NONE means the overlay is hidden or no panel has been opened yet. The show methods compare
     * against this value, so asking for the panel that is already open hides the overlay instead.
     */
    private Tab currentTab = Tab.NONE;

    /**
     * All three indexes are adapter positions, so header rows count. livePlaybillIndex is the row
     * of the live programme, or 0 when none was found. The other two remember the last choice, so
     * reopening a panel scrolls back to it.
     */
    private int livePlaybillIndex = 0;
    private int selectedChannelIndex = 0;
    private int selectedPlaybillIndex = 0;

    enum Tab {
        PLAYBILL,
        CHANNEL,
        NONE,
    }

    private OnLiveListListener listener;

    public LiveFullScreenListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveFullScreenListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initChannelList() {
        channelLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        channelAdapter = new ChannelListAdapter(channelItems);

        channelRecycler.setLayoutManager(channelLayoutManager);
        channelRecycler.setAdapter(channelAdapter);

        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The index is only recorded when a listener exists, so clicks made without
                    // one leave the remembered selection alone.
                    selectedChannelIndex = position;
                    listener.onChannelClick(channelItems.get(position));
                }
            }
        });

        channelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(listener != null) {
                    // Both lists forward scroll states through this same callback, and the
                    // recyclerView argument tells the host which list moved.
                    listener.onListScrolled(recyclerView, newState);
                }
            }
        });
    }

    private void initPlaybillList() {
        playbillLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        playbillAdapter = new PlaybillListAdapter(playbillItems);

        playbillRecycler.setLayoutManager(playbillLayoutManager);
        playbillRecycler.setAdapter(playbillAdapter);

        playbillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(listener != null) {
                    PlaybillObject playbillObject = playbillItems.get(position).getPlaybill();
                    // Rows whose getPlaybill() returns null are ignored, so clicking them neither
                    // moves selectedPlaybillIndex nor reaches the listener.
                    if (playbillObject != null) {
                        selectedPlaybillIndex = position;
                        listener.onPlaybillClick(playbillObject, position);
                    }
                }
            }
        });

        playbillRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(listener != null) {
                    listener.onListScrolled(recyclerView, newState);
                }
            }
        });

        // This runs once both layout managers exist. selectedChannelIndex is still 0 here, so the
        // call just pins the channel list to its top.
        scrollChannelToSelection();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_media_live_view_full_screen_list, this);
        // In the layout editor only the inflated layout is drawn; the view lookups and list wiring
        // below are skipped.
        if(isInEditMode()) return;

        channelContainer = findViewById(R.id.test_layout_channel_listview);
        playbillContainer = findViewById(R.id.test_layout_playbill_listview);
        channelRecycler = findViewById(R.id.test_channel_listview);
        playbillRecycler = findViewById(R.id.test_playbill_listview);
        playbillStickyHead = findViewById(R.id.test_playbill_stickyhead);

        // Each panel is given a third of the screen height as its width; for example, a
        // heightPixels of 1080 gives 360 px per panel.
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        channelContainer.getLayoutParams().width = screenHeight / 3;
        playbillContainer.getLayoutParams().width = screenHeight / 3;

        // The views must be found before these calls, since both init methods use the recyclers.
        initChannelList();
        initPlaybillList();
    }

    private boolean isPlayingLive() {
        return listener != null && listener.isLive();
    }

    private void scrollPlaybillToPosition(int position) {
        // The target lands about five rows from the top rather than at the edge: position 10
        // starts the list at row 6, while positions 0 to 4 start it at row 0. stopScroll keeps a
        // running fling from overriding the jump. Clearing stack-from-end makes the offset count
        // from the top.
        int begin = position > 4 ? position - 4 : 0;
        playbillRecycler.stopScroll();
        playbillLayoutManager.setStackFromEnd(false);
        playbillLayoutManager.scrollToPositionWithOffset(begin, 0);
    }

    private void scrollChannelToSelection() {
        int position = this.selectedChannelIndex;
        // This uses the same four-row lead as the playbill list, applied to the remembered channel
        // index.
        int begin = position > 4 ? position - 4 : 0;
        channelRecycler.stopScroll();
        channelLayoutManager.setStackFromEnd(false);
        channelLayoutManager.scrollToPositionWithOffset(begin, 0);
    }

    /**
     * Rebinds every row of both lists, so the colours that depend on the listener are re-evaluated
     * after the current channel or programme changes.
     */
    public void refreshAdapters() {
        channelAdapter.notifyDataSetChanged();
        playbillAdapter.notifyDataSetChanged();
    }

    public void scrollPlaybillToLive() {
        scrollPlaybillToPosition(livePlaybillIndex);
    }

    public void showChannelList() {
        // Opening the channel panel while it is already open closes the whole overlay, and closing
        // also reports onHide.
        if(currentTab == Tab.CHANNEL) {
            hide();
        } else {
            currentTab = Tab.CHANNEL;

            scrollChannelToSelection();

            playbillContainer.setVisibility(GONE);
            channelContainer.setVisibility(VISIBLE);

            // Visibility is only set when the view is not already shown.
            if(!isShown()) {
                setVisibility(VISIBLE);
            }
        }
    }

    public void showPlaybillList() {
        if(currentTab == Tab.PLAYBILL) {
            hide();
        } else {
            currentTab = Tab.PLAYBILL;

            // Scrolls back to the last selected programme, which is 0 if none has been chosen yet,
            // and records it again as the selection.
            selectPlaybillPosition(selectedPlaybillIndex);

            channelContainer.setVisibility(GONE);
            playbillContainer.setVisibility(VISIBLE);

            if(!isShown()) {
                setVisibility(VISIBLE);
            }
        }
    }

    public void setChannelListDataSource(List<ChannelObject> channels) {
        channelItems.clear();
        // The list is copied into channelItems rather than stored, because the adapter holds the
        // channelItems reference.
        channelItems.addAll(channels);
        channelAdapter.notifyDataSetChanged();

        // Once the data is in, the list jumps to the channel the listener reports as selected, if
        // that channel is among the new items.
        scrollToCurrentChannel();
    }

    public void setListener(OnLiveListListener listener) {
        this.listener = listener;
    }

    public void setPlaybillListDataSource(List<PlaybillListObject> playbillObjects) {
        playbillItems.clear();
        // The index is reset so it stays 0 when the new data has no playing item.
        livePlaybillIndex = 0;

        // only the first playing item across all days is marked as live
        boolean gotLive = false;
        // Days are walked from last to first, so the last day in the input appears at the top of
        // the list. The first can_play == 2 item met in this reversed order is the one that gets
        // marked.
        for(int  i = playbillObjects.size() - 1 ; i >= 0; i--) {
            PlaybillListObject playbillListObject = playbillObjects.get(i);

            // 添加标题dayOfDate   monthOfDate
            PlaybillItem header = new PlaybillItem(playbillListObject.getMonthOfDate() + "月"
                    + playbillListObject.getDayOfDate() + "日"
                    + "\b\b" + DateUtils.weekOfyyyyMMdd(playbillListObject.day,"星期"));
            // Each day starts with a header row whose title is built from its month, its day, and
            // the weekday that DateUtils derives from the day field.
            playbillItems.add(header);

            // 添加所有的播单
            for(PlaybillObject playbillObject : playbillListObject.playbill) {
                PlaybillItem item = new PlaybillItem(playbillObject);
                if(playbillObject.can_play == 2) {
                    if (!gotLive) {
                        // 正在直播
                        gotLive = true;
                        playbillObject.isLiving = true;
                        // The live row's position is the list size read before the item is added.
                        // For example, after one header and three programmes, the size is 4.
                        livePlaybillIndex = playbillItems.size();
                    }
                }
                playbillItems.add(item);
            }
        }
        // A single notify is sent after the whole list is rebuilt, rather than one per inserted
        // row.
        playbillAdapter.notifyDataSetChanged();

        // 滚动到当前节目单
        for(int i = 0; i < playbillItems.size(); i++) {
            // Only playbill rows hold a playbill; header rows are day headers built from a title.
            if(playbillItems.get(i).getItemType() == PlaybillItem.ITEM_TYPE_PLAYBILL) {
                // While live is playing, the list jumps to the live row through
                // selectPlaybillPosition, which also records it as the selection. Otherwise it
                // scrolls to the row that isCurrentPlaybill matches and leaves
                // selectedPlaybillIndex unchanged.
                if(isPlayingLive()) {
                    if(playbillItems.get(i).getPlaybill().isLiving) {
                        playbillRecycler.stopScroll();
                        selectPlaybillPosition(i);
                        // Only the first match is used. If nothing matches, the list keeps
                        // whatever scroll position it had.
                        return;
                    }
                } else {
                    if(isCurrentPlaybill(playbillItems.get(i).getPlaybill().media_begin_time,
                            playbillItems.get(i).getPlaybill().media_date)) {
                        playbillRecycler.stopScroll();
                        // Scrolls one row earlier so the row above the match stays in view: a
                        // match at row 5 scrolls to 4, while a match at row 0 or 1 is used as it
                        // is.
                        int position = i > 1 ? i - 1 : i;
                        playbillRecycler.scrollToPosition(position);
                        return;
                    }
                }
            }
        }
    }

    public void scrollToCurrentChannel() {
        if(listener != null && listener.getSelectedChannelId() != null) {
            for(int i = 0  ; i < channelItems.size() ; i++) {
                // getSelectedChannelId is asked again on each pass. The loop stops at the first
                // match; if there is none, the selection and scroll stay as they were.
                if(channelItems.get(i).channel_video_id.equals(listener.getSelectedChannelId())) {
                    this.selectedChannelIndex = i;
                    scrollChannelToSelection();
                    break;
                }
            }
        }
    }

    public void selectPlaybillPosition(int position) {
        // Public entry point that both records the position and scrolls to it, so a later
        // showPlaybillList returns to the same row.
        selectedPlaybillIndex = position;
        scrollPlaybillToPosition(position);
    }

    /**
     * Returns true only when a listener exists and both values equal what it returns from
     * getChannelId() and getDate(). The same test drives the initial scroll and the highlight
     * colour in the adapter.
     */
    private boolean isCurrentPlaybill(String beginTime, String date) {
        if (listener != null) {
            String currentBeginTime = listener.getChannelId();
            String currentDate = listener.getDate();
            return beginTime.equals(currentBeginTime) && date.equals(currentDate);
        }
        return false;
    }

    /**
     * Both loaders do nothing without a listener. Otherwise they replace the whole list with what
     * the listener returns.
     */
    public void loadPlaybillList() {
        if(listener != null) {
            setPlaybillListDataSource(listener.getPlaybills());
        }
    }

    public void loadChannelList() {
        if(listener != null) {
            setChannelListDataSource(listener.getChannels());
        }
    }

    public void hide() {
        // Resetting the tab means the next show call opens its panel instead of toggling the
        // overlay closed.
        currentTab = Tab.NONE;
        isShown();
        setVisibility(GONE);
        if(listener != null) {
            listener.onHide();
        }
    }

    /**
     * Mixed list of day headers and playbill rows, both backed by playbillItems.
     */
    public class PlaybillListAdapter extends BaseMultiItemQuickAdapter<PlaybillItem, BaseViewHolder> {

        public PlaybillListAdapter(List<PlaybillItem> data) {
            super(data);
            addItemType(PlaybillItem.ITEM_TYPE_HEADER, R.layout.lib_media_live_item_full_playbill_header);
            addItemType(PlaybillItem.ITEM_TYPE_PLAYBILL, R.layout.lib_media_live_item_full_playbill);
        }

        @Override
        protected void convert(BaseViewHolder helper, PlaybillItem item) {
            // Header rows only get their title. Every other row is treated as a programme and must
            // have a playbill.
            if(item.getItemType() == PlaybillItem.ITEM_TYPE_HEADER) {
                helper.setText(R.id.text_item_full_playbill_header, item.getTitle());
            } else {
                helper.setText(R.id.text_item_full_playbill_normal_time, item.getPlaybill().getMediaBeginTime());
                helper.setText(R.id.text_item_full_playbill_normal_title, item.getPlaybill().media_title);

                // A can_play 1 row is highlighted when it matches isCurrentPlaybill and is white
                // otherwise. The live row is highlighted only while live is playing. Any other row
                // gets text_level_4. Every branch sets both colours because recycled rows would
                // otherwise keep an earlier row's colours.
                if(item.getPlaybill().can_play == 1) {
                    if(isCurrentPlaybill(item.getPlaybill().media_begin_time, item.getPlaybill().media_date)) {
                        helper.setTextColor(R.id.text_item_full_playbill_normal_time, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                        helper.setTextColor(R.id.text_item_full_playbill_normal_title, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    } else {
                        helper.setTextColor(R.id.text_item_full_playbill_normal_time, Color.WHITE);
                        helper.setTextColor(R.id.text_item_full_playbill_normal_title, Color.WHITE);
                    }
                } else if(item.getPlaybill().isLiving) {
                    if(isPlayingLive()) {
                        helper.setTextColor(R.id.text_item_full_playbill_normal_time, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                        helper.setTextColor(R.id.text_item_full_playbill_normal_title, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    } else {
                        helper.setTextColor(R.id.text_item_full_playbill_normal_time, ContextCompat.getColor(getContext(), R.color.text_level_4));
                        helper.setTextColor(R.id.text_item_full_playbill_normal_title, ContextCompat.getColor(getContext(), R.color.text_level_4));
                    }
                } else {
                    helper.setTextColor(R.id.text_item_full_playbill_normal_time, ContextCompat.getColor(getContext(), R.color.text_level_4));
                    helper.setTextColor(R.id.text_item_full_playbill_normal_title, ContextCompat.getColor(getContext(), R.color.text_level_4));
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Header rows are registered with FullSpanUtil as full-span items, both when the
            // adapter attaches to the list and for each header view attached to the window.
            FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, PlaybillItem.ITEM_TYPE_HEADER);
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            FullSpanUtil.onViewAttachedToWindow(holder, this, PlaybillItem.ITEM_TYPE_HEADER);
        }
    }

    public class ChannelListAdapter extends BaseQuickAdapter<ChannelObject, BaseViewHolder> {
        public ChannelListAdapter(List<ChannelObject> data) {
            super(R.layout.lib_media_live_item_full_channel, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelObject item) {
            // The number comes from the row's layout position plus one, so the first row reads
            // "1". It follows list order, not any field of the channel.
            helper.setText(R.id.text_item_full_channel_number, "" + (helper.getLayoutPosition() + 1));
            helper.setText(R.id.text_item_full_channel_title, item.channel_name);

            // Colours are only set when a selected id exists. Without one, rows keep whatever
            // colours they last had.
            if(listener != null && listener.getSelectedChannelId() != null) {
                if(listener.getSelectedChannelId().equals(item.channel_video_id)) {
                    helper.setTextColor(R.id.text_item_full_channel_number, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    helper.setTextColor(R.id.text_item_full_channel_title, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                } else {
                    helper.setTextColor(R.id.text_item_full_channel_number, Color.WHITE);
                    helper.setTextColor(R.id.text_item_full_channel_title, Color.WHITE);
                }
            }
        }
    }

    /**
     * The host's side of the panel. getChannels and getPlaybills feed the loaders. isLive,
     * getChannelId, getSelectedChannelId and getDate drive the scrolling and colouring. The
     * on-methods receive the user's clicks, scrolls and hides.
     */
    public interface OnLiveListListener {
        void onListScrolled(RecyclerView recyclerView, int newState);
        boolean isLive();

        ArrayList<ChannelObject> getChannels();
        ArrayList<PlaybillListObject> getPlaybills();

        String getChannelId();
        String getSelectedChannelId();
        String getDate();

        void onChannelClick(ChannelObject channelObject);
        void onPlaybillClick(PlaybillObject playbillObject, int index);
        void onHide();

        void onRetry();
        void onLoadMore();
    }
}
