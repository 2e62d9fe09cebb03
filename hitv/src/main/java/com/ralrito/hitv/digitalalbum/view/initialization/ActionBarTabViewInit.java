/*
 * Wires an ActionBarTabView to four abstract click hooks. Construction passes the texts and one
 * shared click listener to the view, and the listener routes each click by view id to the matching
 * hook a subclass supplies.
 */
package com.ralrito.hitv.digitalalbum.view.initialization;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.view.ActionBarTabView;

public abstract class ActionBarTabViewInit {

    public ActionBarTabViewInit(Context context, ActionBarTabView actionBarTabView, @Nullable String rightTextViewText, @Nullable String backTextViewText, String leftTabText, String rightTabText) {
        init(context, actionBarTabView, rightTextViewText, backTextViewText, leftTabText, rightTabText);
    }

    private void init(Context context, ActionBarTabView actionBarTabView, @Nullable String rightTextViewText, @Nullable String backTextViewText, String leftTabText, String rightTabText) {

        // One listener serves all four views and tells them apart only by getId, so the ids the
        // view assigns must match these resource ids.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // An id that matches none of the four branches is ignored and no hook is called.
                if (id == R.id.back_textview)
                    backTextViewOnClick();
                else if (id == R.id.right_textview)
                    rightTextViewOnClick();
                else if (id == R.id.tab_letf)
                    tabLetfViewOnClick();
                else if (id == R.id.tab_right)
                    tabRightViewOnClick();
            }
        };

        // The two nullable texts are passed on unchanged, and this class does no null handling of
        // its own.
        actionBarTabView.initView(context, rightTextViewText, backTextViewText, leftTabText, rightTabText, onClickListener, onClickListener, onClickListener, onClickListener);
    }

    public abstract void backTextViewOnClick();

    public abstract void rightTextViewOnClick();

    public abstract void tabLetfViewOnClick();

    public abstract void tabRightViewOnClick();


}
