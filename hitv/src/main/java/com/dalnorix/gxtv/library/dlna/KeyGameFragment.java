/*
 * Turns a game-pad layout into key requests sent to the hosting MultiScreenKeyBoardActivity.
 * Enter, Exit, A and B send "VK_GAME_*" names on click. A and B also send on long press and,
 * through the touch listener, call cancelRequest with the same name when the finger lifts, so a
 * held button is followed by a cancel. The round left pad is given a ScrollSyncListener built
 * around this fragment.
 */
package com.dalnorix.gxtv.library.dlna;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.dlna.R;
import com.dalnorix.gxtv.library.dlna.view.CircleImageView;

public class KeyGameFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener, View.OnTouchListener {
    private View rootView = null;

    /**
     * Both looked up in bindViews; leftMove has package access, unlike the other fields.
     */
    private CircleImageView leftBg = null;
    ImageView leftMove = null;

    private void bindViews() {
        leftBg = (CircleImageView) rootView.findViewById(R.id.mult_game_left_bg);
        leftMove = (ImageView) rootView.findViewById(R.id.mult_game_left_move);
        // Must run after rootView is inflated, since every lookup here goes through it.
        leftBg.setGameMoveListener(new ScrollSyncListener(this));

        rootView.findViewById(R.id.mul_game_enter).setOnClickListener(this);
        rootView.findViewById(R.id.mul_game_exit).setOnClickListener(this);
        rootView.findViewById(R.id.mul_game_a).setOnClickListener(this);
        rootView.findViewById(R.id.mul_game_b).setOnClickListener(this);

        // A and B take all three listener kinds; Enter and Exit respond only to a plain click.
        rootView.findViewById(R.id.mul_game_a).setOnLongClickListener(this);
        rootView.findViewById(R.id.mul_game_b).setOnLongClickListener(this);
        rootView.findViewById(R.id.mul_game_a).setOnTouchListener(this);
        rootView.findViewById(R.id.mul_game_b).setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mul_game_enter) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_GAME_ENTER");

        } else if (i == R.id.mul_game_exit) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_GAME_EXIT");
        } else if (i == R.id.mul_game_a) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_GAME_A");
        } else if (i == R.id.mul_game_b) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_GAME_B");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_multiscreen_keygame, null);
        }
        bindViews();
        return rootView;
    }

    @Override
    public boolean onLongClick(View v) {
        int i = v.getId();
        // Sends the same key name as a short click; ids other than A and B send nothing but still
        // consume the long press.
        if (i == R.id.mul_game_a) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_GAME_A");
        } else if (i == R.id.mul_game_b) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_GAME_B");
        }
        // Returning true stops the button from also delivering onClick when it is released after
        // a long press.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            // A touch listener runs before the button's own handling of the event, so the cancel
            // for A or B is sent before any click from the same release is delivered.
            case MotionEvent.ACTION_UP:
                //false 代表没有处理完全，还有长按点击等其他事件需要处理
                //true代表完全不需要再处理其他事件
                if (R.id.mul_game_a == v.getId()) {
                    ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_GAME_A");
                } else if (R.id.mul_game_b == v.getId()) {
                    ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_GAME_B");
                }
                break;
            default:
                break;
        }
        // Returning false lets the button go on to process the event, which is what produces its
        // onClick and onLongClick callbacks.
        return false;
    }
}
