/*
 * Horizontal bar that creates one equal-width TabView per TabItem and reports clicks with the
 * clicked item. It keeps one selected tab, marking it selected and recoloring its label. initData
 * must run before setCurrentTab, because tabCount is 0 until then and every index is ignored.
 * setLabelColor should be called before any selection, or labels already colored keep the fallback
 * colors.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.R;

import java.util.ArrayList;

/**
 * 底部tab布局
 */

public class TabLayout extends LinearLayout implements View.OnClickListener {

    public interface OnTabClickListener {
        void onTabClick(TabItem tabItem);
    }

    /**
     * Set by initData and used only to bounds-check setCurrentTab.
     */
    private int tabCount;
    private OnTabClickListener listener;
    // default tab list
    private ArrayList<TabItem> tabs = new ArrayList<>();

    /**
     * The currently selected tab view and its label, kept so the previous selection can be reset
     * when it moves.
     */
    private View selectView;
    private TextView selectedLabel;
    /**
     * Color resource ids; 0 means unset.
     */
    private int labelNormalColor;
    private int labelSelectedColor;

    public TabLayout(Context context) {
        super(context);
        initView();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void changeLabelColor(TextView labelView, boolean isSelect) {
        // Custom colors apply only when both resources are set; otherwise the system
        // holo_blue_bright and darker_gray are used.
        if (labelNormalColor != 0 && labelSelectedColor != 0) {
            if (isSelect) {
                labelView.setTextColor(getResources().getColor(labelSelectedColor));
            } else {
                labelView.setTextColor(getResources().getColor(labelNormalColor));
            }
        } else {
            if (isSelect) {
                labelView.setTextColor(getResources().getColor(android.R.color.holo_blue_bright));
            } else {
                labelView.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    public void initData(ArrayList<TabItem> tabs, OnTabClickListener listener) {
        this.tabs = tabs;
        this.listener = listener;
        // Zero width with weight 1 splits the bar's width equally among the tabs.
        LayoutParams itemLP = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        itemLP.weight = 1;
        if (tabs == null || tabs.size() <= 0) {
            throw new IllegalArgumentException("tabs can not be empty");
        }

        tabCount = tabs.size();
        // Views are appended without removing existing children, so a second call adds more tabs
        // while tabCount reflects only the latest list.
        for (int i = 0; i < tabs.size(); i++) {
            TabView tabView = new TabView(getContext());
            // The tag carries the TabItem so that onClick can pass it to the listener.
            tabView.setTag(tabs.get(i));
            tabView.initData(tabs.get(i));
            tabView.setOnClickListener(this);
            this.addView(tabView, itemLP);
        }
    }

    @Override
    public void onClick(View view) {
        // Requires a listener from initData.
        listener.onTabClick((TabItem) view.getTag());
    }

    /**
     * set which one item selected
     */
    public void setCurrentTab(int index) {
        // Out-of-range indexes are silently ignored.
        if (index < tabCount && index >= 0) {
            // Child index equals tab index as long as the only children are the ones added by
            // initData.
            View currentView = this.getChildAt(index);
            TextView labelView = (TextView) currentView.findViewById(R.id.lib_common_tab_view_label);
            // Reselecting the current tab changes nothing, so colors are not reapplied.
            if (selectView != currentView) {
                // change selected tab
                currentView.setSelected(true);
                changeLabelColor(labelView, true);
                // reset previous tab
                if (selectView != null) {
                    selectView.setSelected(false);
                }
                if (selectedLabel != null) {
                    changeLabelColor(selectedLabel, false);
                }
                selectView = currentView;
                selectedLabel = labelView;
            }
        }
    }

    /**
     * @param normal 未选中
     * @param selected 选中
     */
    public void setLabelColor(@ColorRes int normal, @ColorRes int selected) {
        // Only stored; a label takes the new colors the next time the selection changes it.
        this.labelNormalColor = normal;
        this.labelSelectedColor = selected;
    }
}
