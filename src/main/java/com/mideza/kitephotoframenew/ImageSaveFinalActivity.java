/*
 * Decodes the image file named by the "imageresult" extra and shows it in iv_final. If the file
 * cannot be decoded, decodeFile returns null and the view is left empty.
 */
package com.mideza.kitephotoframenew;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved image whose absolute path ImageEditingActivity hands over under "imageresult".
 */
public class ImageSaveFinalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_save_final);
        ImageView ivFinal = findViewById(R.id.iv_final);
        ivFinal.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageresult")));
    }
}
