/*
 * Combines a playbill tab and a channel tab in a TabLayout with a ViewPager, and sits between
 * those two fragments and one DetailsTabListener. Refresh methods pull data from the listener and
 * push it into the fragments, and fragment callbacks are forwarded up to the listener under the
 * click methods ending in 2. Both fragments are created with this view, so these calls can be made
 * before the pager shows them. The fragments ignore or buffer calls that come before their own
 * views exist.
 */
package com.ralrito.hitv.media.live.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralrito.hitv.common.ui.widget.ViewPagerAdapter;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.data.PlaybillListObject;
import com.ralrito.hitv.data.PlaybillObject;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.media.live.fragment.LiveChannelListFragment;
import com.ralrito.hitv.media.live.fragment.LivePlaybillListFragment;

import java.util.ArrayList;

public class LiveDetailsTabView extends LinearLayout {

    /**
     * Supplies data on demand and receives user actions; each forward below checks for it first.
     */
    public interface DetailsTabListener {
        // 获取Playbill列表
        ArrayList<PlaybillListObject> getPlaybills();

        ArrayList<ChannelObject> getChannels();

        String getSelectedChannelId();

        String getChannelId();

        String getDate();

        boolean isLive();

        void onPlaybillClick2(PlaybillObject playbillObject, int currentIndex);

        void onChannelClick2(ChannelObject channelObject);

        void onLoadMore();

        void onRetry();
    }

    private DetailsTabListener listener;

    /**
     * Created at construction so the listener wiring in initView and early refresh calls always
     * have a target.
     */
    private LivePlaybillListFragment playbillFragment = new LivePlaybillListFragment();
    private LiveChannelListFragment channelFragment = new LiveChannelListFragment();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    public LiveDetailsTabView(Context context) {
        super(context);
        initView(context);
    }

    public LiveDetailsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Like the other refresh methods, does nothing until setListener has been called.
     */
    public void refreshSelectedChannel() {
        if (listener != null) {
            channelFragment.setSelectedChannelId(listener.getSelectedChannelId());
        }
    }

    public void refreshPlaybills() {
        if (listener != null) {
            playbillFragment.setPlaybillList(listener.getPlaybills());
        }
    }

    /**
     * Requires a listener even though the listener itself is not read here.
     */
    public void reloadPlaybills() {
        if (listener != null) {
            playbillFragment.reload();
        }
    }

    public void scrollPlaybillsToNow() {
        // Forwarded without checking the listener, since nothing is read from it.
        playbillFragment.scrollToNow();
    }

    public void releasePlaybills() {
        playbillFragment.release();
    }

    public PlaybillObject getCurrentPlayBillInfo() {
        return playbillFragment.getCurrentPlaybill();
    }

    public void refreshChannels() {
        if (listener != null) {
            channelFragment.setChannels(listener.getChannels());
        }
    }

    public void showPlaybillError(String error) {
        playbillFragment.showPlaybillError(error);
    }

    public void showChannelError(String error) {
        channelFragment.showError(error);
    }

    public void selectPlaybill(int index) {
        playbillFragment.setSelectedIndex(index);
    }

    public void setListener(DetailsTabListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_media_live_view_detials_tab, this);

        if (isInEditMode()) {
            return;
        }

        tabLayout = findViewById(R.id.tablayout_video_view_details);
        viewPager = findViewById(R.id.pager_video_view_details);

        // The context must be an AppCompatActivity, because its support fragment manager hosts the
        // pages.
        pagerAdapter = new ViewPagerAdapter(((AppCompatActivity)getContext()).getSupportFragmentManager());
        // Pages are added in tab order, playbills first and channels second, and the titles become
        // the tab labels.
        pagerAdapter.addPage(playbillFragment, "节目");
        pagerAdapter.addPage(channelFragment, "频道");
        viewPager.setAdapter(pagerAdapter);
        // Unselected tabs use the secondary text colour and the selected tab the primary colour,
        // the same pair the channel grid uses for its highlight.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_level_2), ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setupWithViewPager(viewPager);

        channelFragment.setListener(new LiveChannelListFragment.ChannelListListener() {
            @Override
            public void onChannelClick(int position, ChannelObject channelInfo) {
                if (listener != null) {
                    // The grid position is dropped; only the channel is passed on.
                    listener.onChannelClick2(channelInfo);
                }

            }

            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        playbillFragment.setListener(new LivePlaybillListFragment.PlaybillListListener() {
            @Override
            public void onLoadMore() {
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
            public String getChannelId() {
                if (listener != null) {
                    return listener.getChannelId();
                } else {
                    return null;
                }
            }

            @Override
            public void onPlaybillClick(int position, @NonNull PlaybillObject playbillObject) {
                if (listener != null) {
                    // The argument order changes here, with the playbill first and its position
                    // second.
                    listener.onPlaybillClick2(playbillObject, position);
                }
            }

            @Override
            public boolean canPlay() {
                // Without a listener playback is allowed, the same fallback the playbill fragment
                // uses.
                if (listener != null) {
                    return listener.isLive();
                }
                return true;
            }
        });
    }

}
