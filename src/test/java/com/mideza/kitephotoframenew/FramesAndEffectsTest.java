/*
 * Checks how the editor takes a frame, first from the start screen and then from its own frame
 * strip. It also checks how the effect strip lays and clears an overlay whose alpha follows the
 * opacity bar. Last, it checks how the brightness bar sets the image's colour filter.
 */
package com.mideza.kitephotoframenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mideza.kitephotoframenew.utility.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesAndEffectsTest extends EditorTestSupport {

    @Test
    public void frameFromStartScreenOpensEditorWithIt() {
        SelectFrameActivity start = Robolectric.setupActivity(SelectFrameActivity.class);
        GridView grid = start.findViewById(R.id.grid_frames);
        // Position 3 of the start grid is a4, which is stored in FrmId before the editor is
        // started with the returned intent.
        grid.performItemClick(null, 3, 3);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        editor = Robolectric.buildActivity(ImageEditingActivity.class, next).setup().get();
        assertTrue(shows(view(R.id.iv_frm), R.drawable.a4));
    }

    @Test
    public void frameStripSwapsFrame() {
        startEditor();
        click(R.id.iv_frame);
        HorizontalListView frames = view(R.id.grid_Frame);
        assertEquals(View.VISIBLE, frames.getVisibility());

        // Position 16 is a20, since the frame list goes from a16 straight to a20.
        frames.performItemClick(null, 16, 16);
        assertTrue(shows(view(R.id.iv_frm), R.drawable.a20));
    }

    @Test
    public void effectStripLaysOverlayAndOpacitySetsItsAlpha() {
        startEditor();
        click(R.id.iv_effect);
        HorizontalListView effects = view(R.id.grid_Theme);
        ImageView overlay = view(R.id.iv_Theme);
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(125, overlay.getImageAlpha());

        // Item 2 lays e2 and closes the strip, while item 0 further down clears the overlay and
        // leaves the strip open.
        effects.performItemClick(null, 2, 2);
        assertTrue(shows(overlay, R.drawable.e2));
        assertEquals(View.GONE, effects.getVisibility());

        click(R.id.iv_effect);
        click(R.id.iv_effect);
        effects.performItemClick(null, 0, 0);
        assertNull(overlay.getDrawable());
        assertEquals(View.VISIBLE, effects.getVisibility());

        ((SeekBar) view(R.id.sb_Theme_Opacity)).setProgress(80);
        // The opacity bar at 80 is expected to give an alpha of 200, up from 125 at the start.
        assertEquals(200, overlay.getImageAlpha());
    }

    @Test
    public void brightnessBarShiftsColourOffsets() {
        startEditor();
        click(R.id.iv_brightness);
        SeekBar brightness = view(R.id.seek_brightness);
        assertEquals(View.VISIBLE, brightness.getVisibility());

        brightness.setProgress(55);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) view(R.id.iv_img)).getColorFilter()).getColorMatrix(matrix);
        // ColorMatrix keeps a 4 by 5 row-major array: indexes 4, 9 and 14 are the offsets added to
        // red, green and blue, and index 0 is red's scale. At progress 55 the offsets are expected
        // at -100, while red's scale stays 1.
        float[] values = matrix.getArray();
        assertEquals(-100f, values[4], 0f);
        assertEquals(-100f, values[9], 0f);
        assertEquals(-100f, values[14], 0f);
        assertEquals(1f, values[0], 0f);
    }
}
