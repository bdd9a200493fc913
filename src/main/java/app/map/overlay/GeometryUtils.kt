/*
 * Flattens a parsed GeoJSON geometry into one ordered list of map points, which is used to build a
 * field's polygon. Multi-part geometries are concatenated part by part. A polygon contributes
 * every ring, one after another, with the outer ring first as GeoJSON stores it. Any other type,
 * such as GeometryCollection, yields an empty list.
 */
package app.map.overlay

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPoint
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPoint
import com.google.maps.android.data.geojson.GeoJsonPolygon

object GeometryUtils {

    /**
     * Получить список точек геометрии
     */
    @JvmStatic
    fun geometryToLatLngs(geometry: Geometry<*>): ArrayList<LatLng> {
        val latLngs = ArrayList<LatLng>()
        // The type string picks the cast, so a geometry whose class does not match its type string
        // throws ClassCastException.
        when (geometry.geometryType) {
            "Point" -> {
                geometry as GeoJsonPoint
                latLngs.add(geometry.coordinates)
            }
            "MultiPoint" -> {
                geometry as GeoJsonMultiPoint
                // geometryObject holds the parts, and each is cast to the single-part class.
                for (point in geometry.geometryObject) {
                    point as GeoJsonPoint
                    latLngs.add(point.coordinates)
                }
            }
            "LineString" -> {
                geometry as GeoJsonLineString
                latLngs.addAll(geometry.coordinates)
            }
            "MultiLineString" -> {
                geometry as GeoJsonMultiLineString
                for (lineString in geometry.geometryObject) {
                    lineString as GeoJsonLineString
                    latLngs.addAll(lineString.coordinates)
                }
            }
            "Polygon" -> {
                geometry as GeoJsonPolygon
                // Example: an outer ring of 5 points with one 4-point hole gives 9 points, the
                // hole's points coming after the outer ring's.
                for (list in geometry.coordinates) {
                    latLngs.addAll(list)
                }
            }
            "MultiPolygon" -> {
                geometry as GeoJsonMultiPolygon
                for (polygon in geometry.geometryObject) {
                    polygon as GeoJsonPolygon
                    for (list in polygon.coordinates) {
                        latLngs.addAll(list)
                    }
                }
            }
        }
        return latLngs
    }
}
