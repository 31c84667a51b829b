/*
 * Turns a list of drawable ids into ImageViews for an AdapterView, one view per id and in list
 * order. Each view is capped at 80 dp a side. A view handed back for reuse is refilled rather than
 * rebuilt.
 */
package com.mideza.kitephotoframenew.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id as an image. It serves the sticker and frame strips of the editor and the
 * frame grid of the start screen.
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> drawables;
    /**
     * Pixels for 80 dp, worked out once from the screen density: at density 2.0 this is 160.
     */
    private final int size;

    public StickerAdapter(Context context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
        size = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced by a
        // new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // No layout params are set: the strips (Gallery) and the start screen (GridView) each need
        // their own type, and they make their defaults themselves.
        imageView.setAdjustViewBounds(true);
        // The max width and height take effect only because adjust view bounds is on, so the image
        // keeps its aspect ratio inside the 80 dp box.
        imageView.setMaxWidth(size);
        imageView.setMaxHeight(size);
        imageView.setImageResource(drawables.get(position));
        return imageView;
    }
}
