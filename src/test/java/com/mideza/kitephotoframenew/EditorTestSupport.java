package com.mideza.kitephotoframenew;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(view.getResources(), drawable));
    }
}
