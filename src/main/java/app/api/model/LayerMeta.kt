/*
 * Holds a layer's colormap, plus tile and statistics data that may be null.
 */
package app.api.model

data class LayerMeta(
    val tiles: LayerTiles?,
    val colormap: SlugType,
    val statistics: LayerStatistics?
)
