/*
 * Gives the editor tests a shared setup and shared checks. startEditor drives ImageEditingActivity
 * through create, start and resume with no extras, so the editor opens with whatever
 * SelectFrameActivity.FrmId holds; it then runs the main looper. The helpers run posted work,
 * click views by id, wait for bitmaps loaded off the main thread, write test photos and compare
 * colours or drawables.
 */
package com.mideza.kitephotoframenew;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the editor's tests share: the editor as the app starts it, and drawable checks. */
abstract class EditorTestSupport {

    ActivityController<ImageEditingActivity> controller;
    ImageEditingActivity editor;

    void startEditor() {
        controller = Robolectric.buildActivity(ImageEditingActivity.class).setup();
        editor = controller.get();
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as work posted by clicks or by finished
        // loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** Runs the main looper until Glide has handed the view its bitmap. */
    static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // Polls at most 200 times, 20 ms apart, so about four seconds; if no bitmap has arrived by
        // then, the cast below fails the test.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Writes a photo of one colour, twice as wide as high, as a JPEG. */
    static void writePhoto(File file, int colour) throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    static boolean near(int expected, int actual) {
        // Each RGB channel may differ by up to 15, which absorbs JPEG colour shifts, and alpha is
        // ignored. For example, expected (0, 255, 0) matches (3, 250, 8).
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    static boolean shows(ImageView view, int drawable) {
        // sameAs compares size, config and pixels against a fresh decode of the resource.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(view.getResources(), drawable));
    }
}
