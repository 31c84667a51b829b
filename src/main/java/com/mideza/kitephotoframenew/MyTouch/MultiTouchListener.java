/*
 * Handles touch on one view, turning one-finger drags into translation and two-finger gestures
 * into scale and rotation. Scale and rotation are measured against the values held when the second
 * finger came down. Every event is first mapped into the parent's fixed coordinates. The fields
 * carry state between calls: the last finger position for drags, and the start values for pinches.
 * Only pointers 0 and 1 take part.
 */
package com.mideza.kitephotoframenew.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two it scales the view by the change in the
 * fingers' distance and rotates it by the change in their angle. It consumes the touch.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    /**
     * Captured on the second finger's down, so each move sets scale and rotation from the
     * gesture's start and rounding errors do not pile up.
     */
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event comes in the view's own coordinates, which move, scale and turn with it. Mapped
        // through the view's matrix it is in its parent's coordinates, which stay put.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        switch (inParent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = inParent.getX();
                lastY = inParent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(inParent);
                startAngle = angle(inParent);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on moving it from where it is.
                int remaining = inParent.getActionIndex() == 0 ? 1 : 0;
                // With two fingers down, lifting index 0 leaves the other at index 1, and lifting
                // index 1 leaves it at 0.
                lastX = inParent.getX(remaining);
                lastY = inParent.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inParent.getPointerCount() > 1) {
                    // Example: fingers 100 px apart at the start and 200 px apart now give twice
                    // the starting scale, and a line turning from 0 to 90 degrees adds 90 to the
                    // starting rotation.
                    float scale = startScale * distance(inParent) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(inParent) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + inParent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + inParent.getY() - lastY);
                    lastX = inParent.getX();
                    lastY = inParent.getY();
                }
                break;
        }
        // The copy made by obtain goes back to the pool, and the event the framework passed is
        // left untouched.
        inParent.recycle();
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
