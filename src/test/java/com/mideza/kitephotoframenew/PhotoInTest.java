package com.mideza.kitephotoframenew;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoInTest extends EditorTestSupport {

    /**
     * Short names for the values in the answer arrays passed to onRequestPermissionsResult.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * The device's MediaStore, holding one image: the gallery's pick, or the file that Android
     * scans when it hands the camera a content: Uri in place of the editor's file: Uri.
     */
    public static class Media extends ContentProvider {
        /**
         * Shared between the tests and the provider. A gallery test sets it, while for the camera
         * call sets it and the test then reads it to find the shot's file.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns the one path whatever the Uri, projection or selection, so a content Uri
            // with any id resolves to it through the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path passed as arg and answers with a fixed content Uri under
            // EXTRA_STREAM.
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void installMediaStore() {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private void installCamera() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Adds an activity with a capture filter carrying the default category, which implicit
        // intents need in order to resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    private void grant(String... permissions) {
        // Grants go to the application, so the editor's permission checks see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void galleryPhotoShowsInImage() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        writePhoto(photo, Color.GREEN);
        Media.path = photo.getAbsolutePath();
        grant(READ_EXTERNAL_STORAGE);
        startEditor();

        click(R.id.iv_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertTrue(near(Color.GREEN, awaitBitmap(view(R.id.iv_img)).getPixel(50, 20)));
    }

    @Test
    public void cameraShotShowsInImageAndCancelKeepsImage() throws Exception {
        installCamera();
        grant(CAMERA, WRITE_EXTERNAL_STORAGE);
        startEditor();

        click(R.id.iv_camera);
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(capture.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        // After the click, Media.path is expected to name the shot file, which the capture step
        // hands to Media.call.
        File shot = new File(Media.path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Kites Photo Frame/Camera"),
                shot.getParentFile());
        assertTrue(shot.getName().endsWith(".jpg"));

        // A cancelled capture must leave the image empty; the shot file has not been written yet.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(((ImageView) view(R.id.iv_img)).getDrawable());

        // The shot is written only now, and an OK result with no data intent is expected to load
        // it from that file.
        writePhoto(shot, Color.BLUE);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(near(Color.BLUE, awaitBitmap(view(R.id.iv_img)).getPixel(50, 20)));
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per pointer, and pointer i gets id i. For
        // example, touch(ACTION_MOVE, 0, 0, 0, 200) makes two pointers, at (0, 0) and (0, 200).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchScalesAndTurnsImage() {
        startEditor();
        ImageView image = view(R.id.iv_img);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        // A down at (10, 10) and a move to (40, 30) shift the image by 30 and 20.
        assertEquals(30f, image.getTranslationX(), 0.01f);
        assertEquals(20f, image.getTranslationY(), 0.01f);

        // The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT, marking pointer 1
        // as the one that went down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        image.dispatchTouchEvent(touch(secondDown, 0, 0, 100, 0));
        // The fingers go from 100 apart on a level line to 200 apart on an upright one. In
        // MultiTouchListener's arithmetic that doubles the scale and turns the rotation by 90
        // degrees. The earlier translation moves both points alike, so it leaves distance and
        // angle unchanged.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        assertEquals(2f, image.getScaleX(), 0.01f);
        assertEquals(2f, image.getScaleY(), 0.01f);
        assertEquals(90f, image.getRotation(), 0.01f);
    }

    @Test
    public void permissionsAreAskedForAndAnswersHandled() {
        installCamera();
        startEditor();

        click(R.id.iv_gallery);
        // With nothing granted, the click asks for the permission instead of opening the gallery.
        // The editor is then answered directly with request code 5.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        editor.onRequestPermissionsResult(5, new String[]{READ_EXTERNAL_STORAGE}, new int[]{GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        click(R.id.iv_camera);
        String[] both = {WRITE_EXTERNAL_STORAGE, CAMERA};
        // The order of the two permissions is part of the check, since assertArrayEquals compares
        // position by position.
        assertArrayEquals(both, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        editor.onRequestPermissionsResult(4, both, new int[]{GRANTED, GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        // A refusal explains and asks again while Android allows it, else points to the settings.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Here CAMERA is refused, and the positive button of the explaining dialog must request
        // both permissions again.
        editor.onRequestPermissionsResult(4, both, new int[]{GRANTED, DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(both, shadowOf(editor).getLastRequestedPermission().requestedPermissions);

        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        editor.onRequestPermissionsResult(4, both, new int[]{GRANTED, DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        // A refused gallery permission is not asked for again at once.
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        editor.onRequestPermissionsResult(5, new String[]{READ_EXTERNAL_STORAGE}, new int[]{DENIED});
        // assertSame shows that no new request was made after the gallery refusal.
        assertSame(asked, shadowOf(editor).getLastRequestedPermission());
    }
}
