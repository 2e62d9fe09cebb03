/*
 * Declares three callbacks, each taking a header view, a section and a section id.
 */
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

/**
 * 悬停头部回调
 */
public interface OnHeaderClickListener {

    void a(View header, int section, int sectionId);

    void b(View header, int section, int sectionId);

    void c(View header, int section, int sectionId);
}
