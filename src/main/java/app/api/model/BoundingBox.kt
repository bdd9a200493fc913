/*
 * Holds a rectangle's extent as maximum and minimum x and y coordinates.
 */
package app.api.model

data class BoundingBox(
        val maxx: Double,
        val maxy: Double,
        val minx: Double,
        val miny: Double
)
