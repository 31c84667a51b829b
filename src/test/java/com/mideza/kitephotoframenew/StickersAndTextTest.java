/*
 * Drives the photo editor with simulated touches, list picks and dialogs, then checks what lands
 * in the main_frm frame. Each test starts with startEditor(). The touch helper sends one event and
 * then calls idle(). addSticker returns the frame's newest child, and controlsShown reads a
 * sticker's two control children.
 */
package com.mideza.kitephotoframenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mideza.kitephotoframenew.stickerview.StickerImageView;
import com.mideza.kitephotoframenew.stickerview.StickerTextView;
import com.mideza.kitephotoframenew.utility.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StickersAndTextTest extends EditorTestSupport {

    /**
     * Down time and event time are both 0. The x and y are in the coordinates of the view that
     * receives the event, so one point means different things on the frame and on a sticker's
     * handle.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /**
     * A new sticker must be added as the frame's last child, and the cast throws if that child is
     * not a StickerImageView. The list must also hide itself once an item is picked.
     */
    private StickerImageView addSticker(int position) {
        click(R.id.iv_sticker);
        HorizontalListView stickers = view(R.id.grid_Sticker);
        stickers.performItemClick(null, position, position);
        assertEquals(View.GONE, stickers.getVisibility());
        ViewGroup frame = view(R.id.main_frm);
        idle();
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Child 1 is the delete control and child 2 is the resize handle, as the test below uses them,
     * and a sticker counts as selected only when both are visible.
     */
    private static boolean controlsShown(ViewGroup sticker) {
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE
                && sticker.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stickersLandMoveShowOwnControlsResizeAndDelete() {
        startEditor();
        ViewGroup frame = view(R.id.main_frm);
        StickerImageView first = addSticker(0);
        assertTrue(shows((ImageView) first.getChildAt(0), R.drawable.s_34));
        int size = first.getWidth();

        // Touching the sticker's centre in frame coordinates assumes that it starts at the frame's
        // origin. For example, with a size of 100 the drag runs from (50, 50) to (200, 150), and
        // that move of (150, 100) must become the sticker's translation.
        float centre = size / 2f;
        touch(frame, MotionEvent.ACTION_DOWN, centre, centre);
        touch(frame, MotionEvent.ACTION_MOVE, 150 + centre, 100 + centre);
        touch(frame, MotionEvent.ACTION_UP, 150 + centre, 100 + centre);
        assertEquals(150f, first.getTranslationX(), 0.01f);
        assertEquals(100f, first.getTranslationY(), 0.01f);

        StickerImageView second = addSticker(1);
        assertTrue(shows((ImageView) second.getChildAt(0), R.drawable.s_35));
        // A touch at (300, 5) is taken to lie on neither sticker, and it must hide the controls of
        // both.
        touch(frame, MotionEvent.ACTION_DOWN, 300, 5);
        assertTrue(!controlsShown(first) && !controlsShown(second));

        // Tapping the first sticker at its new place must select that sticker alone, even though
        // the second was added later.
        touch(frame, MotionEvent.ACTION_DOWN, 150 + centre, 100 + centre);
        touch(frame, MotionEvent.ACTION_UP, 150 + centre, 100 + centre);
        assertTrue(controlsShown(first));
        assertTrue(!controlsShown(second));

        View resize = first.getChildAt(2);
        // Dragging the handle by (30, 20) in its own coordinates must grow the sticker by exactly
        // that much, so a 100 by 100 sticker becomes 130 by 120.
        touch(resize, MotionEvent.ACTION_DOWN, 0, 0);
        touch(resize, MotionEvent.ACTION_MOVE, 30, 20);
        assertEquals(size + 30, first.getWidth());
        assertEquals(size + 20, first.getHeight());

        first.getChildAt(1).performClick();
        assertEquals(-1, frame.indexOfChild(first));
        assertTrue(frame.indexOfChild(second) >= 0);
    }

    @Test
    public void textLandsWithTypedTextPickedColourAndFont() {
        startEditor();
        click(R.id.iv_text);
        Dialog addText = ShadowDialog.getLatestDialog();
        ((EditText) addText.findViewById(R.id.et_text)).setText("Kites");
        ((Spinner) addText.findViewById(R.id.sp_font)).setSelection(1);
        addText.findViewById(R.id.btn_color).performClick();
        assertTrue(!addText.isShowing());

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) ((LinearLayout) shadowOf(picker).getView()).getChildAt(1)).setProgress(120);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        float[] hsv = new float[3];
        // The expected colour is rebuilt the way the picker builds it: the starting colour's
        // saturation and value with a hue of 120. So this constant must match the colour the
        // editor opens the picker with.
        Color.colorToHSV(-12285748, hsv);
        hsv[0] = 120;
        int picked = Color.HSVToColor(hsv);

        // After OK in the picker, the text dialog comes back with the typed text kept.
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals("Kites", ((EditText) reopened.findViewById(R.id.et_text)).getText().toString());
        reopened.findViewById(R.id.btn_ok).performClick();
        ViewGroup frame = view(R.id.main_frm);
        TextView text = (TextView) ((StickerTextView) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(0);
        assertEquals("Kites", text.getText().toString());
        assertEquals(picked, text.getCurrentTextColor());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), text.getTypeface());
    }
}
