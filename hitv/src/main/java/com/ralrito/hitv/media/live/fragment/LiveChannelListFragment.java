/*
 * Shows live channels as a two-column grid with a loading/error overlay, and highlights each row
 * whose video id matches the selected channel. The owner pushes data in through setChannels,
 * setSelectedChannelId and showError, and gets taps and retry requests back through
 * ChannelListListener. The channels list is the single store: setters may run before onCreateView,
 * the list is handed to the adapter when the view is built, and onResume hides the overlay if data
 * has already arrived.
 */
package com.ralrito.hitv.media.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrito.common.ui.widget.DividerItemDecoration;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.media.R;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelListFragment extends Fragment implements LoadingView.LoadingViewListener {

    private LoadingView loadingView;

    private static final int spanCount = 2;

    public interface ChannelListListener {
        void onChannelClick(int position, ChannelObject channelInfo);

        void onRetry();
    }

    private ChannelListListener listener;

    /**
     * Starts with a throwaway empty list; onCreateView swaps in the channels list, so rows appear
     * only once the view exists.
     */
    private ChannelListAdapter adapter
            = new ChannelListAdapter(R.layout.lib_media_live_item_normal_cannel, new ArrayList<ChannelObject>());

    /**
     * Refilled in place by setChannels rather than reassigned, so the object handed to the adapter
     * in onCreateView stays the one holding current data.
     */
    private ArrayList<ChannelObject> channels = new ArrayList<>();

    private String selectedChannelId;

    /**
     * Copies the entries into the existing list; before onCreateView the overlay cannot be hidden
     * here, and onResume covers that case.
     */
    public void setChannels(ArrayList<ChannelObject> channels) {
        this.channels.clear();
        this.channels.addAll(channels);

        if (loadingView != null) {
            loadingView.dismiss(true);
        }

        adapter.notifyDataSetChanged();
    }

    public RecyclerView recyclerView;

    @Override
    public void onClickLoadingViewRetry() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_media_live_fragment_channel_list, null);
        loadingView = view.findViewById(R.id.loading_view_recycle_list);
        recyclerView = view.findViewById(R.id.list_view_recycle_list);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(layoutManager);

        // Gives the adapter the fragment's own list, so later refills by setChannels only need a
        // notify to show.
        adapter.setNewData(channels);

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_default));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The position indexes channels directly, which matches the rows because the
                    // adapter was given this same list above.
                    listener.onChannelClick(position, channels.get(position));
                }
            }
        });

        // Retry taps on the overlay come back through onClickLoadingViewRetry.
        loadingView.setLoadingViewListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers data that arrived through setChannels before loadingView existed; with an empty
        // list the overlay stays up.
        if (channels.size() > 0 && loadingView != null) {
            loadingView.dismiss(true);
        }
    }

    public void setListener(ChannelListListener listener) {
        this.listener = listener;
    }

    /**
     * The error is shown only when the view exists; before that it is not kept anywhere.
     */
    public void showError(String error) {
        if (loadingView != null) {
            loadingView.showError(error, "", true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws every row so convert clears the old highlight and applies the new one.
     */
    public void setSelectedChannelId(String channelId) {
        this.selectedChannelId = channelId;

        adapter.notifyDataSetChanged();
    }

    public class ChannelListAdapter extends BaseQuickAdapter<ChannelObject, BaseViewHolder> {

        public ChannelListAdapter(int layoutResId, List<ChannelObject> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelObject item) {
            ImageView ico = helper.getView(R.id.ico_video_details_channel_list);
            // Picasso loads the thumbnail asynchronously and shows the placeholder until it
            // arrives.
            Picasso.with(LiveChannelListFragment.this.getContext()).load(item.channel_thumb)
                    .placeholder(R.drawable.img_loading_placeholder).into(ico);

            TextView text = helper.getView(R.id.text_video_details_channel_list);
            text.setText(item.channel_name);

            LinearLayout layout = helper.getView(R.id.layout_video_details_channel_list);

            // While no id has been selected, equals(null) is false and every row gets the normal
            // text colour and background.
            if (item.channel_video_id.equals(selectedChannelId)) {
                text.setTextColor(ContextCompat.getColor(LiveChannelListFragment.this.getContext(), R.color.colorPrimary));
                layout.setBackgroundResource(R.drawable.bg_live_item_selected_channel);
            } else {
                text.setTextColor(ContextCompat.getColor(LiveChannelListFragment.this.getContext(), R.color.text_level_2));
                layout.setBackgroundResource(R.drawable.bg_live_item_normal_channel);
            }
        }
    }


}
