/*
 * Shows a preview of the incoming-call screen using the image saved under the "CallerID"
 * preferences. onCreate reads the stored image path, gives the caller photo a square size and
 * loads the picture into the background view through Universal Image Loader. It also sets a
 * heavily blurred copy, or of a bundled placeholder, as that view's background drawable. The
 * device's default ringtone plays in a loop while the accept button shakes. The lifecycle methods
 * pause, resume and release that one MediaPlayer so the ringing follows the screen's visibility
 * and stops on leaving.
 */
package com.raltania.photocallerscreen.id;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raltania.photocallerscreen.R;

import java.io.File;

public class Display_Preview extends Activity {

    ImageView backgroundView, declineButton, acceptButton, callerImageView;

    private ImageLoader imageLoader;

    TextView nameView, numberView;
    String imageUrl;
    int position;
    Animation shakeAnimation;
    private MediaPlayer ringtonePlayer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Typeface typeface;

    // Downscales the bitmap and blurs it with RenderScript.
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // Shrinking to 5% per side, e.g. 1080x1920 to 54x96, makes the 7.5 radius blur cheap and,
        // once stretched back over the view, very soft.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.05f), Math.round(bitmap.getHeight() * 0.05f), false);
        // The copy serves as a separate output buffer so the blur reads from one allocation and
        // writes to another.
        Bitmap resultBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, resultBitmap);
        // ScriptIntrinsicBlur accepts radii up to 25 only.
        theIntrinsic.setRadius(7.5f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach leaves the result in the output allocation; copyTo moves it back into the
        // returned bitmap.
        tmpOut.copyTo(resultBitmap);
        // Destroying the RenderScript context frees its native resources once the blurred bitmap
        // has been produced.
        rs.destroy();
        return resultBitmap;
    }

    /**
     * Sets up the shared ImageLoader singleton with memory and disk caching and views reset before
     * each load.
     */
    private void initImageLoader() {

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(Display_Preview.this).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build()).build());

    }

    void layoutActionButtons() {
        // Accept and decline share one LayoutParams object scaled from 307x175 on the 1080x1920
        // reference, e.g. 204x116 on a 720x1280 screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(307 * getResources().getDisplayMetrics().widthPixels / 1080, 175 * getResources().getDisplayMetrics().heightPixels / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        acceptButton.setLayoutParams(layoutParams);
        declineButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        if (ringtonePlayer != null) {
            ringtonePlayer.reset();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdisplay_preview);
        typeface = Typeface.createFromAsset(getAssets(), "montserrat.regular.ttf");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        callerImageView = findViewById(R.id.c_img);
        declineButton = findViewById(R.id.c_decline);
        acceptButton = findViewById(R.id.c_accept);
        numberView = findViewById(R.id.c_num);
        nameView = findViewById(R.id.c_name);

        numberView.setText(getResources().getString(R.string.num));
        nameView.setText(getResources().getString(R.string.screen_name));

        numberView.setTypeface(typeface);
        nameView.setTypeface(typeface);

        numberView.setShadowLayer(5, 5, 5, Color.BLACK);
        nameView.setShadowLayer(5, 5, 5, Color.BLACK);

        // Both sides scale by screen width, so the caller image stays square, e.g. 250*720/1080 =
        // 166 px on a 720-pixel-wide screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(250 * getResources().getDisplayMetrics().widthPixels / 1080, 250 * getResources().getDisplayMetrics().widthPixels / 1080);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        callerImageView.setLayoutParams(layoutParams);



        prefs = getSharedPreferences("CallerID", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);

        // Defaults of 0 and "" apply when Crop has never saved an image in picking mode.
        position = prefs.getInt("pos", 0);
        imageUrl = prefs.getString("image_url", "");

        // Any failure while preparing the ringtone is caught, and the preview then shows without
        // sound.
        try {
            ringtonePlayer = new MediaPlayer();
            ringtonePlayer.setDataSource(Display_Preview.this, notification);
            ringtonePlayer.prepare();
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        } catch (Exception e) {
            e.toString();
        }

        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        acceptButton.startAnimation(shakeAnimation);



        backgroundView = findViewById(R.id.bg_video);

        initImageLoader();



        // If the path does not lead to a readable image, the load fails and the preimg placeholder
        // is shown instead.
        ImageLoader.getInstance().displayImage("file:///" + imageUrl, backgroundView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.preimg).showImageForEmptyUri(R.drawable.preimg).showImageOnFail(R.drawable.preimg).build());

        // An empty stored path names no existing file, so the blurred background falls back to the
        // bundled placeholder.
        File check = new File(imageUrl);
        if (check.exists()) {
            backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap(Display_Preview.this, BitmapFactory.decodeFile(imageUrl))));
        } else {
            backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap(Display_Preview.this, BitmapFactory.decodeResource(getResources(), R.drawable.preimg))));
        }
        layoutActionButtons();
    }


    @Override
    protected void onPause() {

        if (ringtonePlayer != null) {
            // Pausing instead of resetting lets onResume continue the same ringtone when the
            // screen returns.
            ringtonePlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (ringtonePlayer != null) {
            ringtonePlayer.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (ringtonePlayer != null) {
            // Release frees the player's native resources once the screen is destroyed.
            ringtonePlayer.release();
        }
        super.onDestroy();
    }

}
