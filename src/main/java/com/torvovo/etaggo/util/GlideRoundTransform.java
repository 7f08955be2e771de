/*
 * Rounds image corners for Glide. transform center-crops the bitmap to the target size, then
 * paints it through a clamped shader as a rounded rectangle on a pooled bitmap. equals, hashCode
 * and updateDiskCacheKey all key on the radius, so each radius is cached on its own.
 */
package com.torvovo.etaggo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to the view and rounds its corners by a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.torvovo.etaggo.util.GlideRoundTransform";

    private final float radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converts dp to pixels with the system display density, not the passed context; at
        // density 2.0 a radius of 8 dp gives 16 px.
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide's pool.get hands back a cleared bitmap, so everything outside the rounded
        // rectangle stays transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius is added as its 4 float bytes after the id, so two radii give different disk
        // cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
