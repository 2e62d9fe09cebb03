/*
 * Hosts a LiveNormalListView of playbills and bridges between it and an owner-supplied
 * PlaybillListListener. The owner's setters and actions are forwarded to the list view once
 * onCreateView has found it. The list view's callbacks are answered by asking the listener, with a
 * fallback when none is set. Only a playbill list set early is buffered, in pendingPlaybills, and
 * applied when the view is created.
 */
package com.ralrito.hitv.media.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrito.hitv.data.PlaybillListObject;
import com.ralrito.hitv.data.PlaybillObject;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.media.live.view.LiveNormalListView;
import com.ralrito.hitv.network.HiTVNetworkConfig;

import java.util.ArrayList;

public class LivePlaybillListFragment extends Fragment {

    private LiveNormalListView listView;

    public interface PlaybillListListener {
        void onLoadMore();

        String getDate();

        String getChannelId();

        void onPlaybillClick(int position, @NonNull PlaybillObject playbillObject);

        boolean canPlay();
    }

    private PlaybillListListener listener;
    /**
     * Holds at most one list, the latest passed to setPlaybillList before the view existed;
     * cleared once applied.
     */
    private ArrayList<PlaybillListObject> pendingPlaybills;

    /**
     * Never returns null: before the view exists the caller gets a fresh, empty PlaybillObject.
     */
    public PlaybillObject getCurrentPlaybill() {
        if (listView != null) {
            return listView.getCurrentPlaybillInfo();
        }
        return new PlaybillObject();
    }

    /**
     * This and the setters below do nothing before onCreateView, except setPlaybillList, whose
     * list is kept until the view exists.
     */
    public void reload() {
        if (listView != null) {
            listView.refreshAdapters();
        }
    }

    public void scrollToNow() {
        if (listView != null) {
            listView.scrollToLiving();
        }
    }

    public void release() {
        if (listView != null) {
            listView.reshowLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_media_live_fragment_playbill_list, null);

        initListView(view);
        // Applies a list that arrived before the view, then drops it so it is not applied again.
        if (pendingPlaybills != null) {
            listView.setDataSource(pendingPlaybills);
            pendingPlaybills = null;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        listView.hideLoading();
    }

    private void initListView(View view) {
        listView = view.findViewById(R.id.fragment_video_list_view);
        // Every answer below comes from the owner's listener, except isPlaybackEnabled.
        listView.setVideoListViewListener(new LiveNormalListView.VideoListViewListener() {

            @Override
            public void onProgramClicked(int position, @NonNull PlaybillObject playbillObject) {
                if (listener != null) {
                    listener.onPlaybillClick(position, playbillObject);
                }
            }

            @Override
            public String getBeginTime() {
                if (listener != null) {
                    return listener.getChannelId();
                } else {
                    return null;
                }
            }

            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }

            @Override
            public String getDate() {
                if (listener != null) {
                    return listener.getDate();
                } else {
                    return null;
                }
            }

            @Override
            public boolean isPlaybackEnabled() {
                // Depends only on the network configuration, not on the listener.
                return HiTVNetworkConfig.isPublicNetwork();
            }

            @Override
            public boolean isLive() {
                // Without a listener the list is treated as live.
                if (listener != null) {
                    return listener.canPlay();
                }
                return true;
            }
        });
    }

    public void setListener(PlaybillListListener listener) {
        this.listener = listener;
    }

    public void showPlaybillError(String error) {
        if (listView != null) {
            listView.showError(error);
        }
    }

    /**
     * Before the view exists, each call replaces any list still pending.
     */
    public void setPlaybillList(ArrayList<PlaybillListObject> list) {
        if (listView != null) {
            listView.setDataSource(list);
        } else {
            pendingPlaybills = list;
        }
    }

    public void setSelectedIndex(int index) {
        if (listView != null) {
            listView.selectProgram(index);
        }
    }
}
