/*
 * A Glide bitmap transformation that marks a region on the bitmap itself. It draws a one-pixel
 * white border around the whole image and a white rectangle for the region given by the four
 * fractional fields. The same four fields drive equals, hashCode and the disk cache key, so Glide
 * treats transformations with different regions as distinct.
 */
package com.brabefen.luna.ui.main.doorbell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RectSpace extends BitmapTransformation {
    /**
     * Fixed prefix written to the cache key before the field bytes.
     */
    public static final byte[] cacheKeyBytes = "com.talrabex".getBytes(Charsets.UTF_8);
    public float centerX, centerY;
    public float leftX, topY;

    /** {@inheritDoc} */
    @Override
    public boolean equals(@Nullable Object other) {
        // RectSpace instances are equal when their rect fields match. hashCode uses the same
        // fields to match.
        if (!(other instanceof RectSpace)) {
            return false;
        }
        RectSpace o = (RectSpace) other;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches floatToIntBits in hashCode.
        return Float.compare(centerX, o.centerX) == 0 && Float.compare(centerY, o.centerY) == 0
                && Float.compare(leftX, o.leftX) == 0 && Float.compare(topY, o.topY) == 0;
    }

    @Override
    public int hashCode() {
        int result = -660382391;
        result = 31 * result + Float.floatToIntBits(centerX);
        result = 31 * result + Float.floatToIntBits(centerY);
        result = 31 * result + Float.floatToIntBits(leftX);
        result = 31 * result + Float.floatToIntBits(topY);
        return result;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Draws onto toTransform in place and returns that same bitmap, without taking one from
        // the pool or using outWidth and outHeight.
        float width = toTransform.getWidth();
        float height = toTransform.getHeight();
        Canvas canvas = new Canvas(toTransform);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        // Inset by one pixel so the right and bottom strokes stay inside the bitmap.
        canvas.drawRect(0,0,width-1,height-1, paint);
        // The right and bottom edges mirror leftX and topY about the center. Example: leftX 0.2
        // and centerX 0.5 give a rectangle from 20% to 80% of the width.
        canvas.drawRect(width*leftX, height*topY, width*(centerX - leftX + centerX),height*(centerY - topY + centerY), paint);
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key includes the rect fields, so different rects get separate cached results.
        messageDigest.update(cacheKeyBytes);
        // The 16 bytes hold the four floats, 4 bytes each, in field order.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(centerX).putFloat(centerY)
                .putFloat(leftX).putFloat(topY).array());
    }
}
