package com.oushangfeng.pinnedsectionitemdecoration.d;

import android.view.View;

/**
 * 空回调
 */
public class a_2 implements b_2 {
    /**
     * Every callback is a no-op, so passing this instance means header events are simply ignored.
     */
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
