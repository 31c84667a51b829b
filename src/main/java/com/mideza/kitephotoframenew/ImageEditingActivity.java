/*
 * Runs the photo-frame editing screen: a camera or gallery picture goes into a movable image view,
 * and a frame, an optional theme overlay with adjustable opacity, image stickers and text stickers
 * are layered over it before the whole container is saved as a JPEG. onCreate calls bindView once,
 * which wires every button, list and seek bar. onClick then decides which bottom panel is visible,
 * and each picker listener writes into views inside mainFrm. Every added sticker or text view gets
 * a random positive id stored in stickerviewId; removeBorder walks that list to hide their
 * controls before panel changes, on resume and before saving. Camera and gallery results come back
 * through onActivityResult after permission requests handled in onRequestPermissionsResult, and a
 * save passes the file path to ImageSaveFinalActivity and finishes this activity.
 */
package com.mideza.kitephotoframenew;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mideza.kitephotoframenew.Adapter.StickerAdapter;
import com.mideza.kitephotoframenew.Adapter.ThemeAdapter;
import com.mideza.kitephotoframenew.MyTouch.MultiTouchListener;
import com.mideza.kitephotoframenew.dialog.AddTextDialog;
import com.mideza.kitephotoframenew.model.FrameModel;
import com.mideza.kitephotoframenew.stickerview.StickerImageView;
import com.mideza.kitephotoframenew.stickerview.StickerTextView;
import com.mideza.kitephotoframenew.utility.HorizontalListView;
import com.mideza.kitephotoframenew.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ImageEditingActivity";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * must stay distinct from FINAL_SAVE.
     */
    private static final int RE_CAMERA = 1, RE_GALLERY = 2, RE_STICKER = 3;
    /**
     * Separate codes let onRequestPermissionsResult tell the camera request (CAMERA plus
     * WRITE_EXTERNAL_STORAGE) apart from the gallery request (READ_EXTERNAL_STORAGE only).
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4;
    private static final int MY_REQUEST_CODE = 5;
    private static final int FINAL_SAVE = 20;
    /**
     * Starting colour for the text colour picker, and the colour used when that picker is
     * cancelled.
     */
    private static final int DEFAULT_COLOR = -12285748;
    private Bundle bundle;
    /**
     * Set by createImageFile with a "file:/" prefix, or by the gallery branch of onActivityResult;
     * SetImageView always receives it with that prefix removed.
     */
    private String mCurrentPhotoPath;
    private SeekBar seekThemeOpacity, seekBrightness;
    ArrayList<FrameModel> themeList;
    private int stickerId;
    /**
     * A 4x5 row-major colour matrix, starting as the identity. Indices 4, 9 and 14 are the red,
     * green and blue offsets that setBrightness writes. Index 0 is the red scale set by setcolor,
     * and the 3x3 block is the part setSaturation writes. These methods all share this one array,
     * so each change keeps the others' entries.
     */
    public float[] mainMatrix = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    private RelativeLayout mainFrm;
    /**
     * Static, so these values outlive this activity and can be read from other classes without an
     * instance.
     */
    public static Bitmap finalbitmap, finalEditedBitmapImage;
    public static String _url, fname;
    public static File file;
    private StickerAdapter frameAdapter;
    private ImageView ivSave, ivImg, ivFrm, iv_frame, ivBack, iv_camera, iv_gallery, iv_effect, iv_brightness, iv_sticker, iv_text, ivTheme;
    private HorizontalListView grid_Theme, grid_Sticker, grid_Frame;
    private LinearLayout ll_Select_Theme, brightness_lay;
    private ThemeAdapter themeAdapter;
    private StickerAdapter stickerAdapter;
    /**
     * Set to true once a camera or gallery image has been loaded into ivImg.
     */
    private Boolean isImgSelected = false;
    private int frmId;
    private ImageView iv_close_brightness;
    /**
     * Each panel flag is true when the next tap on its button should open that panel and false
     * while the panel is open. Closing a panel resets some of the other flags as well, as onClick
     * shows.
     */
    private Boolean flagForBrightness = true;
    private Boolean flagForSticker = true;
    private Boolean flagForTheme = true;
    private Boolean flagForFrame = true;
    ArrayList<Integer> stickerList, framesList;
    private StickerImageView sticker;
    private boolean isAlreadySave;
    private InterstitialAd mInterstitialAd;
    /**
     * Contract between AddTextDialog and this activity. setTextview receives the finished text
     * sticker settings, and selectcolor asks for a colour picker to be shown for the text typed so
     * far.
     */
    public interface AddText {

        public void setTextview(String text, int color, String font, String texture);

        public void selectcolor(String text, String font);
    }
    /**
     * A single shared callback instance, handed to every AddTextDialog created here, including
     * those reopened after the colour picker.
     */
    AddText _addtext = new TextCallback();
    /**
     * Ids of every sticker and text view added to mainFrm. Entries are only added, never removed,
     * and removeBorder looks each one up again on every call.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<Integer>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad request is only made when a network is active or connecting; offline,
        // mInterstitialAd stays null.
        if (isOnline()) {
            showFullAd();
        }
        // requestWindowFeature must come before setContentView; the window features are fixed once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_img_editing);
        bindView();
    }

    /**
     * Starts loading an interstitial and shows it from onAdLoaded, so the ad appears as soon as
     * loading finishes, possibly after the editor is already on screen.
     */
    private void showFullAd() {
        mInterstitialAd = new InterstitialAd(ImageEditingActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        // Showing before the ad has loaded is skipped; onAdLoaded is the path where the check
        // passes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is treated as
        // offline; a connection still being set up counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides sticker and text controls each time the screen returns to the foreground, for
        // example after the camera, gallery or colour dialog.
        removeBorder();
    }

    private void bindView() {
        ll_Select_Theme = findViewById(R.id.ll_Select_Theme);
        iv_gallery = findViewById(R.id.iv_gallery);
        iv_gallery.setOnClickListener(this);

        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        iv_effect = findViewById(R.id.iv_effect);
        iv_effect.setOnClickListener(this);

        iv_brightness = findViewById(R.id.iv_brightness);
        iv_brightness.setOnClickListener(this);

        iv_sticker = findViewById(R.id.iv_sticker);
        iv_sticker.setOnClickListener(this);

        iv_frame = findViewById(R.id.iv_frame);
        iv_frame.setOnClickListener(this);

        iv_text = findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);

        // ivTheme must be bound before seekThemeOpacity gets its listener below, because the
        // setProgress(50) call fires OpacitySeekListener, which writes to ivTheme.
        ivTheme = findViewById(R.id.iv_Theme);

        setThemeList();

        seekThemeOpacity = findViewById(R.id.sb_Theme_Opacity);
        seekThemeOpacity.setVisibility(View.GONE);
        seekThemeOpacity.setOnSeekBarChangeListener(new OpacitySeekListener());
        // Moving from the default 0 to 50 triggers OpacitySeekListener, so the theme overlay
        // starts at alpha 50 * 2.5 = 125.
        seekThemeOpacity.setProgress(50);

        mainFrm = findViewById(R.id.main_frm);
        mainFrm.setDrawingCacheEnabled(true);
        // Measures and lays out the frame at its unconstrained size, so a drawing cache can be
        // built before the first normal layout pass. SaveClickListener later copies that cache.
        mainFrm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mainFrm.layout(0, 0, mainFrm.getMeasuredWidth(), mainFrm.getMeasuredHeight());
        mainFrm.buildDrawingCache(true);
        // Any touch on the frame hides the controls of every sticker and text view; see
        // MainTouchListener.
        mainFrm.setOnTouchListener(new MainTouchListener());

        setStickerList();

        setFrameList();


        ivImg = findViewById(R.id.iv_img);
        ivImg.setOnClickListener(this);
        // Makes the loaded photo draggable through MultiTouchListener; SetImageView installs a
        // fresh instance each time a new picture loads.
        ivImg.setOnTouchListener(new MultiTouchListener());

        ivFrm = findViewById(R.id.iv_frm);
        // The starting frame comes from a static field on SelectFrameActivity, so that value must
        // be set before this activity is opened.
        ivFrm.setImageResource(SelectFrameActivity.FrmId);

        ivSave = findViewById(R.id.ivSave);

        // Saving is handled by SaveClickListener, not by onClick, so ivSave has no case in the
        // switch.
        ivSave.setOnClickListener(new SaveClickListener());

        seekBrightness = findViewById(R.id.seek_brightness);
        seekBrightness.setVisibility(View.GONE);
        // Brightness stays hidden until the brightness button opens it; its listener only runs
        // when the user moves it, because no progress is set here.
        seekBrightness.setOnSeekBarChangeListener(new BrightnessSeekListener());
    }

    private void setThemeList() {

        setArraylistForTheme();

        grid_Theme = findViewById(R.id.grid_Theme);
        themeAdapter = new ThemeAdapter(ImageEditingActivity.this, themeList);
        grid_Theme.setAdapter(themeAdapter);
        // Taps are handled by ThemeItemClickListener, which treats position 0 as the "none" entry.
        grid_Theme.setOnItemClickListener(new ThemeItemClickListener());
    }

    private void setStickerList() {
        setArraylistForSticker();

        grid_Sticker = findViewById(R.id.grid_Sticker);
        stickerAdapter = new StickerAdapter(ImageEditingActivity.this, stickerList);
        grid_Sticker.setAdapter(stickerAdapter);
        // Each tap on this list adds a new sticker view; taps never reuse or replace an earlier
        // one.
        grid_Sticker.setOnItemClickListener(new StickerItemClickListener());
    }

    private void setFrameList() {
        setArraylistForFrame();

        grid_Frame = findViewById(R.id.grid_Frame);
        // Frames reuse StickerAdapter because both lists hold plain drawable resource ids.
        frameAdapter = new StickerAdapter(ImageEditingActivity.this, framesList);
        grid_Frame.setAdapter(frameAdapter);
        grid_Frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Controls are hidden first, then the frame image in ivFrm is replaced by the
                // drawable at the tapped position.
                removeBorder();
                ivFrm.setImageResource(framesList.get(position));
            }
        });
    }

    private void setArraylistForFrame() {
        // Built fresh on each call, so the list positions match the adapter built right after it
        // in setFrameList.
        framesList = new ArrayList<>();
        framesList.add(R.drawable.a1);
        framesList.add(R.drawable.a2);
        framesList.add(R.drawable.a3);
        framesList.add(R.drawable.a4);
        framesList.add(R.drawable.a5);
        framesList.add(R.drawable.a6);
        framesList.add(R.drawable.a7);
        framesList.add(R.drawable.a8);
        framesList.add(R.drawable.a9);
        framesList.add(R.drawable.a10);
        framesList.add(R.drawable.a11);
        framesList.add(R.drawable.a12);
        framesList.add(R.drawable.a13);
        framesList.add(R.drawable.a14);
        framesList.add(R.drawable.a15);
        framesList.add(R.drawable.a16);
        framesList.add(R.drawable.a20);
        framesList.add(R.drawable.a21);
        framesList.add(R.drawable.a22);
        framesList.add(R.drawable.a23);
    }

    /**
     * Sets or clears the theme overlay drawn in ivTheme above the photo.
     */
    class ThemeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Entry 0 is the ic_panel_none model and clears the overlay. In that case the grid
            // stays open, while any other pick closes it.
            if (position == 0) {
                ivTheme.setImageDrawable(null);
            } else {
                // Loads the drawable the model returns from getFrmId and stretches it with FIT_XY
                // to the overlay's bounds, ignoring its aspect ratio.
                ivTheme.setImageDrawable(getResources().getDrawable(themeList.get(position).getFrmId()));
                ivTheme.setScaleType(ImageView.ScaleType.FIT_XY);
                grid_Theme.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a new image sticker on top of everything in mainFrm.
     */
    class StickerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            sticker = new StickerImageView(ImageEditingActivity.this);
            stickerId = stickerList.get(position);
            sticker.setImageResource(stickerId);
            // A random id lets removeBorder find the sticker again through mainFrm.findViewById.
            view_id = new Random().nextInt();
            // flip a negative random id to its positive value
            if (view_id < 0) {
                view_id = -view_id;
            }
            sticker.setId(view_id);
            // Recording the id is what allows removeBorder to hide this sticker's controls later.
            stickerviewId.add(view_id);
            sticker.setOnClickListener(new StickerViewClickListener());
            mainFrm.addView(sticker);
            grid_Sticker.setVisibility(View.GONE);
        }

        /**
         * Tapping a sticker shows its controls again after removeBorder has hidden them.
         */
        class StickerViewClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        }
    }

    private void setArraylistForSticker() {
        // The list order is what grid_Sticker shows and what StickerItemClickListener indexes into
        // by position.
        stickerList = new ArrayList<>();
        stickerList.add(R.drawable.s_34);
        stickerList.add(R.drawable.s_35);
        stickerList.add(R.drawable.s_36);
        stickerList.add(R.drawable.s_37);
        stickerList.add(R.drawable.s_5);
        stickerList.add(R.drawable.s_3);
        stickerList.add(R.drawable.s_4);
        stickerList.add(R.drawable.s_2);
        stickerList.add(R.drawable.s_9);
        stickerList.add(R.drawable.s_7);
        stickerList.add(R.drawable.s_1);
        stickerList.add(R.drawable.s_6);
        stickerList.add(R.drawable.s_10);
        stickerList.add(R.drawable.s_8);
        stickerList.add(R.drawable.s_14);
        stickerList.add(R.drawable.s_11);
        stickerList.add(R.drawable.s_12);
        stickerList.add(R.drawable.s_16);
        stickerList.add(R.drawable.s_15);
        stickerList.add(R.drawable.s_20);
        stickerList.add(R.drawable.s_13);
        stickerList.add(R.drawable.s_18);
        stickerList.add(R.drawable.s_17);
        stickerList.add(R.drawable.s_19);
        stickerList.add(R.drawable.s_24);
        stickerList.add(R.drawable.s_21);
        stickerList.add(R.drawable.s_22);
        stickerList.add(R.drawable.s_25);
        stickerList.add(R.drawable.s_23);
        stickerList.add(R.drawable.s_31);
        stickerList.add(R.drawable.s_27);
        stickerList.add(R.drawable.s_28);
        stickerList.add(R.drawable.s_29);
        stickerList.add(R.drawable.s_26);
        stickerList.add(R.drawable.s_32);
        stickerList.add(R.drawable.s_30);
        stickerList.add(R.drawable.s_33);

    }

    private void setArraylistForTheme() {
        // Entry 0 is the "none" item that ThemeItemClickListener handles separately; each other
        // entry pairs a thumbnail drawable with a full-size drawable.
        themeList = new ArrayList<>();
        themeList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        themeList.add(new FrameModel(R.drawable.e1_thumb, R.drawable.e1));
        themeList.add(new FrameModel(R.drawable.e2_thumb, R.drawable.e2));
        themeList.add(new FrameModel(R.drawable.e3_thumb, R.drawable.e3));
        themeList.add(new FrameModel(R.drawable.e4_thumb, R.drawable.e4));
        themeList.add(new FrameModel(R.drawable.e5_thumb, R.drawable.e5));
        themeList.add(new FrameModel(R.drawable.e6_thumb, R.drawable.e6));
        themeList.add(new FrameModel(R.drawable.e7_thumb, R.drawable.e7));
        themeList.add(new FrameModel(R.drawable.e8_thumb, R.drawable.e8));
        themeList.add(new FrameModel(R.drawable.e9_thumb, R.drawable.e9));
        themeList.add(new FrameModel(R.drawable.e10_thumb, R.drawable.e10));

    }

    /**
     * Central click handler for the toolbar buttons. Each panel button first hides sticker
     * controls, then either opens its own panel and hides the others, or closes the panels and
     * resets the flags.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.iv_brightness:

                removeBorder();

                // With brightness open, the flag is false; a second tap closes every panel and
                // resets all four flags, so each button's next tap opens its panel again.
                if (flagForBrightness) {
                    seekBrightness.setVisibility(View.VISIBLE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    grid_Sticker.setVisibility(View.GONE);
                    grid_Frame.setVisibility(View.GONE);
                    flagForBrightness = false;

                } else {
                    seekBrightness.setVisibility(View.GONE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    grid_Sticker.setVisibility(View.GONE);
                    grid_Frame.setVisibility(View.GONE);
                    flagForBrightness = true;
                    flagForFrame = true;
                    flagForSticker = true;
                    flagForTheme = true;

                }
                break;

            case R.id.iv_camera:


                removeBorder();

                // Before Android 6.0 permissions are granted at install time, so the camera opens
                // at once. Otherwise it only opens here when both permissions are already held; if
                // not, it opens from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    opencamera();
                } else if (checkAndRequestPermissions()) {
                    opencamera();
                }

                break;
            case R.id.iv_effect:

                removeBorder();

                // This branch opens the theme list together with its opacity bar.
                if (flagForTheme) {
                    grid_Sticker.setVisibility(View.GONE);
                    grid_Frame.setVisibility(View.GONE);
                    seekThemeOpacity.setVisibility(View.VISIBLE);
                    grid_Theme.setVisibility(View.VISIBLE);
                    flagForTheme = false;
                } else {
                    // This close branch hides the theme panels and the sticker list but does not
                    // change grid_Frame's visibility.
                    grid_Sticker.setVisibility(View.GONE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    flagForSticker = true;
                    flagForTheme = true;
                    flagForFrame = true;
                }
                seekBrightness.setVisibility(View.GONE);
                break;
            case R.id.iv_gallery:

                // checkSelfPermission on the activity only exists from API 23, which is why the
                // SDK check comes first. A missing READ_EXTERNAL_STORAGE triggers a request, and
                // the gallery then opens from the MY_REQUEST_CODE result.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                }

                break;
            case R.id.iv_sticker:

                removeBorder();

                if (flagForSticker) {
                    grid_Sticker.setVisibility(View.VISIBLE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    grid_Frame.setVisibility(View.GONE);
                    flagForSticker = false;
                } else {
                    grid_Sticker.setVisibility(View.GONE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    grid_Frame.setVisibility(View.GONE);
                    flagForSticker = true;
                    flagForTheme = true;
                    flagForFrame = true;
                }
                seekBrightness.setVisibility(View.GONE);

                break;

            // The text button has no panel of its own: it closes every panel, resets the toggle
            // flags except flagForBrightness, and opens the text dialog with an empty starting
            // text.
            case R.id.iv_text:

                removeBorder();

                grid_Sticker.setVisibility(View.GONE);
                grid_Frame.setVisibility(View.GONE);
                seekThemeOpacity.setVisibility(View.GONE);
                seekBrightness.setVisibility(View.GONE);
                grid_Theme.setVisibility(View.GONE);

                flagForSticker = true;
                flagForFrame = true;
                flagForTheme = true;

                new AddTextDialog(ImageEditingActivity.this, "", _addtext).show();
                break;

            case R.id.iv_frame:

                removeBorder();

                // This close branch resets only flagForFrame and flagForTheme, and hides the frame
                // and theme panels.
                if (flagForFrame) {
                    grid_Sticker.setVisibility(View.GONE);
                    grid_Frame.setVisibility(View.VISIBLE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    flagForFrame = false;
                } else {
                    grid_Frame.setVisibility(View.GONE);
                    seekThemeOpacity.setVisibility(View.GONE);
                    grid_Theme.setVisibility(View.GONE);
                    flagForFrame = true;
                    flagForTheme = true;
                }
                seekBrightness.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are already granted. Otherwise
     * it requests just the missing ones and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Hides the controls of every tracked sticker and text view. An id that findViewById cannot
     * find gives null, which fails both instanceof checks, so that id is skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View tempStickerView = mainFrm.findViewById(stickerviewId.get(i));
            if (tempStickerView instanceof StickerImageView) {
                ((StickerImageView) tempStickerView).setControlItemsHidden(true);
            }
            if (tempStickerView instanceof StickerTextView) {
                ((StickerTextView) tempStickerView).setControlItemsHidden(true);
            }
        }
    }

    private void openGallery() {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                RE_GALLERY);
    }


    private void opencamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only continues when some app can handle the capture intent; otherwise nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "opencamera: ", ex);

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes the full photo into this file; onActivityResult then reads
                // it back through mCurrentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, RE_CAMERA);
            }
        }
    }

    /**
     * Creates an empty .jpg under a Camera folder on external storage and records its path for
     * onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/Camera");
        storageDir.mkdirs();
        // createTempFile adds a unique number between the prefix and the suffix, so two shots
        // taken in the same second still get different files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = "file:/" + image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current image stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RE_CAMERA:
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));

                    isImgSelected = true;
                    break;
                case RE_GALLERY:

                    // The gallery URI is turned into a file path by Utility, and that path
                    // replaces the camera path stored in mCurrentPhotoPath.
                    mCurrentPhotoPath = Utility.getRealPathFromUri(ImageEditingActivity.this, data.getData());
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                    isImgSelected = true;


                    break;

                case FINAL_SAVE:
                    bundle = data.getExtras();
                    // Closes the editor when the returning activity's extras ask to go home; data
                    // must carry extras here, because bundle is read without a null check.
                    if (bundle.getBoolean("ToHome")) {
                        ImageEditingActivity.this.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads the file at url as a bitmap, scaled with fitCenter into ivImg. A new
     * MultiTouchListener is then installed, so any gesture state held by the previous listener
     * does not carry over to the new picture.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void SetImageView(String url) {
        Glide.with(this).load(url).asBitmap().fitCenter().into(ivImg);
        ivImg.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Rotates about the origin and builds a new bitmap sized to the rotated bounds, with filtering
     * on; for example, 90 degrees turns a 400x300 bitmap into a 300x400 one.
     */
    private Bitmap RotateImage(Bitmap _bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(),
                _bitmap.getHeight(), matrix, true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Both permissions are preset to GRANTED because checkAndRequestPermissions only
                // asks for the missing ones. A permission granted earlier is absent from the
                // results, but it must still count as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "sms & location services permission granted");
                        opencamera();
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        // permission denied without "never ask again": explain and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new PermissionRationaleClickListener());
                        }
                        // permission denied with "never ask again" checked
                        else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
            break;
            case MY_REQUEST_CODE: {
                // A grant opens the gallery straight away; a denial shows the settings toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Both buttons share one listener, which acts only on BUTTON_POSITIVE, so Cancel just
     * dismisses the dialog.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Asks again for whichever permissions are still missing; the answer arrives
                    // in onRequestPermissionsResult once more.
                    checkAndRequestPermissions();
                    break;
            }
        }
    }

    class AdListenerStub extends AdListener {

    }

    /**
     * Writes value - 255 into the red, green and blue offsets and leaves the scale entries alone.
     * BrightnessSeekListener passes progress + 100, so progress 155 gives value 255 and offset 0
     * (no change), while progress 55 gives offset -100, darkening each channel by 100 out of 255.
     */
    private void setBrightness(ImageView iv, int value) {
        float colourvalue = value - 255;

        mainMatrix[4] = colourvalue;
        mainMatrix[9] = colourvalue;
        mainMatrix[14] = colourvalue;

        // A new filter is built from the shared array on each call, so the view picks up the
        // current values.
        iv.setColorFilter(new ColorMatrixColorFilter(mainMatrix));
    }

    /**
     * Sets only the red scale to value / 255: value 255 gives 1.0 (unchanged) and value 128 gives
     * about 0.50, roughly halving red.
     */
    private void setcolor(ImageView iv, int value) {
        float colourvalue = value / 255.0f;

        mainMatrix[0] = colourvalue;

        iv.setColorFilter(new ColorMatrixColorFilter(mainMatrix));
    }

    /**
     * Subtracts 10 before ColorMatrix.setSaturation: value 10 gives 0 (greyscale), value 11 gives
     * 1 (unchanged), and values above 11 oversaturate.
     */
    private void setSaturation(ImageView iv, int value) {
        float saturation = value - 10;
        Log.d("colorvalue:", saturation + " >> " + value);

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);

        Log.d("saturaion >>", Arrays.toString(colorMatrix.getArray()));
        float[] tempMatrix = colorMatrix.getArray();

        // Only the 3x3 color block is copied. Offsets 4, 9 and 14 and the alpha row stay as
        // setBrightness left them, so brightness survives a saturation change.
        mainMatrix[0] = tempMatrix[0];
        mainMatrix[1] = tempMatrix[1];
        mainMatrix[2] = tempMatrix[2];


        mainMatrix[5] = tempMatrix[5];
        mainMatrix[6] = tempMatrix[6];
        mainMatrix[7] = tempMatrix[7];


        mainMatrix[10] = tempMatrix[10];
        mainMatrix[11] = tempMatrix[11];
        mainMatrix[12] = tempMatrix[12];


        iv.setColorFilter(new ColorMatrixColorFilter(mainMatrix));

    }

    /**
     * Random ids given to the most recent text and sticker views; every id created is also added
     * to stickerviewId.
     */
    private int text_id, view_id;

    class TextCallback implements AddText {

        @Override
        public void setTextview(String _text, int _color, String font, String texture) {
            // Builds a text sticker from the dialog's result and adds it to mainFrm, with the id
            // it needs for removeBorder.
            StickerTextView tv = new StickerTextView(ImageEditingActivity.this);
            tv.setText(_text);
            mainFrm.addView(tv);
            tv.setColor(_color);
            tv.setFont(font);
            text_id = new Random().nextInt();
            // flip a negative random id to its positive value
            if (text_id < 0) {
                text_id = -text_id;
            }
            tv.setId(text_id);
            stickerviewId.add(text_id);
        }

        @Override
        public void selectcolor(final String _text, final String font) {
            new AmbilWarnaDialog(ImageEditingActivity.this, DEFAULT_COLOR, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    new AddTextDialog(ImageEditingActivity.this, _addtext, color, _text, font).show();

                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                    new AddTextDialog(ImageEditingActivity.this, _addtext, DEFAULT_COLOR, _text, font).show();

                }
            }).show();
        }
    }

    class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Shifts progress by 100 before setBrightness. See the worked numbers there.
            setBrightness(ivImg, progress + 100);
            // Keeps the brightness bar visible while it is being dragged.
            seekBrightness.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class SaveClickListener implements View.OnClickListener {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {
            // Hiding sticker controls, the Save button and every panel before the capture keeps
            // them out of the saved image.
            removeBorder();
            ivSave.setVisibility(View.GONE);
            grid_Frame.setVisibility(View.GONE);
            grid_Sticker.setVisibility(View.GONE);
            grid_Theme.setVisibility(View.GONE);
            seekThemeOpacity.setVisibility(View.GONE);
            seekBrightness.setVisibility(View.GONE);

            String path = Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/Kites Photo Frame";
            File myDir = new File(path);

            Log.i("myDir", "" + myDir);
            myDir.mkdirs();
            Random generator = new Random();
            // Names fall in Image-0 to Image-9999, so a repeated number deletes and replaces the
            // earlier file of that name.
            int n = generator.nextInt(10000);
            fname = "Image-" + n + ".JPEG";
            file = new File(path + File.separator + fname);
            if (file.exists())
                file.delete();
            try {
                // Copies mainFrm's drawing cache, so the saved JPEG holds the photo, frame, theme
                // and stickers as currently drawn.
                Bitmap b = Bitmap.createBitmap(mainFrm.getDrawingCache());
                mainFrm.setDrawingCacheEnabled(true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
            } catch (Exception e) {
                Log.i("log e", "" + e);
                e.printStackTrace();
                // Nothing was saved: stay in the editor so Save can be tapped again.
                Toast.makeText(ImageEditingActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                ivSave.setVisibility(View.VISIBLE);
                return;
            }
            // Asks the media scanner to index the new file so that gallery apps list it.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            i.setData(Uri.fromFile(file));
            sendBroadcast(i);

            // The saved file's absolute path goes to the next screen under "imageresult";
            // finishing here removes the editor from the back stack.
            Intent sharepage = new Intent(ImageEditingActivity.this, ImageSaveFinalActivity.class);
            sharepage.putExtra("imageresult", file.getAbsolutePath());
            startActivity(sharepage);
            ImageEditingActivity.this.finish();
        }
    }

    class MainTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            removeBorder();
            // Returning false leaves the touch unconsumed, so it still reaches the frame's other
            // handling after the controls are hidden.
            return false;
        }
    }

    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress to alpha at 2.5 per step: progress 50 gives 125, and progress 100
            // gives 250, close to fully opaque.
            ivTheme.setAlpha((int) (progress * 2.5));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
