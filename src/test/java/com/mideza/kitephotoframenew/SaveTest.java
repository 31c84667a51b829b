/*
 * Checks saving a frame that holds a photo, a sticker, a text and an open effect strip. The result
 * must be a JPEG the size of the frame view, saved with the controls hidden, followed by a
 * broadcast of the file and the start of the final screen. It also checks that a blocked folder
 * keeps the editor open, and that the final screen shows a given file.
 */
package com.mideza.kitephotoframenew;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mideza.kitephotoframenew.stickerview.StickerImageView;
import com.mideza.kitephotoframenew.utility.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest extends EditorTestSupport {

    @Test
    public void saveWritesJpegOfTheFrameAndOpensFinalScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        writePhoto(photo, Color.GREEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        SelectFrameActivity.FrmId = R.drawable.a1;
        startEditor();
        click(R.id.iv_gallery);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        awaitBitmap(view(R.id.iv_img));
        click(R.id.iv_sticker);
        ((HorizontalListView) view(R.id.grid_Sticker)).performItemClick(null, 0, 0);
        // Adds a text item directly through the editor's AddText, as OK in AddTextDialog would,
        // with the same null last argument.
        editor._addtext.setTextview("Kites", Color.BLACK, "serif", null);
        click(R.id.iv_effect);
        idle();

        ViewGroup frame = view(R.id.main_frm);
        // The frame's size is read before saving, since the saved image must match its width and
        // height exactly.
        int width = frame.getWidth(), height = frame.getHeight();
        click(R.id.ivSave);
        File saved = ImageEditingActivity.file;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Kites Photo Frame"), saved.getParentFile());
        // The name is Image- followed by digits, with the upper-case .JPEG extension.
        assertTrue(saved.getName().matches("Image-\\d+\\.JPEG"));
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // The border colour is read from a1 itself, near its left edge. It is looked for near the
        // saved image's right edge, halfway down, while the centre must still show the green
        // photo.
        int border = BitmapFactory.decodeResource(editor.getResources(), R.drawable.a1).getPixel(5, 150);
        assertTrue(near(border, image.getPixel(image.getWidth() - 5, image.getHeight() / 2)));
        assertTrue(near(Color.GREEN, image.getPixel(image.getWidth() / 2, image.getHeight() / 2)));

        // Child 3 of the frame is expected to be the sticker, and its child 1 is the delete
        // control, per StickerView's child order.
        StickerImageView sticker = (StickerImageView) frame.getChildAt(3);
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
        assertEquals(View.GONE, view(R.id.grid_Theme).getVisibility());
        // The first broadcast after saving carries the saved file's Uri as its data.
        assertEquals(Uri.fromFile(saved), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
        Intent finalScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageSaveFinalActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), finalScreen.getStringExtra("imageresult"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void failedWriteStaysInEditor() throws Exception {
        startEditor();
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file takes the folder's name, so the folder cannot be made and the write fails.
        // The parent is made first so that createNewFile succeeds.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Kites Photo Frame").createNewFile());

        click(R.id.ivSave);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals(View.VISIBLE, view(R.id.ivSave).getVisibility());
    }

    @Test
    public void finalScreenShowsGivenFile() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        writePhoto(saved, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSaveFinalActivity.class)
                .putExtra("imageresult", saved.getAbsolutePath());
        Activity finalScreen = Robolectric.buildActivity(ImageSaveFinalActivity.class, intent).setup().get();

        Bitmap shown = awaitBitmap(finalScreen.findViewById(R.id.iv_final));
        // 200 is the width writePhoto gives, and (100, 50) is the photo's centre.
        assertEquals(200, shown.getWidth());
        assertTrue(near(Color.BLUE, shown.getPixel(100, 50)));
    }
}
