/*
 * Lets the user crop the image at CallerData.selectedImageUri, rotate it in 90-degree steps and
 * flip it. The Done handler writes the crop into a hidden folder under external storage. When
 * Home_Activity.pickingImage is set, the file is always named All.jpg and its path is committed
 * through Home_Activity.prefsEditor. Otherwise the file gets a timestamped name and its path goes
 * to CallerData.croppedPath for the caller to pick up. All sizes of controls are scaled from a
 * 1080x1920 reference layout.
 */
package com.raltania.photocallerscreen.id;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltania.photocallerscreen.R;
import com.raltania.photocallerscreen.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Activity that crops CallerData.selectedImageUri inside a fixed 9:16 frame, saves the result as a JPEG
 * and finishes with RESULT_OK. On a failed save it stays open and sets no result.
 */
public class Crop extends Activity {

    Typeface typeface;
    CropImageView cropImageView;
    ImageView rotateLeftButton, rotateRightButton, flipHorizontalButton, flipVerticalButton, doneButton, backButton;
    /**
     * Running total of rotation, never wrapped to 0..359, so three left presses give -270; the
     * crop view always receives this absolute angle rather than a step.
     */
    int rotationDegrees;
    TextView titleView;



    /**
     * Each size is reference pixels times the real screen size divided by 1080 or 1920, multiplied
     * first so integer division loses little; on a 720-pixel-wide screen the 64-unit back button
     * becomes 64*720/1080 = 42 px.
     */
    void layoutButtons() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(64 * getResources().getDisplayMetrics().widthPixels / 1080, 55 * getResources().getDisplayMetrics().heightPixels / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(30 * getResources().getDisplayMetrics().widthPixels / 1080, 0, 0, 0);
        backButton.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(64 * getResources().getDisplayMetrics().widthPixels / 1080, 55 * getResources().getDisplayMetrics().heightPixels / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, 30 * getResources().getDisplayMetrics().widthPixels / 1080, 0);
        doneButton.setLayoutParams(layoutParams);

        // The four edit buttons are given one shared LayoutParams object, so they all get the same
        // 103x87-reference size and centring rule.
        layoutParams = new RelativeLayout.LayoutParams(103 * getResources().getDisplayMetrics().widthPixels / 1080, 87 * getResources().getDisplayMetrics().heightPixels / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotateRightButton.setLayoutParams(layoutParams);
        rotateLeftButton.setLayoutParams(layoutParams);
        flipVerticalButton.setLayoutParams(layoutParams);
        flipHorizontalButton.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hcrop);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        cropImageView = findViewById(R.id.img);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        rotateLeftButton = findViewById(R.id.rotate_left);
        rotateRightButton = findViewById(R.id.rotate_right);
        flipHorizontalButton = findViewById(R.id.flip_h);
        flipVerticalButton = findViewById(R.id.flip_v);
        titleView = findViewById(R.id.title);

        titleView.setTextSize(18);
        typeface = Typeface.createFromAsset(getAssets(), "montserrat.regular.ttf");
        titleView.setTypeface(typeface);

        // Loading runs asynchronously, so the crop window and ratio below are applied to the view
        // while the image may still be arriving.
        cropImageView.setImageUriAsync(CallerData.selectedImageUri);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(9, 16);
        rotationDegrees = 0;



        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bit = cropImageView.getCroppedImage();
                // The leading dot in the folder name makes the directory hidden, e.g. "<external
                // storage>/.AppName".
                String path = android.os.Environment.getExternalStorageDirectory() + "/." + getResources().getString(R.string.app_name);
                String filename;

                // The fixed name means each save in picking mode replaces the previous one, while
                // the other mode keeps every crop under a distinct timestamp.
                if (Home_Activity.pickingImage) {
                    filename = "All.jpg";
                } else {
                    filename = "img_" + Home_Activity.formatTimestamp(System.currentTimeMillis()) + ".jpg";
                }

                File file = new File(path);
                file.mkdirs();
                file = new File(file, filename);
                if (file.exists()) {
                    file.delete();
                }
                // Try-with-resources closes the stream even on failure, and a failure skips the
                // result and finish, leaving the crop screen open.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();


                    // pos = 100 and image_url are the keys Display_Preview reads to find the image
                    // it shows.
                    if (Home_Activity.pickingImage) {
                        Home_Activity.prefsEditor.putInt("pos", 100);
                        Home_Activity.prefsEditor.putString("image_url", file.getAbsolutePath());
                        // commit writes synchronously, so the new path is stored before finish
                        // hands control back.
                        Home_Activity.prefsEditor.commit();
                    } else {
                        CallerData.croppedPath = file.getAbsolutePath();
                    }

                    setResult(RESULT_OK, new Intent(getApplicationContext(), Home_Activity.class));
                    finish();

                } catch (Exception e) {
                    Log.e("Save : ", "Failed");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left rotation subtracts 90 from the running total, e.g. 0 then -90 then -180.
                rotationDegrees = rotationDegrees - 90;
                cropImageView.setRotatedDegrees(rotationDegrees);
            }
        });

        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotationDegrees = rotationDegrees + 90;
                cropImageView.setRotatedDegrees(rotationDegrees);
            }
        });

        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipHorizontally();
            }
        });

        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipVertically();
            }
        });

        layoutButtons();
    }


}
