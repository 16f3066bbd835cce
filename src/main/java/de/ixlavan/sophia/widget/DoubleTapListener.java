/*
 * Feeds every touch event of its view to a GestureDetector and forwards the detector's double-tap
 * callback to the abstract onDoubleTap. Subclasses supply only onDoubleTap.
 */
package de.ixlavan.sophia.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A touch listener that reports double taps on its view. */
public abstract class DoubleTapListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public DoubleTapListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // Claiming the down event makes onTouch return true for it, so the view keeps
                // getting the rest of the gesture; without this the second tap would never reach
                // the detector.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return DoubleTapListener.this.onDoubleTap();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // What this returns decides whether the view counts the event as consumed.
        return detector.onTouchEvent(event);
    }

    /** Returns whether the double tap was handled. */
    public abstract boolean onDoubleTap();
}
