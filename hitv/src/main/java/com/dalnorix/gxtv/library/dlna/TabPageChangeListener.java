package com.dalnorix.gxtv.library.dlna;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.library.dlna.R;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MultiScreenKeyBoardActivity activity;

    TabPageChangeListener(MultiScreenKeyBoardActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions 0 to 3 map to the gesture, number, game and fun titles. Any other position leaves
     * the title unchanged.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.titleView.setText(R.string.key_gesture);
        } else if (position == 1) {
            activity.titleView.setText(R.string.key_number);
        } else if (position == 2) {
            activity.titleView.setText(R.string.key_game);
        } else if (position == 3) {
            activity.titleView.setText(R.string.key_fun);
        }
    }
}
