/*
 * Home screen of a caller-photo app, offering two image flows, plus buttons for volume, music,
 * preview and settings, all with ads shown around them. In the first flow the user picks a
 * contact, the mobile number is cleaned to 10 digits, an image is picked and cropped, and the
 * number is then inserted or updated in the DatabaseHelper store with CallerData.croppedPath. The
 * second flow, through camera or gallery, only crops an image and opens Display_Preview. Each step
 * hands off through startActivityForResult, and onActivityResult routes on the request code,
 * carrying state between steps in fields and in the shared CallerData statics. onCreate must run
 * first, since it asks for permissions, opens the database and wires every button; several later
 * handlers use the database and typeface it sets.
 */
package com.raltania.photocallerscreen.id;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.raltania.photocallerscreen.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import db.DatabaseHelper;

/**
 * Activity that runs the contact-to-photo and photo-to-preview flows. Interstitial and native ads
 * come from the Google Mobile Ads SDK.
 */
public class Home_Activity extends Activity {
    /**
     * Set to true in onCreate and to false only when back is pressed.
     */
    public static boolean isForeground;
    /**
     * Snapshot of column 1 of every database record, rebuilt by loadSavedNumbers before each save;
     * saveNumber compares the picked number against it.
     */
    public static String[] savedNumbers;
    /**
     * Editor for the "CallerID" preferences, created in onCreate and shared statically.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static int OVERLAY_REQUEST_CODE = 5469;
    /**
     * True after the camera or gallery button is tapped, false once a contact pick starts.
     */
    public static boolean pickingImage=false;
    ImageView settingButton,volumeButton,contactButton,musicButton,previewButton,
            changeVideoButton,cameraButton,galleryButton,centerCircleButton;
    TextView titleView;
    Uri contactUri;
    String contactId,phoneNumber;
    AudioManager audioManager;
    SharedPreferences prefs;
    String imageUrl ;
    Intent writeSettingsIntent;
    DatabaseHelper database;
    Typeface typeface;
    /**
     * Request codes that tell the result callbacks apart; galleryPickRequestCode and
     * galleryRequestCode both open the image picker, but only the second leads on to saving a
     * contact number.
     */
    int cameraRequestCode=5555,galleryRequestCode=2222, cropRequestCode=3333,contactCropRequestCode=4444,
            contactPickRequestCode=222,galleryPickRequestCode=1111;
    Cursor savedCursor=null;
    int savedIndex;
    String savedNumber;
    /**
     * Reset to true by pickContact and after an update; saveNumber clears it when the picked
     * number is already stored.
     */
    boolean isNewNumber = true;

