package com.prinorex.widget;

import android.graphics.Bitmap;

/**
 * A part cut from a photo, with where it lay in the photo's pixels: left and top inclusive, right
 * and bottom exclusive.
 */
public class CropBitmap {

    public int left;
    public int top;
    public int right;
    public int bottom;
    private final Bitmap bitmap;

    public CropBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
