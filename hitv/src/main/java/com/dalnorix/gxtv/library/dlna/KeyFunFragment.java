/*
 * Shows a grid of remote-control function keys and forwards each tap to the hosting
 * MultiScreenKeyBoardActivity as a named key request such as "VK_MUTE". onCreateView inflates the
 * layout once and wires every button to this fragment. onClick maps the tapped view's id to a key
 * name, sends it through requestWithFeedback, and then asks the activity to switch back to page 0.
 */
package com.dalnorix.gxtv.library.dlna;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.dlna.R;

public class KeyFunFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls, so the layout is inflated only the first time.
     */
    private View rootView = null;

    /**
     * Needs rootView already inflated; every button gets this same listener, and repeating the
     * call just sets it again.
     */
    private void bindKeyListeners() {
        rootView.findViewById(R.id.vk_stock).setOnClickListener(this);
        rootView.findViewById(R.id.vk_radio).setOnClickListener(this);
        rootView.findViewById(R.id.vk_info).setOnClickListener(this);
        rootView.findViewById(R.id.vk_mute).setOnClickListener(this);
        rootView.findViewById(R.id.vk_audio_mode).setOnClickListener(this);

        rootView.findViewById(R.id.vk_vod).setOnClickListener(this);
        rootView.findViewById(R.id.vk_hd).setOnClickListener(this);
        rootView.findViewById(R.id.vk_timeshift).setOnClickListener(this);
        rootView.findViewById(R.id.vk_homepage).setOnClickListener(this);
        rootView.findViewById(R.id.vk_output).setOnClickListener(this);

        rootView.findViewById(R.id.vk_fav).setOnClickListener(this);
        rootView.findViewById(R.id.vk_epg).setOnClickListener(this);
        rootView.findViewById(R.id.vk_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The ids are distinct, so branch order does not matter; an id matching none of them sends
        // nothing but still reaches the page switch below.
        if (i == R.id.vk_stock) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_STOCK");

        } else if (i == R.id.vk_radio) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_RADIO");

        } else if (i == R.id.vk_info) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_INFO");

        } else if (i == R.id.vk_mute) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_MUTE");

        } else if (i == R.id.vk_audio_mode) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_AUDIO_MODE");

        } else if (i == R.id.vk_vod) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_VOD");

        } else if (i == R.id.vk_hd) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_HD");

        } else if (i == R.id.vk_homepage) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_HOMEPAGE");

        } else if (i == R.id.vk_output) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_OUTPUT");

        } else if (i == R.id.vk_fav) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_FAV");

        } else if (i == R.id.vk_epg) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_EPG");

        } else if (i == R.id.vk_search) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_SEARCH");

        } else if (i == R.id.vk_timeshift) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_TIMESHIFT");

        }
        // Runs after any click, so pressing a function key returns the pager to its first page.
        Activity parent = getActivity();
        if (parent instanceof MultiScreenKeyBoardActivity) {
            ((MultiScreenKeyBoardActivity) parent).setCurrentPage(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent, so the layout root's layout parameters are not resolved
            // against container.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_multiscreen_keyfun, null);
        }
        // Runs on every call, even when the cached view is reused, so the returned view always has
        // its listeners set.
        bindKeyListeners();
        return rootView;
    }
}
