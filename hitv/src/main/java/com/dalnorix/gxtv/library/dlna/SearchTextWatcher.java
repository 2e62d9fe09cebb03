/*
 * Text watcher that passes the edited text to KeyGestureFragment.searchChannel after each change;
 * the before-change and on-change hooks do nothing.
 */
package com.dalnorix.gxtv.library.dlna;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;

class SearchTextWatcher implements TextWatcher
{
    final KeyGestureFragment owner;

    SearchTextWatcher(KeyGestureFragment keygesturefragment)
    {
        owner = keygesturefragment;
    }

    @Override
    public void afterTextChanged(Editable editable )
    {
        // Logs the current text under the tag "Test" before searching.
        DebugLog.log("Test", (new StringBuilder("s == ")).append(editable).toString());
        // A null Editable is searched as the empty string, so searchChannel never receives null
        // from here.
        if (editable == null)
        {
            owner.searchChannel("");
            return;
        }
        else
        {
            owner.searchChannel(editable.toString());
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {;}

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {;}
}
