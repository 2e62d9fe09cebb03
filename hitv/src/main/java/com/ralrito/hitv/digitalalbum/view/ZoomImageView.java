/*
 * Zooms by scaling the whole view with setScaleX/Y, clamped to 1–4, and pans by moving its
 * translation. Every touch event goes to both a pinch detector and a tap/scroll detector, and both
 * change the shared scale through zoomTo. A pinch multiplies the current scale, a double tap
 * toggles it, and a scroll moves the view only while zoomed. The parent may not intercept while
 * zoomed or while more than one finger is down, so it gets single-finger drags only at 1x.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms: pinch between 1x and 4x, double tap between 1x and 2x, and drag while
 * zoomed (the pager keeps its swipe only at 1x).
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Shared by all handlers; zoomTo keeps it within [1, MAX_SCALE].
     */
    private float scale = 1f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Relative to the current scale: at 3 with factor 1.5 the request is 4.5, which
                // zoomTo clamps to 4.
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1, such as 1.5 after a pinch, goes back to 1 rather than to 2.
                zoomTo(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // distanceX is the previous position minus the current one, so subtracting it
                    // moves the view with the finger.
                    setTranslationX(getTranslationX() - distanceX);
                    setTranslationY(getTranslationY() - distanceY);
                }
                return scale > 1f;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    public void zoomTo(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        // The exact compare works because the clamp returns 1f itself for any smaller request.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Evaluated on every event, so lifting the second finger at 1x lets the parent
            // intercept again.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Always consumed so the detectors receive the rest of the gesture, such as the second
        // tap.
        return true;
    }
}
