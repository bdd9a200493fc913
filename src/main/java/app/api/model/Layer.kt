/*
 * Describes an exported layer with its id, format, file paths, creation time and metadata.
 */
package app.api.model

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.UUID

data class Layer(
    val id: UUID,
    val code: String,
    val type: ExportFormat,
    val path: String,
    val zipPath: String,
    val createdAt: String,
    val meta: LayerMeta
) {
    /**
     * Returns false when tiles or zoomLevels is null. For example, zoomLevels [14, 15] gives true
     * for 15 and false for 12.
     */
    fun hasZoomLevel(zoomLevel: Int): Boolean =
        this.meta.tiles?.zoomLevels?.contains(zoomLevel) ?: false;

    /**
     * Checks only the range 13 to 19 and ignores meta. For example, 13 gives true and 20 gives
     * false.
     */
    fun zoomLevelCanShowTiles(zoomLevel: Int): Boolean =
        13 <= zoomLevel && zoomLevel < 20;

    /**
     * Throws if createdAt is not ISO text. Any offset or zone in the text is dropped from the
     * result.
     */
    fun createdAtDateTime(): LocalDateTime {
        return LocalDateTime.parse(this.createdAt, DateTimeFormatter.ISO_DATE_TIME);
    }
}
