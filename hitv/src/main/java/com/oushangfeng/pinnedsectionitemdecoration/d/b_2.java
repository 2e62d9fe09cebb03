package com.oushangfeng.pinnedsectionitemdecoration.d;

import android.view.View;

/**
 * 悬停头部回调
 */
public interface b_2 {

    /**
     * Each callback receives the header view, its section and its section id.
     */
    void a(View header, int section, int sectionId);

    void b(View header, int section, int sectionId);

    void c(View header, int section, int sectionId);
}
