/*
 * Tests Home_Activity's startup, its permission handling, the volume dialog and the native ad. The
 * first two build the activity directly, so they can watch the permission and settings requests it
 * makes. The others use Host.home. Each getNextStartedActivity removes the newest started activity
 * and returns it, so the order of the reads matters.
 */
package com.raltania.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raltania.photocallerscreen.id.Home_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Five permissions, the same count the first test expects in Home's runtime request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA};

    @Test
    public void startOpensHomeScreenAndAsksForPermissions() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting the write-settings op to errored makes that permission appear missing, so Home
        // opens the write-settings screen checked below.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        for (int id : new int[]{R.id.setting, R.id.contact, R.id.preview, R.id.music, R.id.volume, R.id.change_video}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.cam).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.gall).getVisibility());
        home.findViewById(R.id.change_video).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.cam).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.gall).getVisibility());
        // The database file exists right after startup, so Home creates it without waiting for any
        // record.
        assertTrue(home.getDatabasePath("caller.db").exists());

        ShadowActivity shadow = shadowOf(home);
        // The newest first: the overlay screen, the runtime permissions, the write-settings screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.getNextStartedActivity().getAction());
        assertEquals(5, shadow.getLastRequestedPermission().requestedPermissions.length);
        // Discards the activity started between the permission request and the write-settings
        // screen without checking it.
        shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void deniedPermissionFinishesAndDeniedOverlayAsksAgain() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Cancelling the overlay screen makes Home open the same screen again.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.getNextStartedActivity().getAction());

        // An array of five zeros is all PERMISSION_GRANTED, so Home keeps running.
        home.onRequestPermissionsResult(111, PERMISSIONS, new int[5]);
        assertFalse(home.isFinishing());
        // A single -1, PERMISSION_DENIED for READ_CONTACTS, is enough to finish the activity with
        // a toast.
        home.onRequestPermissionsResult(111, PERMISSIONS, new int[]{0, 0, 0, -1, 0});
        assertTrue(home.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run"));
    }

    @Test
    public void volumeDialogSetsRingAndMusicVolumes() {
        Home_Activity home = Host.home();
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // The ring volume is set before the dialog opens, so the bar's starting progress of 3 can
        // be checked.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        home.findViewById(R.id.volume).performClick();
        SeekBar ring = ShadowDialog.getLatestDialog().findViewById(R.id.ring_seek);
        SeekBar music = ShadowDialog.getLatestDialog().findViewById(R.id.music_seek);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), ring.getMax());
        assertEquals(3, ring.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), music.getMax());

        // Moving a bar sets the volume of its stream to the same number, with no scaling.
        ring.setProgress(1);
        music.setProgress(2);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void nativeAdFillsItsViewsAndNoAdLeavesContainerEmpty() {
        // The served ad goes to the next Home built. The second Host.home below gets none, so its
        // container stays empty.
        AdLoader.serve(new TestAd());
        Home_Activity home = Host.home();
        LinearLayout container = home.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertEquals("Headline", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals("Store", ((TextView) ad.findViewById(R.id.ad_store)).getText().toString());
        // A null icon hides the icon view entirely, while a null price only makes its view
        // invisible and keeps its space.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_media).getVisibility());

        LinearLayout none = Host.home().findViewById(R.id.native_ad_container);
        assertEquals(0, none.getChildCount());
    }

    /**
     * Fixed values for every field, with a null icon and a null price, to drive the hidden cases
     * asserted above.
     */
    static class TestAd extends UnifiedNativeAd {
        public String getHeadline() { return "Headline"; }
        public List<NativeAd.Image> getImages() {
            return Collections.singletonList(new NativeAd.Image() {
                public Drawable getDrawable() { return new ColorDrawable(0xFF00FF00); }
            });
        }
        public String getBody() { return "Body"; }
        public NativeAd.Image getIcon() { return null; }
        public String getCallToAction() { return "Install"; }
        public String getAdvertiser() { return "Advertiser"; }
        public Double getStarRating() { return 4.5; }
        public String getStore() { return "Store"; }
        public String getPrice() { return null; }
        public VideoController getVideoController() { return new VideoController(); }
    }
}
