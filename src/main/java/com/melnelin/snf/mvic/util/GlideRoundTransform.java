/*
 * Glide bitmap transformation that redraws an image with rounded corners, using a radius converted
 * once from dp to pixels. equals, hashCode and updateDiskCacheKey all key on that radius. This
 * lets Glide's memory and disk caches keep transforms with different radii apart.
 */
package com.melnelin.snf.mvic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：按 dp 给出的半径画出圆角图片
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.melnelin.snf.mvic.util.GlideRoundTransform";

    private final float radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converts dp to px: density 3.0 and 8 dp give a 24 px radius.
        radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source bitmap's own size rather than outWidth/outHeight, and it is
        // taken from Glide's pool for reuse.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is enabled so the area outside the rounded corners can be transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels wherever the rounded rect is drawn. The rect matches
        // the bitmap's size, so CLAMP never has to extend an edge.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes the class ID with the radius bits, so transforms that are equal by equals also
        // hash equally.
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk key is the ID followed by the radius text, for example "24.0", encoded as
        // UTF-8.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
