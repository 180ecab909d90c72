/*
 * Robolectric tests with native graphics that drive the image flow: picking from the gallery or
 * the camera, cropping in Crop, saving, and previewing in Display_Preview. Host supplies the
 * helpers: a ready Home_Activity, the next started intent, an image written to a file, and a
 * started Crop. QUADRANTS draws four coloured quarters, so the colours near the corners show how
 * the image was turned or mirrored. CallerData and Home_Activity.pickingImage are static, so tests
 * set the values they need themselves instead of relying on the order tests run in.
 */
package com.raltania.photocallerscreen;

import static com.raltania.photocallerscreen.Host.QUADRANTS;
import static com.raltania.photocallerscreen.Host.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltania.photocallerscreen.id.CallerData;
import com.raltania.photocallerscreen.id.Crop;
import com.raltania.photocallerscreen.id.Display_Preview;
import com.raltania.photocallerscreen.id.Home_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerImageTest {
    File storage;
    Context context = RuntimeEnvironment.getApplication();

    /** The host's storage, and a default ringtone that the host's media player can play. */
    @Before
    public void setUp() {
        storage = Environment.getExternalStorageDirectory();
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        // MediaInfo of 1000 ms duration and no preparation delay makes the ringtone's source known
        // to the shadow player, so preparing and starting it succeed at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void galleryImageIsCroppedSavedForAllCallersAndPreviewed() throws Exception {
        Home_Activity home = Host.home();
        // change_video shows the camera and gallery buttons, which are hidden until then.
        home.findViewById(R.id.change_video).performClick();
        home.findViewById(R.id.gall).performClick();
        Intent pick = Host.nextStarted(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = Host.writeImage(new File(storage, "picked.png"), QUADRANTS);
        // The simulated pick result carries the file Uri of the written image.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropIntent = Host.nextStarted(home);
        Crop crop = Host.crop(cropIntent);
        // Done is clicked with no turn or flip and with no contact picked, so the image is saved
        // as All.jpg with pos 100.
        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File all = new File(storage, ".Photo Caller Screen/All.jpg");
        assertTrue(all.exists());
        SharedPreferences prefs = home.getSharedPreferences("CallerID", Context.MODE_PRIVATE);
        // The default of 0 makes a missing preference fail here.
        assertEquals(100, prefs.getInt("pos", 0));
        assertEquals(all.getAbsolutePath(), prefs.getString("image_url", ""));

        // Passing Crop's own result intent back to Home is what makes Home start Display_Preview.
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(Display_Preview.class.getName(), Host.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void cameraCaptureIntoTempJpgGoesToCrop() throws Exception {
        Home_Activity home = Host.home();
        home.findViewById(R.id.change_video).performClick();
        home.findViewById(R.id.cam).performClick();
        Intent capture = Host.nextStarted(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File temp = new File(storage, "temp.jpg");
        // No camera runs here, so the test writes the image to the very file the capture intent
        // names.
        assertEquals(Uri.fromFile(temp), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Host.writeImage(temp, QUADRANTS);

        // The result carries no data, so Home has to find the image in temp.jpg on its own.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Crop.class.getName(), Host.nextStarted(home).getComponent().getClassName());
        assertEquals(Uri.fromFile(temp), CallerData.selectedImageUri);
    }

    @Test
    public void cropTurnsAndMirrorsAndSavesNineBySixteen() throws Exception {
        // Crop is built straight from CallerData.selectedImageUri, without going through Home, so
        // the static values Home would set are set here.
        Home_Activity.pickingImage = false;
        CallerData.selectedImageUri = Uri.fromFile(Host.writeImage(new File(storage, "q.png"), QUADRANTS));
        Crop crop = Host.crop(new Intent());

        // Turned right, the left quadrants come to the top: blue, red over yellow, green.
        crop.findViewById(R.id.rotate_right).performClick();
        Bitmap saved = done(crop);
        // The delta of 16 allows a width that is off by one pixel, since one pixel changes
        // width*16 by 16.
        assertEquals(saved.getWidth() * 16, saved.getHeight() * 9, 16);
        assertCorners(saved, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);

        // Right, left, left is a net turn of 90 degrees to the left: the top right comes to the
        // top left, giving green, yellow over red, blue.
        crop.findViewById(R.id.rotate_left).performClick();
        crop.findViewById(R.id.rotate_left).performClick();
        assertCorners(done(crop), Color.GREEN, Color.YELLOW, Color.RED, Color.BLUE);

        // Right, left, left, right is a net turn of zero, so the flip acts on the unturned red,
        // green over blue, yellow and swaps left and right.
        crop.findViewById(R.id.rotate_right).performClick();
        crop.findViewById(R.id.flip_h).performClick();
        assertCorners(done(crop), Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        // Mirroring top to bottom as well swaps the rows of green, red over yellow, blue.
        crop.findViewById(R.id.flip_v).performClick();
        saved = done(crop);
        assertEquals(90, saved.getWidth());
        assertEquals(160, saved.getHeight());
        assertCorners(saved, Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED);
    }

    static Bitmap done(Crop crop) {
        // Cleared so that a path left by an earlier save cannot pass the check below.
        CallerData.croppedPath = null;
        crop.findViewById(R.id.done).performClick();
        assertTrue(CallerData.croppedPath.contains("/img_"));
        return BitmapFactory.decodeFile(CallerData.croppedPath);
    }

    /**
     * Colours are expected in the order top left, top right, bottom left, bottom right. Sampling 5
     * pixels in from each edge keeps clear of any blending at the edges.
     */
    static void assertCorners(Bitmap bitmap, int... colors) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        assertColor(colors[0], bitmap.getPixel(5, 5));
        assertColor(colors[1], bitmap.getPixel(w - 5, 5));
        assertColor(colors[2], bitmap.getPixel(5, h - 5));
        assertColor(colors[3], bitmap.getPixel(w - 5, h - 5));
    }

    @Test
    public void previewShowsSavedImageAndFollowsRingtone() throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player Display_Preview makes, because the activity does
        // not expose it.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        File image = Host.writeImage(new File(storage, "saved.png"), Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN);
        // commit writes at once, so the path is stored before the activity reads it in onCreate.
        context.getSharedPreferences("CallerID", 0).edit().putString("image_url", image.getAbsolutePath()).commit();

        ActivityController<Display_Preview> controller = Robolectric.buildActivity(Display_Preview.class).setup();
        Display_Preview preview = controller.get();
        assertEquals(context.getString(R.string.screen_name), ((TextView) preview.findViewById(R.id.c_name)).getText().toString());
        assertEquals(context.getString(R.string.num), ((TextView) preview.findViewById(R.id.c_num)).getText().toString());
        assertNotNull(preview.findViewById(R.id.c_accept).getAnimation());
        assertShows(preview, Color.GREEN);

        // The ringtone set up in setUp loops, pauses and resumes with the activity, and a back
        // press leaves the player idle, the state a reset leaves.
        assertTrue(player[0].isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        preview.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player[0]).getState());
    }

    @Test
    public void previewFallsBackToPreimg() throws Exception {
        Display_Preview preview = Robolectric.buildActivity(Display_Preview.class).setup().get();
        // No image_url is saved in this test, so the preview shows its bundled fallback, expected
        // to have this colour.
        assertShows(preview, 0xFF78909C);
    }

    /** The image and its blurred copy behind it are both of the colour. */
    static void assertShows(Display_Preview preview, int color) throws InterruptedException {
        ImageView background = preview.findViewById(R.id.bg_video);
        // The background holds the blurred copy, and its centre pixel is checked at once.
        Bitmap blurred = ((BitmapDrawable) background.getBackground()).getBitmap();
        assertColor(color, blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2));
        // The sharp image is set on the view only later, so the check polls until it is a bitmap
        // of the colour.
        Host.waitFor(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5) == color);
    }
}
