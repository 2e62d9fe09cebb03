package com.dalnorix.gxtv.library.dlna;

import android.animation.Animator;
import android.view.View;

/**
 * Hides tipsDown only after the animation finishes, so the view stays visible while it animates.
 */
class HideViewAnimatorListener implements Animator.AnimatorListener {
    final KeyGestureFragment controller;

    HideViewAnimatorListener(KeyGestureFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.tipsDown.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

}
