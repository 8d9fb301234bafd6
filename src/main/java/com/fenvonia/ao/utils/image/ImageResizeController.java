package com.fenvonia.ao.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

/**
 * Shrinks images for upload so that the longer side is at most MAX_SIZE pixels.
 */
public class ImageResizeController {

    public static final int MAX_SIZE = 1024;

    /**
     * The largest power of two that still decodes the image (bounds already read into options)
     * with its longer side at least MAX_SIZE.
     */
    public int calculateInSampleSize(@NonNull BitmapFactory.Options options) {
        int longerSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        while (longerSide / (inSampleSize * 2) >= MAX_SIZE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Scales the bitmap down, keeping its proportions, so the longer side is MAX_SIZE. A smaller
     * bitmap is returned as it is.
     */
    @NonNull
    public Bitmap resizeImage(@NonNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longerSide = Math.max(width, height);
        if (longerSide <= MAX_SIZE) {
            return bitmap;
        }
        float scale = (float) MAX_SIZE / longerSide;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (resized != bitmap) {
            bitmap.recycle();
        }
        return resized;
    }
}
