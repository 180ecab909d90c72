/*
 * Every setter stores its value and then calls updateImage. updateImage rebuilds image from source
 * and recentres the frame, so any turn, flip or ratio change throws away where the frame was
 * dragged. onDraw computes toView again on each draw from the view's size. onTouchEvent reads that
 * same matrix to turn finger movement back into image pixels, so before the first draw it works
 * with an identity scale. source changes only on the main thread, through the post in
 * setImageUriAsync, and while it is null every setter leaves image and frame as they were.
 */
package com.raltania.photocallerscreen.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image fitted into the view under a crop frame. The image can be turned and mirrored.
 * While the aspect ratio is fixed the frame is the largest of that ratio, centred at first, and a
 * drag moves it across the image. getCroppedImage returns the part of the turned and mirrored
 * image under the frame, at the image's own pixels.
 */
public class CropImageView extends View {
    /**
     * source is kept as decoded; image is the turned and mirrored copy that drawing, touch and
     * cropping all use.
     */
    Bitmap source, image;
    /**
     * Absolute, not cumulative: each call to setRotatedDegrees replaces the angle, and updateImage
     * always turns the untouched source.
     */
    int rotatedDegrees;
    boolean flippedHorizontally, flippedVertically, fixedAspectRatio;
    /**
     * Default of 1:1, read only while fixedAspectRatio is true.
     */
    int aspectRatioX = 1, aspectRatioY = 1;
    // The frame in the pixels of image; toView maps those pixels onto the view.
    RectF frame = new RectF();
    Matrix toView = new Matrix();
    Paint framePaint = new Paint();
    /**
     * The last touch position, stored on every event, so the DOWN of a gesture sets the start
     * point for its first MOVE.
     */
    float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    // Loads a content: or file: Uri off the main thread, then shows it on the main thread. A
    // Handler keeps the post where View.post can drop it while the view is being attached.
    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // If decoding fails, loaded is null and updateImage returns at once, so the
                // earlier image and frame stay shown.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Load : ", "Failed " + uri);
            }
            // The lambda below can only capture an effectively final local, and bitmap is
            // reassigned inside the try.
            final Bitmap loaded = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                source = loaded;
                updateImage();
            });
        }).start();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        updateImage();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        updateImage();
    }

    // Positive degrees turn the image clockwise.
    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = degrees;
        updateImage();
    }

    public void flipHorizontally() {
        flippedHorizontally = !flippedHorizontally;
        updateImage();
    }

    public void flipVertically() {
        flippedVertically = !flippedVertically;
        updateImage();
    }

    public Bitmap getCroppedImage() {
        if (image == null) return null;
        // The float frame is rounded to whole pixels of image, so the crop has the image's
        // resolution and not the view's.
        return Bitmap.createBitmap(image, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
    }

    // Turns, then mirrors the source, and centres a new frame on the result.
    void updateImage() {
        if (source == null) return;
        Matrix matrix = new Matrix();
        // The rotation comes first and the mirror second, both about the origin; createBitmap with
        // a matrix sizes the result to the transformed bounds, so a 90-degree turn of a 200 by 100
        // source gives a 100 by 200 image.
        matrix.postRotate(rotatedDegrees);
        matrix.postScale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1);
        image = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        float width = image.getWidth(), height = image.getHeight();
        if (fixedAspectRatio) {
            // For example, a 160 by 200 image at 9:16 gives width min(160, 200*9/16 = 112.5) =
            // 112.5 and then height 112.5*16/9 = 200, the tallest 9:16 frame that fits. The float
            // width keeps the fraction.
            width = Math.min(width, height * aspectRatioX / aspectRatioY);
            height = width * aspectRatioY / aspectRatioX;
        }
        frame.set(0, 0, width, height);
        // With the example above the offset is ((160 - 112.5) / 2, 0) = (23.75, 0), which centres
        // the frame.
        frame.offset((image.getWidth() - width) / 2, (image.getHeight() - height) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) return;
        // Fit scale: a 400 by 400 view and a 200 by 100 image give min(2, 4) = 2, so the image is
        // drawn 400 by 200 and moved down (400 - 200) / 2 = 100.
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        canvas.drawBitmap(image, toView, null);
        RectF shownFrame = new RectF();
        // The frame is stored in image pixels, so it is mapped through the same matrix as the
        // bitmap to line up with it.
        toView.mapRect(shownFrame, frame);
        canvas.drawRect(shownFrame, framePaint);
    }

    // A drag moves the frame by as many image pixels as the finger moved, kept inside the image.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // toView scales x and y alike, and translation does not change a radius, so mapping a
            // radius of 1 gives the current scale.
            float scale = toView.mapRadius(1);
            float dx = (event.getX() - lastX) / scale, dy = (event.getY() - lastY) / scale;
            // The clamp lets the frame touch the image edge but not cross it: with frame.left at
            // 23.75 and a move of -40 image pixels, dx becomes -23.75.
            dx = Math.max(-frame.left, Math.min(dx, image.getWidth() - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, image.getHeight() - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true for every event, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
