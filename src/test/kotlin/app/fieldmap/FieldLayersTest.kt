/*
 * Drives the bottom sheet of the main map screen through a real login against the ApiStandIn
 * server. openTheMap turns on a 12 m working width in preferences, logs in through LoginActivity
 * and starts the activity launched next. Each test picks a field from the fields dialog, which
 * shows that field's first product's layer, then works the sheet: products, the date slider, the
 * colormap and notes toggles, zoom changes and a KML download. Results are read from the view
 * model's currentLayers, the overlay's LayerTileProvider and the sheet's views. Most steps wait
 * with AppRun.await or by idling the main looper, because the loads finish asynchronously.
 */
package app.fieldmap

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ExportFormat
import app.api.model.Layer
import app.api.model.SlugType
import app.auth.click.FieldListAdapter
import app.auth.click.LayerSelectAdapter
import app.layers.LayerDownloader
import app.layers.LayerTileProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solneren.fieldscout.AppRun
import com.solneren.fieldscout.R
import com.solneren.fieldscout.stubs.ApiStandIn
import com.solneren.fieldscout.ui.MainActivity
import com.solneren.fieldscout.ui.authentication.LoginActivity
import mapping.MapUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.time.Duration
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.ln
import kotlin.math.tan

/** The bottom sheet's layer jobs on the main screen, against the web API stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FieldLayersTest {
    private lateinit var server: ApiStandIn
    private lateinit var activity: MainActivity
    /**
     * Looked up on each access, and single() fails the test unless exactly one MapFragment is
     * attached.
     */
    private val map get() = activity.supportFragmentManager.fragments.filterIsInstance<MapFragment>().single()
    private val sheet get() = map.bottomSheet.binding
    /**
     * The data of the layer event currently published, or null while nothing has loaded.
     */
    private val shown get() = map.mapViewModel.currentLayers.value?.data

    @Before
    fun openTheMap() {
        server = AppRun.serve()
        // commit() writes synchronously, so both working-width settings are stored before any
        // activity starts.
        PreferenceManager.getDefaultSharedPreferences(AppRun.app).edit()
            .putBoolean("working_width_enabled", true).putInt("working_width_size", 12).commit()
        val login = AppRun.start(Intent(AppRun.app, LoginActivity::class.java)) as LoginActivity
        login.binding.editEmail.setText("scout@example.com")
        login.binding.editPassword.setText("fieldscout")
        login.binding.buttonLogin.performClick()
        // The cast fails the test if the activity started after the login click is not
        // MainActivity.
        activity = AppRun.start(AppRun.awaitStarted()) as MainActivity
    }

    @After
    fun stop() {
        server.stop()
        AppRun.closeDatabases()
        AppRun.forgetWorkManager()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun click(list: RecyclerView, position: Int) {
        // Scrolling first and idling 100 ms gets the row laid out, so that
        // findViewHolderForAdapterPosition returns a holder rather than null.
        list.scrollToPosition(position)
        idleFor(100)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Picks the field from the fields list the map opens; its first product's layer shows. */
    private fun pickField(name: String) {
        val list = AppRun.await { activity.fieldsDialog.view?.findViewById<RecyclerView>(R.id.rv_fields)?.takeIf { it.adapter!!.itemCount > 0 } }
        // indexOfFirst gives -1 for an unknown name; no holder exists at -1, so the !! in click
        // fails the test.
        click(list, (list.adapter as FieldListAdapter).items.indexOfFirst { it.name == name })
        // The wait ends only when the shown layer is also the one the layer manager has selected,
        // so the view model and the map agree.
        AppRun.await { shown?.takeIf { map.mapLayerManager.selectedId == it.id } }
    }

    private fun pickProduct(code: String) {
        val list = sheet.layoutLayerSelect.root
        click(list, (list.adapter as LayerSelectAdapter).layers.indexOfFirst { it.code == code })
    }

    private fun awaitShown(until: (Layer) -> Boolean): Layer = AppRun.await { shown?.takeIf(until) }

    /** Web Mercator y of a latitude in a world [size] units high. */
    private fun mercatorY(lat: Double, size: Double) = (1 - ln(tan(lat * PI / 180) + 1 / cos(lat * PI / 180)) / PI) / 2 * size

    /**
     * Requires exactly one tile overlay on the map, and requires its provider to be a
     * LayerTileProvider.
     */
    private fun tileProvider() = map.googleMap.tileOverlays.single().tileProvider as LayerTileProvider

    @Test
    fun aProductShowsItsTilesAndLegend() {
        pickField("Noordkavel")
        assertEquals(View.VISIBLE, sheet.infoExtraLayerAvailable.visibility)
        pickProduct("p21")
        val layer = awaitShown { it.code == "p21" }
        // Its extra layers are pending, so only that banner shows.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(sheet.infoExtraLayerAvailable.visibility, sheet.infoExtraLayerPending.visibility))
        assertEquals(layer, tileProvider().layer)
        // The tile of the field's corner at zoom 15, in TMS numbering; none at a zoom the layer has no tiles for.
        val n = 1 shl 15
        // At zoom 15, n is 32768 tiles per side. Longitude 5.7 gives 185.7 / 360 × 32768 ≈
        // 16902.8, which truncates to column 16902.
        val x = ((5.7 + 180) / 360 * n).toInt()
        val y = mercatorY(52.53, n.toDouble()).toInt()
        // mercatorY counts rows from the top; the provider must build the URL with n - y - 1, the
        // same row counted from the bottom.
        assertEquals(URL("${layer.path}15/$x/${n - y - 1}.png"), tileProvider().getTileUrl(x, y, 15))
        // x / 4 and y / 4 is the zoom-13 tile containing the same point, two levels up.
        assertNull(tileProvider().getTileUrl(x / 4, y / 4, 13))
        // The legend bounds are compared as text, while the colour steps are counted as child
        // views of the holder.
        assertEquals(listOf("0.22", "0.47", 4), listOf(sheet.tvLegendMin.text, sheet.tvLegendMax.text, sheet.legendColorHolder.childCount))

        // The "more" arrow opens the sheet with the details; the map is panned so the field shows above it.
        sheet.scrollForMore.performClick()
        // The sheet animates open; a second of looper time lets it settle before its state is
        // read.
        idleFor(1000)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, map.bottomSheetBehavior.state)
        val camera = map.googleMap.cameraPosition
        // The world size in pixels is 512 × 2^zoom. The target's y is moved 650 units down, then
        // turned back into a latitude with the inverse Mercator formula. This moves the camera
        // south, so the field sits higher on the screen.
        val size = 512 * 2.0.pow(camera.zoom.toDouble())
        val lat = atan(sinh(PI * (1 - 2 * (mercatorY(camera.target.latitude, size) + 650) / size))) * 180 / PI
        map.googleMap.performCameraGesture(CameraUpdateFactory.newLatLng(LatLng(lat, camera.target.longitude)))
        AppRun.screenshot(activity, File("target/map-layer.png"))
        Thread.sleep(2000)
        // The second screenshot, taken after 2 s of wall-clock time and AppRun.idle, overwrites
        // the first one in the same file.
        AppRun.idle()
        AppRun.screenshot(activity, File("target/map-layer.png"))
    }

    @Test
    fun anotherDateFromTheSliderShowsThatLayer() {
        pickField("Noordkavel")
        // The expected layers come from the field's loaded p13 RELATIVE colormap. Index 0 is the
        // layer shown first, and index 1 is the one the left button must bring up.
        val layers = map.selectedField!!.products!!.first { it.code == "p13" }.colormaps!!.first { it.slug == SlugType.RELATIVE }.layers
        idleFor(1000)
        // Set in from its parent's edge and attached to the window again, the slider still reads the date at its centre.
        val slider = sheet.layoutLayerTimeSelect.rvLayerTimeSelect
        val holder = slider.parent as ViewGroup
        holder.setPadding(120, 0, 0, 0)
        // The slider is removed and put back at the same index, so the order of its siblings is
        // kept while it is attached again.
        holder.indexOfChild(slider).let { holder.removeView(slider); holder.addView(slider, it) }
        idleFor(1000)
        sheet.layoutLayerTimeSelect.buttonLeft.performClick()
        idleFor(1000)
        assertEquals(layers[1].id, awaitShown { it.id != layers[0].id }.id)
        assertEquals(layers[1], tileProvider().layer)
        assertEquals("5 June 2024", sheet.layoutLayerTimeSelect.tvSelectedDate.text)
    }

    @Test
    fun theColormapToggleAsksForTheOtherColormap() {
        pickField("Noordkavel")
        assertEquals(SlugType.RELATIVE, shown!!.meta.colormap)
        sheet.buttonToggleColormap.performClick()
        awaitShown { it.meta.colormap == SlugType.ABSOLUTE }
        assertEquals(SlugType.ABSOLUTE, tileProvider().layer.meta.colormap)
        // The toggle's text names the colormap it would switch to next, so after the switch to
        // ABSOLUTE it reads Relative.
        assertEquals("Relative", sheet.buttonToggleColormap.text)
    }

    @Test
    fun aPendingProductShowsProcessingAndNoLayerAndTheNotesToggleHidesNotes() {
        pickField("Noordkavel")
        pickProduct("p30")
        assertEquals(View.VISIBLE, sheet.infoLayerCodePending.visibility)
        // A pending product adds no tile overlay at all.
        assertTrue(map.googleMap.tileOverlays.isEmpty())
        // The notes toggle hides the note markers.
        sheet.buttonToggleNotes.performClick()
        assertEquals("Show notes", sheet.buttonToggleNotes.text)
        assertTrue(map.mapMarkerManager.markers.values.none { it.isVisible })
    }

    @Test
    fun aZoomLevelTheLayerLacksIsAskedOfTheServerAndTheWorkingWidthBarFollows() {
        pickField("Noordkavel")
        val target = map.googleMap.cameraPosition.target
        // Zooming to 18.4 asks for a zoom the first loaded layer lacks. The test then waits until
        // the shown layer reports zoom 18, and until the tile provider holds that layer.
        map.googleMap.performCameraGesture(CameraUpdateFactory.newLatLngZoom(target, 18.4f))
        awaitShown { it.hasZoomLevel(18) }
        assertTrue(tileProvider().layer.hasZoomLevel(18))
        // The bar of the 12 m working width sits at the map's centre, as wide as 12 m at this zoom.
        val bar = map.googleMap.markers.single { it.tag == null && it.position == target }
        // The expected width is the pixels per metre at this latitude and zoom, times the 12 from
        // setup, truncated to the integer width the bitmap has.
        assertEquals((MapUtils.pixelsPerMeter(activity, target.latitude, map.googleMap.cameraPosition.zoom.toDouble()) * 12).toInt(), bar.icon.bitmap.width)
    }

    @Test
    fun aKmlLayerIsDrawnFromItsDownloadedFile() {
        pickField("Zuidkavel")
        pickProduct("p30")
        val layer = awaitShown { it.type == ExportFormat.KML }
        // The layer's file was queued with DownloadManager; it arrives and the receiver drops the download.
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // LayerDownloader.downloads is keyed by DownloadManager id. The entry for this layer gives
        // the id under which the shadow recorded the request.
        val id = LayerDownloader.downloads.entries.single { it.value.layerId == layer.id }.key
        val request = shadowOf(downloads.getRequest(id))
        assertEquals(layer.path, request.uri.toString())
        // Robolectric's DownloadManager fetches nothing, so the test copies the bytes from the
        // layer's URL to the requested destination itself before it broadcasts completion.
        File(request.destination.path!!).writeBytes(URL(request.uri.toString()).readBytes())
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // The wait ends once the receiver has removed the id from downloads.
        AppRun.await { (id !in LayerDownloader.downloads).takeIf { it } }

        val polygons = map.googleMap.polygons.size
        // Switching to p13 and back to p30 makes the screen draw the KML again, now from the
        // downloaded file; exactly one more polygon than before is expected.
        pickProduct("p13")
        awaitShown { it.code == "p13" }
        pickProduct("p30")
        AppRun.await { map.mapLayerManager.activeGeometry?.takeIf { map.googleMap.polygons.size == polygons + 1 } }
    }
}
