/*
 * Fills StickerView with a centred TextView and exposes its text, colour and font, which may be
 * set in any order after construction. The casts hold because the constructor always passes a
 * TextView.
 */
package com.mideza.kitephotoframenew.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text on the frame that can be moved, resized and deleted.
 */
public class StickerTextView extends StickerView {

    /**
     * Text starts at 24 sp, since setTextSize with one argument takes scaled pixels.
     */
    public StickerTextView(Context context) {
        super(context, new TextView(context));
        ((TextView) content).setGravity(Gravity.CENTER);
        ((TextView) content).setTextSize(24);
    }

    public void setText(String text) {
        ((TextView) content).setText(text);
    }

    public void setColor(int color) {
        ((TextView) content).setTextColor(color);
    }

    /**
     * Sets a font family such as "sans-serif", "serif" or "monospace".
     */
    public void setFont(String font) {
        ((TextView) content).setTypeface(Typeface.create(font, Typeface.NORMAL));
    }
}
