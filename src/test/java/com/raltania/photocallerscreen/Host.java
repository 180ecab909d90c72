/*
 * Shared helpers for the Robolectric tests. home() and crop() start activities until they are
 * usable. writeImage() draws a known four-colour PNG, so a test can check where pixels end up
 * after a crop. waitFor() runs the main looper until a condition holds. crop() relies on waitFor()
 * to wait until the crop view can return a cropped image, and assertColor() compares pixels
 * loosely so that lossy saves still pass.
 */
package com.raltania.photocallerscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.raltania.photocallerscreen.cropper.CropImageView;
import com.raltania.photocallerscreen.id.Crop;
import com.raltania.photocallerscreen.id.Home_Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the tests share: the app as it starts, test images, and waiting on the app's threads. */
final class Host {
    /**
     * Listed in writeImage's order, so writeImage(file, QUADRANTS) gives red at top left, green at
     * top right, blue at bottom left and yellow at bottom right.
     */
    static final int[] QUADRANTS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Home_Activity started, with the screens it opens on start taken off the queue. */
    static Home_Activity home() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // Once this queue is empty, a later getNextStartedActivity() sees only what the test's own
        // clicks start.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** What Home started for a result most recently, or null when it started nothing. */
    static Intent nextStarted(Home_Activity home) {
        // Reading an entry takes it off the queue, so a second call does not return the same
        // intent again.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /**
     * Polls up to 1000 times, 10 ms apart, so it gives up after about ten seconds; the final
     * assert then fails the test if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Runs the tasks posted to the main looper, so results handed back there can make the
            // condition true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A 90x160 PNG in four quadrants: top left, top right, bottom left, bottom right. */
    static File writeImage(File file, int... colors) throws Exception {
        // Needs at least four colours: fewer throws ArrayIndexOutOfBoundsException in the loop,
        // and any beyond four are ignored.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Quadrant i lies in column i % 2 and row i / 2; for example, i = 3 fills x 45..90 and
            // y 80..160, the bottom right 45x80 block.
            canvas.drawRect(45 * (i % 2), 80 * (i / 2), 45 * (i % 2) + 45, 80 * (i / 2) + 80, paint);
        }
        // Creates missing folders so that a path in a fresh temporary folder works; a bare file
        // name has no parent here and fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality 100, so the file holds the exact colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Crop opened with the intent, its image loaded. */
    static Crop crop(Intent intent) throws InterruptedException {
        Crop crop = Robolectric.buildActivity(Crop.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.img);
        // A non-null cropped image is the sign that the crop view has its bitmap.
        waitFor(() -> view.getCroppedImage() != null);
        return crop;
    }

    /** The pixel's colour is the expected one, allowing for JPEG's losses. */
    static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 39, so 0xFFDA1010 still passes as red 0xFFFF0000; alpha
        // is not compared.
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
