package app.map.overlay

import android.content.Context
import android.graphics.Color
import android.os.RemoteException
import app.api.model.FieldSite
import app.layers.LayerDownloader
import com.solneren.fieldscout.R
import jc.x_2
import jc.z0
import org.json.JSONObject
import java.util.UUID
import u9.k_2
import u9.m_2
import v9.l_2

class FieldOverlayManager(val appContext: Context?) : x_2 {
    val fieldStore = LayerDownloader(appContext)
    /**
     * Overlays are cached per field, so loadField runs at most once for each field id.
     */
    val overlayByFieldId = q.b_2<UUID, s6.j_2>()
    var currentFieldId: UUID? = null
    var selectedId: UUID? = null
    var activeGeometry: v9.e_2? = null
    var overlay: s6.s_2? = null
    val job = z0(null)

    override fun s(): sb.f_2 = job.M(nc.l_2.a)

    /**
     * Only the first feature of the field's GeoJSON is drawn. If there are no features or no
     * geometry, nothing is added to the map.
     */
    fun loadField(googleMap: q6.a_2, field: FieldSite) {
        val parser = u9.i_2(JSONObject(field.geometry))
        val features = HashMap<u9.b_2, Any?>()
        for (feature in parser.a) {
            features[feature] = null
        }
        val featureMap = u9.a_2<u9.b_2>()
        featureMap.putAll(features)
        // These objects are built and thrown away, and their results are not used.
        k_2()
        u9.e_2()
        m_2()
        val latLngs = featureMap.keys.firstOrNull()?.c
            ?.let { GeometryUtils.geometryToLatLngs(it) }
            ?: return
        val options = s6.k_2().apply {
            latLngs.forEach { q.add(it) }
            t = Color.LTGRAY
            // Stroke width and z-index come from string resources parsed as floats, so a value
            // that is not a number throws here.
            appContext?.resources?.getString(R.string.all_fields_stroke_width)?.toFloat()?.run { s = this }
            appContext?.resources?.getString(R.string.all_fields_z_index)?.toFloat()?.run { v = this }
        }
        overlayByFieldId[field.id] = try {
            s6.j_2(googleMap.a.R0(options))
        } catch (e: RemoteException) {
            throw o1.c_2(e)
        }
    }

    /**
     * Puts the current field back to the default grey style and drops its selection geometry and
     * overlays. The cached polygon itself stays on the map.
     */
    fun unsetCurrentField() {
        sd.a_2.a.b("unsetCurrentField")
        currentFieldId?.run {
            overlayByFieldId[this]?.apply {
                try {
                    a.e1(Color.LTGRAY)
                } catch (e: RemoteException) {
                    throw o1.c_2(e)
                }
                appContext?.resources?.getString(R.string.all_fields_stroke_width)?.toFloat()?.let {
                    try {
                        a.v0(it)
                    } catch (e: RemoteException) {
                        throw o1.c_2(e)
                    }
                }
                appContext?.resources?.getString(R.string.all_fields_z_index)?.toFloat()?.let {
                    try {
                        a.y(it)
                    } catch (e: RemoteException) {
                        throw o1.c_2(e)
                    }
                }
            }
        }
        currentFieldId = null
        clearGeometry()
        removeOverlays()
    }

    fun setCurrentField(googleMap: q6.a_2, field: FieldSite) {
        sd.a_2.a.b("setCurrentField ${field.id}")
        // When the field changes, the previous one must be restyled first. Otherwise two fields
        // would stay highlighted.
        if (currentFieldId != field.id) {
            sd.a_2.a.b("new field, unsetCurrentField")
            unsetCurrentField()
        }

        // This is set before loadField so the highlight below always targets this field, even when
        // it was loaded just now.
        currentFieldId = field.id
        if(!overlayByFieldId.containsKey(field.id)) {
            loadField(googleMap, field)
        }
        overlayByFieldId[field.id]?.apply {
            try {
                a.e1(Color.WHITE)
            } catch (e: RemoteException) {
                throw o1.c_2(e)
            }
            appContext?.resources?.getString(R.string.selected_field_stroke_width)?.toFloat()?.let {
                try {
                    a.v0(it)
                } catch (e: RemoteException) {
                    throw o1.c_2(e)
                }
            }
            appContext?.resources?.getString(R.string.selected_field_z_index)?.toFloat()?.let {
                try {
                    a.y(it)
                } catch (e: RemoteException) {
                    throw o1.c_2(e)
                }
            }
        }
    }

    /**
     * Removes the drawn features of both renderer types and marks them as not on the map. Calling
     * this again is harmless because of the flag checks.
     */
    fun clearGeometry() {
        selectedId = null
        val renderer = activeGeometry?.a
        if (renderer is u9.n_2) {
            if (renderer.j) {
                for (feature in renderer.b.keys) {
                    t9.h_2.i(renderer.b[feature])
                    feature.deleteObserver(renderer)
                }
                renderer.j = false
            }
        } else if (renderer is l_2) {
            l_2.t(renderer.b)
            l_2.s(renderer.s)
            if (renderer.t.size > 0) {
                l_2.r(renderer.t)
            }
            renderer.j = false
            renderer.d.clear()
        }
    }

    /**
     * Both calls use the same overlay, but the reference is kept afterwards, so later calls reach
     * the same object again.
     */
    fun removeOverlays() {
        selectedId = null
        overlay?.let {
            try {
                it.a.g()
            } catch (e: RemoteException) {
                throw o1.c_2(e)
            }
        }
        overlay?.let {
            try {
                it.a.f()
            } catch (e: RemoteException) {
                throw o1.c_2(e)
            }
        }
    }
}
