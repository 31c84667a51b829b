/*
 * Fills StickerView with an ImageView and lets callers set its drawable; the cast in
 * setImageResource holds because the constructor always passes an ImageView.
 */
package com.mideza.kitephotoframenew.stickerview;

import android.content.Context;
import android.widget.ImageView;

/**
 * A sticker: an image on the frame that can be moved, resized and deleted.
 */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int drawable) {
        ((ImageView) content).setImageResource(drawable);
    }
}
