/*
 * Listener for ProgressPopup's fade-out of the floating time label: when the animation ends it
 * sets moveTimeView to GONE; start and repeat are ignored.
 */
package com.dalnorix.gxtv.library.dlna.popup;

import android.view.View;
import android.view.animation.Animation;

class ProgressAnimationListener
    implements Animation.AnimationListener
{
    final ProgressPopup owner;

    ProgressAnimationListener(ProgressPopup progresspopup)
    {
        owner = progresspopup;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Until this runs the label is still VISIBLE, which is why setMoveTimeVisible tracks the
        // fade with its fadingOut flag.
        owner.moveTimeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {;}

    @Override
    public void onAnimationStart(Animation animation)
    {;}
}