    /**
     * Formats a millisecond timestamp as 14 digits (two for day, two for month, four for year,
     * then 24-hour hour, minute and second) using the default time zone and locale.
     */
    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat fmt = new SimpleDateFormat("ddMMyyyyHHmmss");
        return fmt.format(new Date(timestamp)).toUpperCase();
    }

    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial and its listener without loading anything, so requestInterstitial
     * must be called afterwards, as onCreate does.
     */
    private void loadInterstitialAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loads the next interstitial as soon as one is dismissed, so a later
                // showInterstitialIfLoaded can find a ready ad.
                requestInterstitial();
            }

            @Override
            public void d() {
                super.d();
            }
        });
    }

    /**
     * Requests one native ad and, on success, inflates a fresh ad view and swaps it into
     * container, replacing whatever it held. A failed load leaves the container untouched.
     */
    private void loadNativeAd(final LinearLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                populateNativeAdView(unifiedNativeAd, adView);

                container.removeAllViews();
                container.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds every asset of nativeAd to its subview in adView. Optional assets with null values are
     * hidden, and the view is registered with the ad only at the end.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Use the media view for video content, otherwise the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // With no video, the first entry of nativeAd.getImages() is used, so that list must
            // have at least one image.
            NativeAd.Image image = nativeAd.getImages().get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Optional assets are hidden when missing.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // Price, store, rating and advertiser use INVISIBLE, which keeps their layout space,
            // while a missing icon uses GONE and collapses it.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Adds permission to permissionList when it is not granted and returns the rationale flag.
     * That flag is false on a first request or after "don't ask again". Below API 23, or when the
     * permission is already granted, it adds nothing and returns true.
     */
    private boolean addPermissionIfNeeded(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);

                // Reached only for a missing permission; a true result means the user has denied
                // it before without blocking further prompts.
                return shouldShowRequestPermissionRationale(permission);
            }
        }

        return true;
    }

    /**
     * Guard allows calls before loadInterstitialAd has created the ad object.
     */
    private void requestInterstitial() {
        if (interstitialAd != null)
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialIfLoaded() {
        // Shows only when interstitialAd.isLoaded() is true. Otherwise the navigation that was already
        // started goes ahead without it.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Collects every missing permission among storage read and write, phone state, contacts and
     * camera, then asks for them in one dialog with code 111, which onRequestPermissionsResult
     * handles.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> result = new ArrayList<>();
            List<String> permissions = new ArrayList<>();
            if (!addPermissionIfNeeded(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) result.add("Read Storage");
            if (!addPermissionIfNeeded(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) result.add("Write Storage");
            if (!addPermissionIfNeeded(permissions, Manifest.permission.READ_PHONE_STATE)) result.add("Read Phone State");
            if (!addPermissionIfNeeded(permissions, Manifest.permission.READ_CONTACTS)) result.add("Read Contacts");
            if (!addPermissionIfNeeded(permissions, Manifest.permission.CAMERA)) result.add("Camera");
            // Nothing is requested when all five are already granted.
            if (permissions.size() > 0) requestPermissions(permissions.toArray(new String[permissions.size()]), 111);
        }
    }

    /**
     * Resolves contactUri to a contact id, then looks up that contact's mobile-type phone rows and
     * keeps the first number. phoneNumber ends up null when the contact has no mobile entry.
     */
    private void loadContactNumber() {
        //load contact id
        Cursor cursor = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if(cursor.moveToFirst())
        {
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursor.close();
        //load mobile number
        Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                        ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[] { contactId }, null);

        // Cleared first so a contact without a mobile row cannot keep the number of an earlier
        // pick.
        phoneNumber = null;

        if(cursorPhone.moveToFirst()) {
            phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
    }

    /**
     * Starts the contact flow: result code contactPickRequestCode leads to the number lookup, then
     * to image pick and crop, and finally to saveNumber.
     */
    private void pickContact() {
        pickingImage=false;
        isNewNumber = true;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),contactPickRequestCode);
    }

    private void openMusicList()
    {
        // The new activity is started before the interstitial is shown, so the ad appears over it
        // when one is loaded.
        startActivity(new Intent(getApplicationContext(),Music_List.class));
        showInterstitialIfLoaded();
    }

    private void openPreview()
    {
        startActivity(new Intent(getApplicationContext(), Display_Preview.class));
        showInterstitialIfLoaded();
    }

    //====================== VOLUME DIALOG ========================================
    void showVolumeDialog() {
        // Builds a title-less, transparent-backed dialog with seek bars bound live to the ring and
        // music stream volumes.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hset_volume);

        LinearLayout main_lay = dialog.findViewById(R.id.mainLay);
        // Scales a 1018×620 box designed for a 1080×1920 screen; on a 720×1280 screen it becomes
        // 678×413 pixels.
        main_lay.setLayoutParams(new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 1018)/1080,(getResources().getDisplayMetrics().heightPixels * 620)/1920));

        SeekBar ringSeek = dialog.findViewById(R.id.ring_seek);
        SeekBar musicSeek = dialog.findViewById(R.id.music_seek);
        TextView txtRing = dialog.findViewById(R.id.txt_ring);
        TextView txtMusic = dialog.findViewById(R.id.txt_music);
        TextView title = dialog.findViewById(R.id.title);

        title.setTypeface(typeface);
        txtRing.setTypeface(typeface);
        txtMusic.setTypeface(typeface);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        // Thumb side scales the drawable's height by screen width over 1080: a 60 px thumb becomes
        // 40 px on a 720 px-wide screen. The same square bitmap serves both bars.
        int size = (getResources().getDisplayMetrics().widthPixels * bitmap.getHeight()) / 1080;
        Bitmap bitmap_resized = Bitmap.createScaledBitmap(bitmap, size, size, true);
        ringSeek.setThumb(new BitmapDrawable(getResources(), bitmap_resized));
        musicSeek.setThumb(new BitmapDrawable(getResources(), bitmap_resized));

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Each bar's range equals its stream's maximum volume index, so progress values can be
        // passed to setStreamVolume unchanged.
        ringSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        ringSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));

        musicSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        musicSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        ringSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flags 0 applies the new level without showing the system volume panel or playing
                // a sound.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        musicSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dialog.show();
    }


    /**
     * Builds the write-settings screen intent once and reuses it on later calls; the intent
     * targets this package.
     */
    void requestWriteSettings(int code) {
        if (writeSettingsIntent == null) {
            writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            writeSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(writeSettingsIntent, code);
    }

    /**
     * Opens the overlay settings screen only on API 23 and above, and only while drawing over
     * other apps is not allowed; the result comes back under OVERLAY_REQUEST_CODE.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_REQUEST_CODE);
            }
    }

    /**
     * Inserts phoneNumber with CallerData.croppedPath when it is not among the stored numbers,
     * otherwise updates that record. Calling it with a null phoneNumber shows "Invalid Number" and
     * saves nothing.
     */
    void saveNumber()
    {
        //check if number needs to be updated
        loadSavedNumbers();
        // A match on any entry marks the save as an update; a null phoneNumber throws on the first
        // comparison and ends in the catch below.
        for(int e=0;e<savedNumbers.length;e++)
        {
            try
            {
                if(phoneNumber.equals(savedNumbers[e]))
                {
                    isNewNumber = false;//updation
                }
            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(),"Invalid Number",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The second argument "100" is passed unchanged to both insert and update.
        if(savedNumbers.length==0 || isNewNumber ) {
            database.insertRecord(phoneNumber,"100", CallerData.croppedPath);
        }
        else
        {
            database.updateRecord(phoneNumber,"100", CallerData.croppedPath);
            // Restores the default so the next save starts by assuming a new number.
            isNewNumber =true;
        }
    }

    /**
     * Rebuilds savedNumbers from database.getAllRecords(), sized to the cursor's row count, and
     * closes the cursor.
     */
    void loadSavedNumbers()
    {
        try {
            savedCursor = database.getAllRecords();
            savedNumbers = new String[savedCursor.getCount()];
            if (savedCursor.getCount() > 0) {
                savedIndex = 0;
                if (savedCursor.moveToFirst()) {
                    do {
                        // Column index 1 of each record is taken as its phone number, the value
                        // saveNumber compares against.
                        savedNumber = savedCursor.getString(1);
                        savedNumbers[savedIndex] = savedNumber;
                        savedIndex++;
                    }
                    while (savedCursor.moveToNext());
                }
            }
            savedCursor.close();
        }
        catch (Exception ex)
        {
            // Exceptions are swallowed, so on failure savedNumbers keeps its previous contents.
            ex.toString();
        }
    }


    /**
     * Routes every result by request code: overlay permission, the
     * camera/gallery-to-crop-to-preview flow, and the contact-to-gallery-to-crop-to-save flow.
     * Only the overlay branch reacts to a non-OK result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reopens the overlay settings screen after each return until overlays are allowed.
        if (requestCode == OVERLAY_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.canDrawOverlays(this)) {
                // Permission Denied
                requestOverlayPermission();
            }

        if (resultCode == RESULT_OK) {
            // Image chosen through the gallery button goes to Crop under cropRequestCode, whose
            // result then opens the preview.
            if (requestCode == galleryPickRequestCode) {
                CallerData.selectedImageUri = data.getData();
                startActivityForResult(new Intent(getApplicationContext(),Crop.class),cropRequestCode);
            }
            if(requestCode == cameraRequestCode) {
                try {
                    // The camera wrote temp.jpg to the root of external storage; the listing is
                    // searched for that name to build its Uri. Any exception here is ignored, and
                    // then no crop is started.
                    File f = new File(Environment.getExternalStorageDirectory().toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }
                    CallerData.selectedImageUri = Uri.fromFile(f);
                    startActivityForResult(new Intent(getApplicationContext(), Crop.class),cropRequestCode);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
            // Crop finished for a camera or gallery image: show it in the preview screen.
            if(requestCode == cropRequestCode)
            {
                Intent intent = new Intent(getApplicationContext(), Display_Preview.class);
                startActivity(intent);
            }
            // Crop finished in the contact flow: store the picked number with the cropped image
            // path.
            if(requestCode==contactCropRequestCode)
            {
                saveNumber();
            }
        }
        // Handles the picked contact: its mobile number is cleaned and cut to 10 digits before an
        // image is requested under galleryRequestCode.
        if(requestCode == contactPickRequestCode && resultCode == RESULT_OK)
        {
            contactUri = data.getData();
            loadContactNumber();
            if(phoneNumber!=null)
            {
                // Spaces, hyphens and brackets are stripped, so "(555) 123-4567" becomes
                // "5551234567".
                phoneNumber = phoneNumber.replace(" ","");
                phoneNumber = phoneNumber.replace("-","");
                phoneNumber = phoneNumber.replace("(","");
                phoneNumber = phoneNumber.replace(")","");
                // Exactly 10 characters go straight on to image picking; shorter numbers are
                // rejected with a toast.
                if(phoneNumber.length()==10)//set caller image
                {
                    Intent pictureactionintent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pictureactionintent,galleryRequestCode);
                }
                else if(phoneNumber.length()<=10)
                    Toast.makeText(this,"Invalid Number",Toast.LENGTH_SHORT).show();
                else if(phoneNumber.length()>10)
                {
                    // Keeps only the last 10 characters, so "+919876543210" (13 characters)
                    // becomes "9876543210", dropping the country prefix.
                    phoneNumber = phoneNumber.substring(phoneNumber.length()-10);
                    Intent pictureactionintent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pictureactionintent,galleryRequestCode);
                }
            }
            else
            {
                Toast.makeText(this,"Invalid Number",Toast.LENGTH_SHORT).show();
            }
        }
        // Image picked for a contact goes to Crop under contactCropRequestCode, which later
        // triggers saveNumber.
        if(requestCode==galleryRequestCode && resultCode==RESULT_OK)
        {
            CallerData.selectedImageUri =data.getData();
            Intent crop = new Intent(getApplicationContext(),Crop.class);
            startActivityForResult(crop,contactCropRequestCode);
        }
    }

    /**
     * Clears the foreground flag before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        isForeground = false;
        super.onBackPressed();
    }

    /**
     * Sets up the window, asks for permissions, starts ad loading, opens the database, then binds
     * the views and click handlers. Any exception from the database step onward is rethrown as an
     * Error "Unable to connect", which stops the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hhome_activity);

        // Also applies a StrictMode VM policy built from a default builder.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) builder.detectFileUriExposure();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, first opens the write-settings screen when the app may not
            // change system settings, then requests runtime and overlay permissions.
            if (!android.provider.Settings.System.canWrite(this)) requestWriteSettings(1);
            requestStoragePermissions();
            requestOverlayPermission();
        }

        // Creates the interstitial, then starts its first load.
        loadInterstitialAd(this);
        requestInterstitial();

        LinearLayout native_ad_container = findViewById(R.id.native_ad_container);
        loadNativeAd(native_ad_container);

        // The database must be created and opened before any save, because saveNumber and
        // loadSavedNumbers use it.
        isForeground = true;
        database = new DatabaseHelper(this);
        try
        {
            database.createDatabase();
            try
            {
                database.openDatabase();
                // This font is used for the title here and for the volume dialog's texts later.
                typeface = Typeface.createFromAsset(getAssets(),"montserrat.regular.ttf");

                prefs = getSharedPreferences("CallerID",Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();

                // Read once into imageUrl with an empty default when the key is absent.
                imageUrl = prefs.getString("image_url","");

                titleView = findViewById(R.id.title);
                titleView.setTypeface(typeface);
                settingButton = findViewById(R.id.setting);
                contactButton = findViewById(R.id.contact);
                previewButton = findViewById(R.id.preview);
                musicButton = findViewById(R.id.music);
                volumeButton = findViewById(R.id.volume);
                changeVideoButton = findViewById(R.id.change_video);
                cameraButton = findViewById(R.id.cam);
                galleryButton = findViewById(R.id.gall);
                centerCircleButton = findViewById(R.id.center_circle);

                // Toggles the camera and gallery buttons together, using the camera button's
                // visibility as the state and switching the icon to match.
                changeVideoButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        if(cameraButton.getVisibility()==View.GONE)
                        {
                            changeVideoButton.setImageResource(R.drawable.setvideo_press);
                            cameraButton.setVisibility(View.VISIBLE);
                            galleryButton.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            changeVideoButton.setImageResource(R.drawable.setvideo_unpress);
                            cameraButton.setVisibility(View.GONE);
                            galleryButton.setVisibility(View.GONE);
                        }
                    }
                });

                cameraButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // Both capture buttons set this flag, reset the toggle icon and hide the
                        // pair again before leaving the screen.
                        Home_Activity.pickingImage = true;
                        changeVideoButton.setImageResource(R.drawable.setvideo_unpress);

                        cameraButton.setVisibility(View.GONE);
                        galleryButton.setVisibility(View.GONE);

                        //Camera
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Asks the camera to write the photo to temp.jpg in external storage; the
                        // result handler looks that file up by name.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(intent,cameraRequestCode);
                    }
                });
                galleryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks under galleryPickRequestCode, so the result leads to crop and
                        // preview, not to a contact save.
                        Home_Activity.pickingImage = true;
                        changeVideoButton.setImageResource(R.drawable.setvideo_unpress);

                        cameraButton.setVisibility(View.GONE);
                        galleryButton.setVisibility(View.GONE);

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent,galleryPickRequestCode);
                    }
                });

                previewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPreview();
                    }
                });
                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickContact();
                    }
                });
                volumeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVolumeDialog();
                    }
                });
                musicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMusicList();
                    }
                });
                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens MainActivity, then shows an interstitial when one is loaded.
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        showInterstitialIfLoaded();
                    }
                });
            }
            catch (Exception ex) { throw ex; }
        }
        catch (Exception ex) { throw new Error("Unable to connect"); }
    }

    /**
     * Handles only code 111 from requestStoragePermissions; all other codes go to the default
     * handler. If any of the five permissions ends up denied, the activity shows a message and
     * closes.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != 111) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Every permission starts as granted, so those not in the request, because they were
        // already held, pass the check below. An empty result array leaves all five granted.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        // Initialize the map with all requested permissions
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

        // Fill with actual results from user
        for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);

        // A single denial among the five is enough to end the activity.
        if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || perms.get(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission Denied
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Shown as a long toast just before finish(), so the user sees why the screen
                // closed.
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
