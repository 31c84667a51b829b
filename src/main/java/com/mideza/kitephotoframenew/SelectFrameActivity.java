/*
 * Lists the frame drawables in a grid. On a tap it stores the chosen drawable in the static FrmId
 * and then starts the editor, which finds it there when it is created. Grid positions map straight
 * onto the list: position 3 is a4, and position 16 is a20, since a17 to a19 are not in it.
 */
package com.mideza.kitephotoframenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.mideza.kitephotoframenew.Adapter.StickerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start screen: the user picks a frame, which the editor then opens with.
 */
public class SelectFrameActivity extends Activity {

    /**
     * The drawable of the frame picked last; ImageEditingActivity reads it.
     */
    public static int FrmId;

    // The same frames, in the same order, as the editor's frame strip.
    private final ArrayList<Integer> frames = new ArrayList<>(Arrays.asList(
            R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5,
            R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
            R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15,
            R.drawable.a16, R.drawable.a20, R.drawable.a21, R.drawable.a22, R.drawable.a23));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);
        GridView gridFrames = findViewById(R.id.grid_frames);
        gridFrames.setAdapter(new StickerAdapter(this, frames));
        gridFrames.setOnItemClickListener((parent, view, position, id) -> {
            // FrmId is set before startActivity and keeps its value for later editor launches in
            // the same process until another frame is picked.
            FrmId = frames.get(position);
            startActivity(new Intent(this, ImageEditingActivity.class));
        });
    }
}
