/*
 * Implements all three OnHeaderClickListener callbacks with empty bodies, so a subclass overrides
 * only the ones it needs.
 */
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

/**
 * 空回调
 */
public class OnHeaderClickAdapter implements OnHeaderClickListener {
    @Override
    public void a(View header, int section, int sectionId) {

    }

    @Override
    public void b(View header, int section, int sectionId) {

    }

    @Override
    public void c(View header, int section, int sectionId) {

    }
}
