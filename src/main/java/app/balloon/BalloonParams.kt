/*
 * Holds mutable icon settings: an optional drawable or resource id, a mode, and pixel sizes
 * converted from density-independent units.
 */
package app.balloon

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.roundToInt

class BalloonParams(context: Context) {
    var icon: Drawable? = null
    var mode = 1
    /**
     * 28 dp becomes pixels through the system display metrics, rounded; at density 2.0 that is 56
     * px.
     */
    var iconWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).roundToInt()
    var iconHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).roundToInt()
    /**
     * At density 2.0 this 8 dp padding becomes 16 px.
     */
    var iconPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
    var iconRes = -1
}
