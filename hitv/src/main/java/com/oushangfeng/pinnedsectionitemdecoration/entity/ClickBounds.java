package com.oushangfeng.pinnedsectionitemdecoration.entity;

import android.view.View;

/**
 * 头部view及信息
 */
public class ClickBounds {
    // 创建时的top和bottom
    private int f, g;
    /**
     * Current bounds: b left, c top, d right, e bottom.
     */
    private int b, c, d, e;
    private View a;

    /**
     * f and g keep the top and bottom given here; a(int, int, int, int) and the single-edge
     * setters change only the current bounds.
     */
    public ClickBounds(View view, int left, int top, int right, int bottom) {
        this.a = view;
        this.b = left;
        this.c = top;
        this.d = right;
        this.e = bottom;
        f = top;
        g = bottom;
    }

    public void a(int left, int top, int right, int bottom) {
        this.b = left;
        this.c = top;
        this.d = right;
        this.e = bottom;
    }

    public void b(int left) {
        this.b = left;
    }

    public void c(int right) {
        this.d = right;
    }

    public int d() {
        return b;
    }

    public int e() {
        return d;
    }

    public int f() {
        return c;
    }

    public View g() {
        return a;
    }

    /**
     * Returns the bottom from construction, not the current one returned by a().
     */
    public int b() {
        return g;
    }

    /**
     * Returns the top from construction, not the current one returned by f().
     */
    public int c() {
        return f;
    }

    public void d(int top) {
        this.c = top;
    }

    public int a() {
        return e;
    }

    public void a(int bottom) {
        this.e = bottom;
    }
}
