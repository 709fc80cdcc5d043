/*
 * Stand-in for the image of Umeng's share SDK, which is not served: it loads the image from the
 * given resource.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
