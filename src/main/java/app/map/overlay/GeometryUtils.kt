package app.map.overlay

import com.google.android.gms.maps.model.LatLng
import u9.j_2
import u9.l_2

/**
 * Takes every vertex from a GeoJSON geometry type and flattens it into one list.
 */
object GeometryUtils {

    /**
     * Получить список точек геометрии
     */
    @JvmStatic
    fun geometryToLatLngs(geometry: t9.c_2): ArrayList<LatLng> {
        val latLngs = ArrayList<LatLng>()
        // Unknown type names, such as a geometry collection, give an empty list. For polygons, all
        // rings, including holes, are merged into one list in order.
        when (geometry.a()) {
            "Point" -> {
                geometry as j_2
                latLngs.add(geometry.a)
            }
            "MultiPoint" -> {
                geometry as u9.g_2
                for (point in geometry.e()) {
                    point as j_2
                    latLngs.add(point.a)
                }
            }
            "LineString" -> {
                geometry as u9.d
                latLngs.addAll(geometry.a)
            }
            "MultiLineString" -> {
                geometry as u9.f_2
                for (lineString in geometry.e()) {
                    lineString as u9.d
                    latLngs.addAll(lineString.a)
                }
            }
            "Polygon" -> {
                geometry as l_2
                for (list in geometry.a) {
                    latLngs.addAll(list)
                }
            }
            "MultiPolygon" -> {
                geometry as u9.h_2
                for (polygon in geometry.e()) {
                    polygon as l_2
                    for (list in polygon.a) {
                        latLngs.addAll(list)
                    }
                }
            }
        }
        return latLngs
    }
}
