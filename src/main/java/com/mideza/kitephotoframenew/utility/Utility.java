/*
 * Holds the app's folder name and turns gallery Uris into file paths. A file: Uri is read
 * directly, and anything else is looked up through the ContentResolver.
 */
package com.mideza.kitephotoframenew.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utility {

    /**
     * The app's folder under external storage: saved frames go into it, camera shots into its
     * Camera folder.
     */
    public static final String Edit_Folder_name = "Kites Photo Frame";

    /**
     * Returns the file path of an image that the gallery returned: a file: Uri's own path, else
     * the MediaStore DATA column read through the ContentResolver.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor. Only the first row is read, and
        // getColumnIndexOrThrow throws if the provider returns no DATA column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }
}
