package mapping

import android.content.Context
import kotlin.math.cos
import kotlin.math.pow

object MapUtils {
    /**
     * Screen pixels per metre on the ground at a latitude and zoom: Web Mercator gives
     * 156543.03392 * cos(latitude) / 2^zoom metres per dp.
     */
    fun pixelsPerMeter(context: Context, latitude: Double, zoom: Double): Double {
        val metersPerDp = 156543.03392 * cos(Math.toRadians(latitude)) / 2.0.pow(zoom)
        // Density turns dp into pixels. At latitude 0, zoom 0 and density 2, the result is 2 /
        // 156543.03392 ≈ 0.0000128 pixels per metre.
        return context.resources.displayMetrics.density / metersPerDp
    }
}
