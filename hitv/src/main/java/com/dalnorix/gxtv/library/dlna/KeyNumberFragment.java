/*
 * Fragment showing a numeric remote keypad: each of its twelve keys, ten digits plus back and
 * back-space, forwards a fixed key name such as "VK_DIGIT5" to the hosting activity's
 * requestWithFeedback. The inflated layout is kept in rootView and reused when the view is created
 * again, and listeners are attached only after it exists. The host must be a
 * MultiScreenKeyBoardActivity, since every click casts getActivity() to that type.
 */
package com.dalnorix.gxtv.library.dlna;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.dlna.R;

public class KeyNumberFragment extends Fragment
    implements android.view.View.OnClickListener
{

    /**
     * Cached layout; null until the first onCreateView, then kept for the fragment's lifetime.
     */
    private View rootView;

    public KeyNumberFragment()
    {
        rootView = null;
    }

    /**
     * Registers this fragment as the click listener on every key view; rootView must already be
     * inflated, or findViewById is called on null.
     */
    private void bindKeyListeners()
    {
        rootView.findViewById(R.id.vk_digit0).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit1).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit2).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit3).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit4).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit5).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit6).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit7).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit8).setOnClickListener(this);
        rootView.findViewById(R.id.vk_digit9).setOnClickListener(this);
        rootView.findViewById(R.id.vk_back).setOnClickListener(this);
        rootView.findViewById(R.id.vk_back_space).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Maps the clicked view's id to a key name, and ids not listed here are ignored. Back
        // sends VK_RETURN and back-space sends VK_DELETE.
        int i = view.getId();
        if (i == R.id.vk_digit0)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT0");
        else
        if (i == R.id.vk_digit1)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT1");
        else
        if (i == R.id.vk_digit2)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT2");
        else
        if (i == R.id.vk_digit3)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT3");
        else
        if (i == R.id.vk_digit4)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT4");
        else
        if (i == R.id.vk_digit5)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT5");
        else
        if (i == R.id.vk_digit6)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT6");
        else
        if (i == R.id.vk_digit7)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT7");
        else
        if (i == R.id.vk_digit8)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT8");
        else
        if (i == R.id.vk_digit9)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DIGIT9");
        else
        if (i == R.id.vk_back)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_RETURN");
        else
        if (i == R.id.vk_back_space)
            ((MultiScreenKeyBoardActivity)getActivity()).requestWithFeedback("VK_DELETE");
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Inflating only when rootView is null keeps the same view tree across calls; the passed
        // container is not used as parent.
        if (rootView == null)
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_multiscreen_keynumber, null);
        // Runs on every call, so a reused view has the same listeners set again.
        bindKeyListeners();
        return rootView;
    }
}
