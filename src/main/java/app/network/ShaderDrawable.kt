/*
 * Turns any drawable into a bitmap shader and fills the whole canvas with it, tiling per the given
 * mode. The constructor takes a BitmapDrawable's bitmap as is, or otherwise renders the drawable
 * into a new ARGB bitmap at its intrinsic size. Alpha and color filter both go to the shared paint
 * that draw uses.
 */
package app.network

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class ShaderDrawable(drawable: Drawable, tileMode: Shader.TileMode) : Drawable() {
    private val paint: Paint = Paint()

    override fun draw(canvas: Canvas) {
        // drawPaint fills the entire clip, not just this drawable's bounds.
        canvas.drawPaint(paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Reported as translucent whatever the bitmap contents.
        return PixelFormat.TRANSLUCENT
    }

    init {
        val bitmap: Bitmap = if (drawable is BitmapDrawable) drawable.getBitmap()
        else {
            // createBitmap throws if an intrinsic size is zero or negative, as with -1 for
            // size-less drawables.
            val rendered: Bitmap = Bitmap.createBitmap(
                /* width = */ drawable.intrinsicWidth,
                /* height = */ drawable.intrinsicHeight,
                /* config = */ Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(rendered)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            rendered
        }
        paint.shader = BitmapShader(bitmap, tileMode, tileMode)
    }
}
