/*
 * Opens MainActivity the way login leaves it, with tokens fetched directly from the server's token
 * endpoint. The tests check the map of the account's fields, selection by long press or from the
 * fields list, a rename synced through WorkManager, touch handling, recreation, the offline icon
 * and the my-location button. start waits until at least two field overlays exist, so every test
 * begins with the seed fields drawn. map, selected and assertShown read MapFragment's state,
 * polling with AppRun.await wherever the answer comes from the network or the background. After
 * each test the static databases, WorkManager and the default view model factory are reset for the
 * next application.
 */
package com.solneren.fieldscout.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.api.model.FieldSite
import app.auth.click.FieldListAdapter
import app.fieldmap.MapFragment
import app.network.CredentialStorage
import app.network.NetworkLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.solneren.fieldscout.AppRun
import com.solneren.fieldscout.AppRun.app
import com.solneren.fieldscout.AppRun.await
import com.solneren.fieldscout.R
import com.solneren.fieldscout.stubs.ApiStandIn
import fields.FieldsDialogFragment
import java.io.File
import java.net.URL
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The main screen as the app opens it after login, against the API stand-in: the map of the fields, selection, list, location. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {
    /**
     * One server for the whole class, started before any test builds the app's ApiService.
     */
    companion object {
        lateinit var api: ApiStandIn

        @BeforeClass @JvmStatic
        fun serve() { api = AppRun.serve() }

        @AfterClass @JvmStatic
        fun stop() = api.stop()
    }

    /**
     * Read through a getter because each test runs in a new application, so a service cached from
     * an earlier test would belong to the wrong one.
     */
    private val locations get() = app.getSystemService(LocationManager::class.java)

    /** Logged in as LoginActivity leaves it (tokens stored), location allowed and on. */
    @Before
    fun logIn() {
        // A password grant posted straight to oauth/token yields real access and refresh tokens
        // without driving the login form.
        val form = FormBody.Builder().add("username", "scout@example.com").add("password", "fieldscout").add("grant_type", "password").build()
        val answer = OkHttpClient().newCall(Request.Builder().url(api.baseUrl() + "oauth/token").post(form).build()).execute()
        val tokens = JSONObject(answer.body!!.string())
        CredentialStorage(app).saveTokens(tokens.getString("access_token"), tokens.getString("refresh_token"))
        // Fine location is granted and GPS is on, so the map can offer the my-location button. The
        // last test turns GPS off again before starting.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** Each test has its own application: the default view model factory (LocationViewModel's) is made again for it too. */
    @After
    fun close() {
        AppRun.closeDatabases()
        AppRun.forgetWorkManager()
        // The factory's private static field is set to null by reflection. Without this, the next
        // test would reuse a factory built on an earlier application.
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** MainActivity as LoginActivity starts it, once the account's fields are on the map. */
    private fun start(): MainActivity {
        val main = AppRun.start(MainActivity.newIntent(app)) as MainActivity
        // Polls until two overlays, the seed fields, are drawn, so no test sees a half-loaded map.
        await { map(main).takeIf { it.mapLayerManager.overlayByFieldId.size >= 2 } }
        return main
    }

    private fun map(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MapFragment

    /**
     * Returns the selection only once its name matches, because the selection can still change
     * while the server answers.
     */
    private fun selected(map: MapFragment, name: String): FieldSite = await { map.selectedField?.takeIf { it.name == name } }

    /** Highlighted on the map; the bottom sheet shows its products and, under the first one's layer, its name. */
    private fun assertShown(map: MapFragment, field: FieldSite, products: Int = 3) {
        // A white stroke marks the highlighted polygon. The lookup by id fails on !! if the field
        // has no overlay.
        assertEquals(Color.WHITE, map.mapLayerManager.overlayByFieldId[field.id]!!.strokeColor)
        val sheet = map.bottomSheet.binding
        // The subtitle is filled in after the layer data arrives, so it is polled until it reads
        // the field's name followed by a bullet separator.
        await { sheet.bottomSheetSubTitleExpanded.text.takeIf { it.startsWith(field.name + " • ") } }
        assertEquals("Biomassa", sheet.bottomSheetTitleCollapsed.text.toString())
        // products defaults to 3; a field known only to the server shows 1.
        assertEquals(products, sheet.layoutLayerSelect.root.adapter!!.itemCount)
    }

    @Test
    fun theSeedFieldsAreDrawnAsPolygons() {
        val map = map(start())
        // Both seed field ids must be in the repository's collection, though other fields may be
        // there too.
        val ids = map.mapViewModel.fieldsRepository.fieldCollection.value!!.data!!.data.map { it.id.toString() }
        assertTrue(ids.containsAll(listOf("6b83409f-a80d-408f-b8be-d3ac3b880694", "637522b2-0062-40ca-bd54-6f67c198f138")))
        // Every overlay is a polygon drawn on the map itself.
        assertTrue(map.googleMap.polygons.containsAll(map.mapLayerManager.overlayByFieldId.values))
        assertEquals(6, map.mapLayerManager.overlayByFieldId.values.first { it.points.contains(LatLng(52.531, 5.699)) }.points.size)
    }

    @Test
    fun aLongPressInsideAFieldSelectsIt() {
        val main = start()
        val map = map(main)
        // This point lies inside the Noordkavel polygon.
        map.googleMap.performMapLongClick(LatLng(52.530, 5.702))
        val field = selected(map, "Noordkavel")
        assertShown(map, field)
        // Selecting a field zooms the camera in past level 14.
        assertTrue(map.googleMap.cameraPosition.zoom > 14)
        // The first drawing asks for the layer's tiles; the screenshot is taken again once they have come.
        val shot = File(System.getProperty("fieldscout.buildDir", "app/target"), "main-screen-field-selected.png")
        AppRun.screenshot(main, shot)
        // Tiles land in the overlay's cache once fetched, and two cached tiles are taken as enough
        // for the second screenshot.
        await { map.googleMap.tileOverlays.singleOrNull()?.tileCache?.takeIf { it.size >= 2 } }
        AppRun.screenshot(main, shot)
    }

    @Test
    fun aLongPressOutsideEveryFieldSelectsTheFieldTheServerFindsThere() {
        val map = map(start())
        // This point is outside every drawn polygon, yet the server names a field there,
        // Oostkavel, which shows a single product.
        map.googleMap.performMapLongClick(LatLng(52.529, 5.710))
        assertShown(map, selected(map, "Oostkavel"), 1)
    }

    @Test
    fun aLongPressWhereTheServerKnowsNoFieldAsksForOneToBeDrawn() {
        val main = start()
        map(main).googleMap.performMapLongClick(LatLng(52.0, 5.0))
        // Where the server knows no field, a message dialog asks for a parcel to be drawn; it
        // shows only after the answer arrives.
        await { main.messageDialog.dialog?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.title_parcel_draw_required), main.messageDialog.title)
    }

    /** The fields list the first load opens, once the notes pulled on start are counted. */
    private fun fieldsList(main: MainActivity): FieldsDialogFragment {
        // The first load opens the fields list by itself, and the list counts as ready once it is
        // resumed.
        val list = await { main.fieldsDialog.takeIf { it.isResumed } }
        // Noordkavel's note count reaches 2 only after the notes pulled on start are stored, so
        // the count is polled.
        await { (list.binding.rvFields.adapter as FieldListAdapter).items.find { it.name == "Noordkavel" }?.takeIf { it.notesCount == 2 } }
        return list
    }

    /** The list's row of the field named [name], laid out. */
    private fun row(list: FieldsDialogFragment, name: String): View {
        val rows = list.binding.rvFields
        // Measuring and laying the RecyclerView out at 1000 by 2000 makes it bind rows. Without a
        // layout, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // indexOfFirst gives -1 for an unknown name, which finds no holder and fails on !!.
        return rows.findViewHolderForAdapterPosition((rows.adapter as FieldListAdapter).items.indexOfFirst { it.name == name })!!.itemView
    }

    @Test
    fun theFieldsListShowsNoteCountsAndAPickSelectsTheField() {
        val main = start()
        val list = fieldsList(main)
        val row = row(list, "Noordkavel")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.notes_count).visibility)
        val rows = list.binding.rvFields
        row.performClick()
        val map = map(main)
        assertShown(map, selected(map, "Noordkavel"))
        // Picking a row closes the list.
        assertTrue(!list.isAdded)
        // The row bound again to a field with no area shows no size.
        val adapter = rows.adapter as FieldListAdapter
        val holder = rows.findContainingViewHolder(row) as FieldListAdapter.FieldViewHolder
        // The item is replaced by a copy whose properties are null and is then bound again
        // directly through the adapter.
        adapter.items[holder.adapterPosition] = adapter.items[holder.adapterPosition].copy(properties = null)
        adapter.onBindViewHolder(holder, holder.adapterPosition)
        // A field without properties shows an empty size text.
        assertEquals("", holder.binding.tvFieldSize.text.toString())
    }

    @Test
    fun aFieldRenamedInTheListIsRenamedOnTheServer() {
        // WorkManager's network constraint asks for a validated network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A validated Wi-Fi capability is put on the active network; without VALIDATED, the
        // rename's upload work would stay queued.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val list = fieldsList(start())
        // Edit mode shows each row's edit button.
        list.binding.buttonEdit.performClick()
        row(list, "Zuidkavel").findViewById<View>(R.id.button_edit).performClick()
        val rename = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(rename).view as EditText).setText("Zuidkavel West")
        // Confirming the dialog renames the row at once, while the upload to the server follows in
        // the background.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertEquals(View.VISIBLE, row(list, "Zuidkavel West").findViewById<View>(R.id.button_edit).visibility)
        // Polls the server's fields list with the stored token until the new name appears, which
        // happens only after the background work has run.
        await { URL(api.baseUrl() + "fields").openConnection().apply { setRequestProperty("Authorization", CredentialStorage(app).getToken()) }
            .getInputStream().reader().readText().takeIf { it.contains("\"Zuidkavel West\"") } }
    }

    /** A press held still on the map, which lies lower on the screen, stays a press: the long-press animation follows it. */
    @Test
    fun aPressHeldStillIsNoDrag() {
        val map = map(start())
        // A down event at (123, 300) shifted by -200 in y gives (123, 100) in the map's own
        // coordinates. Sending the same event again as a move covers no distance, so it stays a
        // press.
        val press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 123f, 300f, 0).apply { offsetLocation(0f, -200f) }
        map.mapEventListener.onTouchDown(press)
        map.mapEventListener.onTouchMove(press)
        val animation = map.binding.longPressAnimationView
        // The animation is centred on the press: x is 123 minus half its width, and y is 100 minus
        // half its height.
        assertEquals(listOf(123f - animation.width / 2, 100f - animation.height / 2), listOf(animation.x, animation.y))
    }

    /** Recreated as after a rotation, the screen holds one map; the network is watched by one callback at a time. */
    @Test
    fun aRecreatedScreenHoldsOneMapAndTheNetworkIsWatchedOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup()
        // recreate destroys and rebuilds the activity as a rotation would, so the restored
        // fragment manager must not gain a second map.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is MapFragment })

        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val callbacks = connectivity.networkCallbacks.size
        val network = NetworkLiveData()
        val observer = Observer<Boolean> {}
        // Two rounds of observe and remove, then one more observe. A callback count up by exactly
        // one shows that each removal unregistered its callback.
        repeat(2) { network.observeForever(observer); network.removeObserver(observer) }
        network.observeForever(observer)
        assertEquals(callbacks + 1, connectivity.networkCallbacks.size)
    }

    @Test
    fun theOfflineIconShowsWithNoNetwork() {
        // The default network is inactive before start, so the first state MainActivity sees is
        // offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val main = start()
        assertEquals(View.VISIBLE, main.binding.iconOffline.visibility)
    }

    @Test
    fun theMyLocationButtonShowsOnceGpsIsOnAndFollowsTheLocation() {
        // With GPS off at start, the button stays hidden and the app starts the location settings
        // screen for a result.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val main = start()
        val map = map(main)
        assertEquals(View.GONE, map.binding.buttonMyLocation.visibility)
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(43, settings.requestCode)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Turning GPS on and then delivering RESULT_OK for that request plays the user's return
        // from settings.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        AppRun.idle()
        assertEquals(View.VISIBLE, map.binding.buttonMyLocation.visibility)
        // Tapped before the first fix, the button leaves the camera to that fix.
        map.binding.buttonMyLocation.performClick()

        // The app asks for a fix at most every second.
        fun moveTo(latitude: Double, longitude: Double) {
            // Two seconds of main looper time pass first, so the next fix is not held back by the
            // one-second interval.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // Each fix carries the current wall-clock and elapsed time, as a fresh fix would.
                this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        moveTo(52.52, 5.70)
        // After the earlier tap, the first fix moves the camera onto it.
        await { map.googleMap.cameraPosition.target.takeIf { it.latitude == 52.52 } }
        // A camera gesture by the user stops the following, so the next fix at 52.53 leaves the
        // camera at 52.0.
        map.googleMap.performCameraGesture(CameraUpdateFactory.newLatLng(LatLng(52.0, 5.0)))
        moveTo(52.53, 5.71)
        AppRun.idle()
        assertEquals(52.0, map.googleMap.cameraPosition.target.latitude, 1e-9)
        map.binding.buttonMyLocation.performClick()
        // A second tap moves the camera straight to the latest fix.
        assertEquals(LatLng(52.53, 5.71), map.googleMap.cameraPosition.target)
    }
}
