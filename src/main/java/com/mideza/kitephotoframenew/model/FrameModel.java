/*
 * Holds one effect's two drawable ids, both fixed at construction; ThemeAdapter reads only the
 * thumb, to fill the effect strip.
 */
package com.mideza.kitephotoframenew.model;

/**
 * One effect entry: the thumb drawable shown in the strip and the full-size drawable laid over the
 * photo.
 */
public class FrameModel {

    private final int thumb;
    private final int frmId;

    public FrameModel(int thumb, int frmId) {
        this.thumb = thumb;
        this.frmId = frmId;
    }

    public int getThumb() {
        return thumb;
    }

    public int getFrmId() {
        return frmId;
    }
}
