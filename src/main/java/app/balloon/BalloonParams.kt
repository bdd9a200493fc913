package app.balloon

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue

class BalloonParams(context: Context) {
    var icon: Drawable? = null
    var mode = 1
    /**
     * Dip sizes use system display metrics, not the passed context; 28dp at density 2.0 gives 56
     * px.
     */
    var iconWidth = e8.a_2.U(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics))
    var iconHeight = e8.a_2.U(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics))
    var iconPadding = e8.a_2.U(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics))
    /**
     * -1 means no icon resource is set.
     */
    var iconRes = -1
}
