package decoration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the pre-rendered indicator bitmap under the time slider's items, centred on the list.
 */
class IndicatorItemDecoration(context: Context, private val bitmap: Bitmap) : RecyclerView.ItemDecoration() {

    /**
     * onDraw paints before the items, so the bitmap lies under them. Halving the spare space
     * centres it: a width of 300 and a bitmap of 100 give left 100.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = (parent.width - bitmap.width) / 2f
        val top = (parent.height - bitmap.height) / 2f
        c.drawBitmap(bitmap, left, top, null)
    }
}
