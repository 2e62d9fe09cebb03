/*
 * Animation listener that hides the owning KeyGestureFragment's progress container once an
 * animation finishes; start and repeat events are ignored.
 */
package com.dalnorix.gxtv.library.dlna;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener
{
    final KeyGestureFragment owner;

    HideAnimationListener(KeyGestureFragment keygesturefragment)
    {
        owner = keygesturefragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so the container no longer takes layout space.
        owner.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation ) {;}

    @Override
    public void onAnimationStart(Animation animation)
    {;}

}
