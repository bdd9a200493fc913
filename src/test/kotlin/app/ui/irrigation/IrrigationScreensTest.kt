/*
 * Runs the irrigation screens inside the app against a local ApiStandIn server. The map's options
 * button opens IrrigationListDialogFragment for the selected field; Add and taps on rows start
 * IrrigationEditActivity, and edit mode deletes rows after a confirm dialog. Setup logs in with a
 * direct OAuth password request, stores the tokens, and marks the active network as validated
 * Wi-Fi. Saved changes reach the server later, so synced polls the server's list with the test's
 * own HTTP client while it advances the main looper. The first openList starts MainActivity, and
 * later calls reuse it.
 */
package app.ui.irrigation

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.auth.click.IrrigationListAdapter
import app.fieldmap.MapFragment
import app.network.CredentialStorage
import com.google.android.gms.maps.model.LatLng
import com.solneren.fieldscout.AppRun
import com.solneren.fieldscout.AppRun.app
import com.solneren.fieldscout.AppRun.await
import com.solneren.fieldscout.R
import com.solneren.fieldscout.stubs.ApiStandIn
import com.solneren.fieldscout.ui.MainActivity
import com.solneren.fieldscout.ui.irrigation.IrrigationEditActivity
import java.io.File
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A field's irrigations as a user meets them: the map's options button, the list, the editor; synced with the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IrrigationScreensTest {
    private lateinit var api: ApiStandIn
    private lateinit var token: String
    private lateinit var main: MainActivity

    /** Logged in (tokens stored as LoginActivity leaves them) and online as WorkManager sees it: a validated network. */
    @Before
    fun logIn() {
        api = AppRun.serve()
        // The form uses the OAuth password grant; the JSON reply carries access_token and
        // refresh_token, both read below.
        val form = FormBody.Builder().add("username", "scout@example.com").add("password", "fieldscout").add("grant_type", "password").build()
        val tokens = JSONObject(http(Request.Builder().url(api.baseUrl() + "oauth/token").post(form)))
        token = tokens.getString("access_token")
        CredentialStorage(app).saveTokens(token, tokens.getString("refresh_token"))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The capabilities are set on the network that is currently active, so anything checking
        // connectivity sees it validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    @After
    fun close() {
        AppRun.closeDatabases()
        AppRun.forgetWorkManager()
        api.stop()
    }

    /**
     * A blocking call on the test thread, outside the app's own client. body!! fails the test if
     * the reply has no body.
     */
    private fun http(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().body!!.string()

    /**
     * Advances the main looper's clock by 100 ms and runs whatever falls due in that time.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Lets the clock run (the sync waits a second) until the server's irrigations, as "amount date", pass [done]. */
    private fun synced(done: (List<String>) -> Boolean) = await {
        frame()
        // Read with the token from setup, straight from the server, so the list shows only what
        // the app actually sent.
        val list = JSONObject(http(Request.Builder().url(api.baseUrl() + "irrigations").header("Authorization", "Bearer $token"))).getJSONArray("data")
        (0 until list.length()).map { list.getJSONObject(it).run { "${getInt("amount")} ${getString("irrigated_at")}" } }.takeIf(done)
    }

    /** The field at [at] chosen on the map (long press), then its options button: the list once [rows] rows show. */
    private fun openList(rows: Int, at: LatLng = LatLng(52.530, 5.702)): IrrigationListDialogFragment {
        if (!::main.isInitialized) main = AppRun.start(MainActivity.newIntent(app)) as MainActivity
        val map = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MapFragment
        // Waits for at least two field overlays, so that the long press has a drawn field to hit.
        await { map.mapLayerManager.overlayByFieldId.size.takeIf { it >= 2 } }
        // Clearing the selection first makes the next await wait for the choice made by this long
        // press, not an earlier one.
        map.selectedField = null
        map.googleMap.performMapLongClick(at)
        await { map.selectedField }
        map.binding.buttonToggleOptionsMenu.performClick()
        // Waits until the dialog is resumed and shows exactly rows items. One more frame then lays
        // the rows out, so that row() can find their holders.
        return await { main.irrigationDialog.takeIf { it.isResumed && adapter(it).itemCount == rows } }.also { frame() }
    }

    private fun adapter(list: IrrigationListDialogFragment) = list.binding.rvIrrigation.adapter as IrrigationListAdapter

    /**
     * The row is found by its amount; its holder exists only once it is laid out, which openList's
     * final frame provides.
     */
    private fun row(list: IrrigationListDialogFragment, amount: Int): View =
        list.binding.rvIrrigation.findViewHolderForAdapterPosition(adapter(list).items.indexOfFirst { it.amount == amount })!!.itemView

    /** The editor the list started. */
    private fun editor() = AppRun.start(AppRun.awaitStarted()) as IrrigationEditActivity

    @Test
    fun anIrrigationAddedWithAPickedDateIsListedAndReachesTheServer() {
        val list = openList(2)
        assertEquals("Noordkavel • 14.41 ha", list.binding.tvSubtitle.text)
        val screen = list.dialog!!.window!!.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // Draws the activity, a translucent black scrim, and the dialog window on top into one
        // bitmap: a picture of the list over the dimmed screen.
        Canvas(bitmap).let { main.window.decorView.draw(it); it.drawColor(0x66000000); screen.draw(it) }
        // The file goes to the directory in the fieldscout.buildDir property, or to app/target
        // when the property is not set.
        File(System.getProperty("fieldscout.buildDir", "app/target"), "irrigation-list.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        list.binding.buttonAddIrrigation.performClick()
        val editor = editor()
        editor.binding.editIrrigatedAt.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2024, 6, 1); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // DatePickerDialog months are zero-based, so the 6 passed above is the 07 that synced
        // expects from the server.
        AppRun.idle()
        editor.binding.editIrrigationAmount.setText("35")
        editor.binding.buttonSave.performClick()
        synced { "35 2024-07-01" in it }
        // Reopening the list shows three rows, with the new irrigation first.
        assertEquals(35, adapter(openList(3)).items[0].amount)
    }

    @Test
    fun saveStaysDisabledWithoutAnAmount() {
        openList(2).binding.buttonAddIrrigation.performClick()
        val editor = editor()
        editor.binding.editIrrigationAmount.setText("5")
        // Typing and then clearing the amount runs the text watcher both ways, so the disabled
        // state comes from the empty field and not from the screen's initial state.
        editor.binding.editIrrigationAmount.setText("")
        assertFalse(editor.binding.buttonSave.isEnabled)
        // onClick is called directly, so the save handler runs even though the button is disabled;
        // the activity must still not finish.
        editor.onClick(editor.binding.buttonSave)
        assertFalse(editor.isFinishing)
    }

    @Test
    fun aTappedIrrigationIsEditedHereAndOnTheServer() {
        row(openList(2), 25).performClick()
        val editor = editor()
        assertEquals("25", editor.binding.editIrrigationAmount.text.toString())
        editor.binding.editIrrigationAmount.setText("40")
        editor.binding.buttonSave.performClick()
        // Waits until the server lists 40 with the row's date and no longer lists any 25, so the
        // edit replaced the row rather than adding one.
        synced { "40 2024-06-10" in it && it.none { i -> i.startsWith("25 ") } }
        // Two rows remain after reopening, 20 and then 40.
        assertEquals(listOf(20, 40), adapter(openList(2)).items.map { it.amount })
    }

    @Test
    fun anIrrigationIsDeletedAfterConfirmingHereAndOnTheServer() {
        val list = openList(2)
        list.binding.buttonEdit.performClick()
        assertEquals(app.getString(R.string.button_ready), list.binding.buttonEdit.text)
        // One frame lays out the delete buttons that edit mode shows on each row.
        frame()
        row(list, 20).findViewById<View>(R.id.button_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The local list must drop to one row first; the server is checked after that.
        await { adapter(list).items.takeIf { it.size == 1 } }
        synced { it.none { i -> i.startsWith("20 ") } }
    }

    /** With the map's selection cleared, as an empty fields list does, Add starts no editor and closes the list. */
    @Test
    fun addWithoutASelectedFieldStartsNoEditor() {
        // Dismissing the first list and idling lets the same dialog be shown again after the
        // selection is cleared.
        openList(2).dismiss()
        AppRun.idle()
        val map = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MapFragment
        map.clearSelectedField()
        map.binding.buttonToggleOptionsMenu.performClick()
        val list = await { main.irrigationDialog.takeIf { it.isResumed } }
        list.binding.buttonAddIrrigation.performClick()
        AppRun.idle()
        // Drains every intent started on the application so far, ending at the first null; none of
        // them may name IrrigationEditActivity.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component!!.className == IrrigationEditActivity::class.java.name })
        assertFalse(list.isAdded)
    }

    @Test
    fun aFieldWithoutIrrigationsShowsTheEmptyState() {
        // A long press on another point selects a field that has no irrigations, so the list is
        // awaited with zero rows.
        val list = openList(0, LatLng(52.529, 5.710))
        assertEquals(View.VISIBLE, list.binding.groupEmptyIrrigation.visibility)
        assertEquals(View.GONE, list.binding.rvIrrigation.visibility)
    }
}
