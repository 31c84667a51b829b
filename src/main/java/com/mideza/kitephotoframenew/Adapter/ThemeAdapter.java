/*
 * Shows FrameModel effects in a strip by handing their thumb drawables to StickerAdapter. The
 * thumb list is copied once, at construction, so later changes to the model list are not shown.
 */
package com.mideza.kitephotoframenew.Adapter;

import android.content.Context;

import com.mideza.kitephotoframenew.model.FrameModel;

import java.util.ArrayList;

/**
 * Shows each effect's thumb, in the models' order.
 */
public class ThemeAdapter extends StickerAdapter {

    public ThemeAdapter(Context context, ArrayList<FrameModel> themes) {
        super(context, thumbsOf(themes));
    }

    private static ArrayList<Integer> thumbsOf(ArrayList<FrameModel> themes) {
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (FrameModel theme : themes) {
            thumbs.add(theme.getThumb());
        }
        return thumbs;
    }
}
