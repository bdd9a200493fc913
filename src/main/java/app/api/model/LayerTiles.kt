/*
 * Pairs a list of zoom levels with a bounding box that may be null.
 */
package app.api.model

data class LayerTiles(val zoomLevels: List<Int>, val boundingBox: BoundingBox?)
