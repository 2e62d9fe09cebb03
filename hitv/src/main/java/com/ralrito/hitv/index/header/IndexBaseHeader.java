/*
 * Base for index headers: each constructor calls the subclass's initView right after the
 * LinearLayout setup, and subclasses implement refresh to reload their content.
 */
package com.ralrito.hitv.index.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public  abstract class IndexBaseHeader extends LinearLayout {

    public IndexBaseHeader(Context context) {
        super(context);
        initView(context);
    }

    public IndexBaseHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public abstract void initView(Context context);
    public abstract void refresh();
}
