/*
 * Builds one item as a FrameLayout: the content at child index 0 with a margin on every side, then
 * the delete control at index 1 and the resize control at index 2. Touches on the item itself drag
 * it by changing its translation. Touches on the resize control change its layout width and height
 * instead. Both paths use raw screen coordinates and share the down-position fields, since only
 * one of them handles a given gesture. setControlItemsHidden strips the border and both controls.
 */
package com.mideza.kitephotoframenew.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mideza.kitephotoframenew.R;

/**
 * A movable item on the frame: its content inside a border, with a control at the top left that
 * deletes it and one at the bottom right that resizes it by dragging. Dragging the item moves it
 * and a tap calls its click listener.
 */
public abstract class StickerView extends FrameLayout {

    protected final View content;
    private final GradientDrawable border = new GradientDrawable();
    private final ImageView ivDelete, ivResize;
    /**
     * The distance in pixels a finger must travel before a press counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private int startWidth, startHeight;

    protected StickerView(Context context, View content) {
        super(context);
        this.content = content;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        border.setStroke(2, Color.DKGRAY);
        ivDelete = control(R.drawable.ic_delete, Gravity.TOP | Gravity.START);
        ivResize = control(R.drawable.ic_resize, Gravity.BOTTOM | Gravity.END);
        // The content keeps clear of the corners, where the controls sit.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = ivDelete.getDrawable().getIntrinsicHeight();
        params.setMargins(margin, margin, margin, margin);
        // The controls were added first, so inserting the content at index 0 puts it beneath them;
        // the controls move to indexes 1 and 2 and draw on top.
        addView(content, 0, params);
        // The item removes itself from its parent, so it must already sit in a ViewGroup when
        // delete is tapped.
        ivDelete.setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
        ivResize.setOnTouchListener(this::resize);
        // Items start with their border and controls shown.
        setControlItemsHidden(false);
    }

    private ImageView control(int drawable, int gravity) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(drawable);
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    public void setControlItemsHidden(boolean hidden) {
        content.setBackground(hidden ? null : border);
        ivDelete.setVisibility(hidden ? GONE : VISIBLE);
        ivResize.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates, since the item itself moves under the finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the slop is passed, dragging stays true until the next down. With a slop of
                // 16 px, a move of (10, 10) from the down point, about 14 px, is still a press,
                // while (12, 12), about 17 px, starts the drag.
                dragging |= Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
                if (dragging) {
                    // On the first drag step lastX still holds the down point, so the item catches
                    // up with all the movement made while under the slop.
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming, which the tap check on up
        // relies on.
        return true;
    }

    /**
     * The resize control's touch listener. Because it returns true, the control keeps the gesture
     * and this view's onTouchEvent never sees it, so the shared down fields do not clash.
     */
    private boolean resize(View control, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            startWidth = getWidth();
            startHeight = getHeight();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Never smaller than the two controls side by side.
            int min = 2 * ivDelete.getDrawable().getIntrinsicWidth();
            ViewGroup.LayoutParams params = getLayoutParams();
            // getLayoutParams needs the item to be in a parent already. Example: a 300 px wide
            // item dragged 400 px left gives -100, which is raised to min, twice the delete icon's
            // width.
            params.width = Math.max(min, startWidth + Math.round(event.getRawX() - downX));
            params.height = Math.max(min, startHeight + Math.round(event.getRawY() - downY));
            setLayoutParams(params);
        }
        return true;
    }
}
