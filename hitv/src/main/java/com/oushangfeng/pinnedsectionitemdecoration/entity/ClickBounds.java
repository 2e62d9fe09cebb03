package com.oushangfeng.pinnedsectionitemdecoration.entity;

import android.view.View;

/**
 * 头部view及信息
 */
public class ClickBounds {
    // 创建时的top和bottom
    private int firstTop, firstBottom;
    /**
     * Current bounds.
     */
    private int left, top, right, bottom;
    private View view;

    /**
     * firstTop and firstBottom keep the top and bottom given here; setBounds and the single-edge
     * setters change only the current bounds.
     */
    public ClickBounds(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        firstTop = top;
        firstBottom = bottom;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public View getView() {
        return view;
    }

    /**
     * Returns the bottom from construction, not the current one returned by getBottom().
     */
    public int getFirstBottom() {
        return firstBottom;
    }

    /**
     * Returns the top from construction, not the current one returned by getTop().
     */
    public int getFirstTop() {
        return firstTop;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
