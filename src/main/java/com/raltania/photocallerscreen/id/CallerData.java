/*
 * The fields are static, so they last as long as the process and each write replaces the previous
 * value.
 */
package com.raltania.photocallerscreen.id;

import android.net.Uri;

/**
 * Values handed between Home_Activity and Crop: the image picked for cropping and the path of the
 * cropped contact image.
 */
public class CallerData {
    public static Uri selectedImageUri;
    public static String croppedPath;
}
