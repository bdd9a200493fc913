package time

import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * The one formatter of layer dates shown on the map's bottom sheet, in the default locale.
 */
object DateFormats {
    /**
     * A new formatter on each call, so a locale change applies to the next call; 5 June 2024 shows
     * as "5 June 2024".
     */
    fun formatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault())
}
