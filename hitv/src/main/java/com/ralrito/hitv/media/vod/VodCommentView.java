/*
 * Shows a video's comment list under a title, or a no-comment message when the list comes back
 * empty. loadComments asks the network client for the list by video id. On success, handleComments
 * either copies the entries into the list the adapter was built on and refreshes it, or swaps the
 * recycler for the empty-state text. Row taps are forwarded with the tapped CommentObject to an
 * optional listener. Request errors are only logged, so the view keeps whatever it showed before.
 */
package com.ralrito.hitv.media.vod;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.hitv.data.CommentObject;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.CommentListInfo;

import java.util.ArrayList;
import java.util.List;

public class VodCommentView extends FrameLayout {

    private TextView titleView;
    private RecyclerView commentRecycler;
    private VodCommentAdapter adapter;
    private TextView noCommentText;
    /**
     * This same instance is given to the adapter, so it must be cleared and refilled, not
     * reassigned, for the adapter to see new entries.
     */
    private List<CommentObject> comments = new ArrayList<>();
    private String vodId;

    public VodCommentView(Context context) {
        this(context, null);
    }

    public VodCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_media_vod_layout_comment, this);

        // Child lookup and adapter setup run only outside the layout editor; in edit mode
        // titleView, commentRecycler, noCommentText and adapter stay null.
        if (!isInEditMode()) {
            titleView = (TextView) findViewById(R.id.vod_comment_title);
            commentRecycler = (RecyclerView) findViewById(R.id.vod_comment_recycler);
            noCommentText = (TextView) findViewById(R.id.vod_comment_no_comment_text);

            LinearLayoutManager layoutManger = new LinearLayoutManager(getContext());
            adapter = new VodCommentAdapter(comments);
            // The recycler does not take part in nested scrolling, leaving scrolling to an
            // enclosing container such as the play screen's NestedScrollView.
            commentRecycler.setNestedScrollingEnabled(false);
            commentRecycler.setLayoutManager(layoutManger);
            commentRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (itemClickListener != null) {
                        // position indexes comments directly, which lines up because the adapter's
                        // data is this same list.
                        itemClickListener.onCommentItemClick(comments.get(position));
                    }
                    Log.e("ssss", "onItemClick: ");
                }
            });
        }
    }

    /**
     * 加载评论列表
     */
    public void loadComments(String vodId) {
        this.vodId = vodId;
        HiTVNetwork.getDefault().getVodCommentList(vodId, new HiTVNetworkNonTokenResult() {
            @Override
            public void onRequestSuccess(Object object) {
                handleComments((CommentListInfo) object);
            }

            @Override
            public void onRequestError(int errorCode, String errorDesc) {
                Log.e("ssss", "onRequestError comment: " + errorDesc);
            }
        });
    }

    /**
     * 处理并显示评论
     */
    public void handleComments(CommentListInfo info) {
        Log.e("ssss", "onRequestSuccess: comment " + info.data.size());
        // An empty list shows the plain title and the no-comment text; info.data must be non-null,
        // or size() throws.
        if (info.data.size() > 0) {
            showComments(info.data);
        } else {
            titleView.setText("评论");
            noCommentText.setText("暂无评论");
            commentRecycler.setVisibility(View.GONE);
            noCommentText.setVisibility(View.VISIBLE);
        }
    }

    private void showComments(List<CommentObject> list) {
        // The count comes from the received list, e.g. three comments give the title 评论(3).
        titleView.setText("评论" + "(" + list.size() + ")");
        noCommentText.setVisibility(View.GONE);
        commentRecycler.setVisibility(View.VISIBLE);
        // Clearing before adding replaces the old entries, so a reload after posting does not
        // duplicate comments.
        comments.clear();
        comments.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private OnCommentItemClickListener itemClickListener;

    public void setOnCommentItemClickListtener(OnCommentItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnCommentItemClickListener {
        void onCommentItemClick(CommentObject item);
    }
}
