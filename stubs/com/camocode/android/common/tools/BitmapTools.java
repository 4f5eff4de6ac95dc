package com.camocode.android.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small working replacement for the tools library's asset decoder: decodes the image at an asset
 * path and scales it to the given size.
 */
public class BitmapTools {

    public static Bitmap getBitmapFromAsset(Context context, String path, int width, int height) {
        try (InputStream stream = context.getAssets().open(path)) {
            return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(stream), width, height, true);
        } catch (IOException e) {
            throw new IllegalArgumentException("No asset " + path, e);
        }
    }
}
