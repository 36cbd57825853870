/*
 * Crops each bitmap Glide loads into a circle. transform hands the bitmap to circleCrop, which
 * cuts out the centered square and paints it through a clamped shader as a circle onto a square
 * bitmap taken from the pool. Only the inscribed circle is drawn, so the area outside it is left
 * untouched.
 */
package com.brabefen.luna.ui.main.house.activityFeed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

// Glide transformation that applies a circular crop mask
internal class GlideCircleTransform : BitmapTransformation() {

    fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        source ?: return null
        val size = source.width.coerceAtMost(source.height)
        // The offsets center the square: a 400x300 source gives size 300, x = 50 and y = 0.
        var x = (source.width - size) / 2
        var y = (source.height - size) / 2
        var squared = Bitmap.createBitmap(source, x, y, size, size)
        val bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888) ?: Bitmap.createBitmap(
            size,
            size,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            // Anti-aliasing smooths the circle's edge
            isAntiAlias = true
        }
        val radius: Float = size / 2f
        // With its center and radius both at size / 2, the circle touches all four edges of the
        // square bitmap.
        canvas.drawCircle(radius, radius, radius, paint)
        return bitmap
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return circleCrop(pool, toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Nothing is added to the cache key
    }
}
