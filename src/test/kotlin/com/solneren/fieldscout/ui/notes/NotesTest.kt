/*
 * Exercises note creation, editing, photo removal and deletion through MainActivity's map,
 * NoteEditActivity and the notes list, then checks what the sync work sends to the server. Each
 * test gets a fresh server, a gallery provider serving one generated PNG, storage permission and a
 * validated Wi-Fi network. It then logs in through the real form and picks Noordkavel, ending with
 * two note markers on the map. The local await advances the main looper's clock in 20 ms steps, so
 * delayed work and animations run. runSync waits until every sync_data work item has finished
 * before the server is read.
 */
package com.solneren.fieldscout.ui.notes

import android.Manifest
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.api.ApiService
import app.fieldmap.MapFragment
import com.google.android.gms.maps.model.LatLng
import com.solneren.fieldscout.AppRun
import com.solneren.fieldscout.R
import com.solneren.fieldscout.model.Note
import com.solneren.fieldscout.ui.MainActivity
import com.solneren.fieldscout.ui.authentication.LoginActivity
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The notes jobs as a user does them: from the map, in the editor and the notes list, synced to the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NotesTest {
    /**
     * A new server for each test, because JUnit builds a new instance, and so runs this
     * initializer, per test; tearDown stops it.
     */
    private val api = AppRun.serve()
    private lateinit var main: MainActivity
    /**
     * A getter, because main is assigned only in openMap.
     */
    private val map get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MapFragment
    /**
     * A point inside Noordkavel where a tap places a new note marker.
     */
    private val inField = LatLng(52.53, 5.703)

    /** The device's image store with one picture (Robolectric has no MediaStore provider); its bytes are registered below. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        // Every query answers one row with _ID 1, whatever is asked, so the picker lists a single
        // image.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply { addRow(arrayOf(1L)) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** Logs in, then picks Noordkavel from the fields list the map opens. */
    @Before
    fun openMap() {
        // Registered under MediaStore's authority so the app's image queries reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val photo = File(AppRun.app.cacheDir, "photo.png")
        // An 80 by 60 green PNG written to the cache directory becomes the gallery picture's
        // bytes.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(60, 140, 60)) }
            .compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        // Each read of the image URI with id 1 opens a new stream on that file.
        shadowOf(AppRun.app.contentResolver).registerInputStreamSupplier(
            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) { photo.inputStream() }
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // a validated Wi-Fi network: the app pulls notes when online, and WorkManager's network constraint asks for validated
        val connectivity = AppRun.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // The real login form is used, so the tokens and the user are stored as in normal use.
        val login = AppRun.start(Intent(AppRun.app, LoginActivity::class.java)) as LoginActivity
        login.binding.editEmail.setText("scout@example.com")
        login.binding.editPassword.setText("fieldscout")
        login.binding.buttonLogin.performClick()
        // The intent LoginActivity started for the main screen is started here by hand.
        main = AppRun.start(AppRun.awaitStarted()) as MainActivity
        // The fields list counts as loaded once it has more than one row.
        val fields = await { main.fieldsDialog.view?.findViewById<RecyclerView>(R.id.rv_fields)?.takeIf { it.childCount > 1 } }
        fields.children().first { it.text().contains("Noordkavel") }.performClick()
        // Setup is done once Noordkavel's two note markers are on the map.
        await { map.mapMarkerManager.markers.size.takeIf { it == 2 } }
    }

    @After
    fun tearDown() {
        // The server is stopped per test, matching its per-instance start.
        api.stop()
        AppRun.closeDatabases()
        AppRun.forgetWorkManager()
    }

    private fun View.children(): List<View> = (this as ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt) }
    /**
     * A TextView gives its own text and a group gives every child's text joined by spaces, so a
     * whole list row can be searched for a name.
     */
    private fun View.text(): String = if (this is TextView) text.toString() else if (this is ViewGroup) children().joinToString(" ") { it.text() } else ""
    /**
     * Reads the server's notes with the token the app's ApiService currently holds, so it sees
     * what the sync sent.
     */
    private fun serverNotes() = URL(api.baseUrl() + "notes").openConnection()
        .apply { setRequestProperty("Authorization", ApiService.tokenProvider!!.getToken()!!) }.getInputStream().reader().readText()
    private fun NoteEditActivity.edit(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private val NoteEditActivity.save get() = findViewById<View>(R.id.button_save)

    /** A tap in the field puts a marker; a tap on it opens the editor there. */
    private fun newNoteEditor(): NoteEditActivity {
        map.googleMap.performMapClick(inField)
        // The tap leaves a selected marker; clicking it starts the editor, whose intent is awaited
        // and then started.
        map.googleMap.performMarkerClick(map.mapMarkerManager.selectedMarker!!)
        return AppRun.start(AppRun.awaitStarted()) as NoteEditActivity
    }

    /** Taps the photo button and picks the gallery's one picture, until it shows on the button. */
    private fun NoteEditActivity.pickPhoto() {
        findViewById<View>(R.id.button_photo).performClick()
        // The fragment tagged picker lists the gallery's single image, and its only row is
        // clicked.
        await { (supportFragmentManager.findFragmentByTag("picker")?.view as RecyclerView?)?.takeIf { it.childCount == 1 } }
            .getChildAt(0).performClick()
        // Done once the chosen photo is drawn on the photo button.
        await { findViewById<ImageView>(R.id.button_photo).drawable }
    }

    private fun openNotesList(): RecyclerView {
        main.binding.layoutNavigationDrawer.menuNotes.performClick()
        // The list is ready once it has rows.
        return await { main.notesDialog.view?.findViewById<RecyclerView>(R.id.rv_notes)?.takeIf { it.childCount > 0 } }
    }

    /** Lets the main looper's clock run (frames, delays) until [done] holds. */
    private fun <T> await(done: () -> T?): T {
        repeat(1000) {
            // Unlike AppRun.await, each round moves the looper clock 20 ms, so delayed work runs;
            // 1000 rounds allow about 20 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            done()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Blocks on the work query's future and polls until every work item tagged sync_data has
     * reached a finished state.
     */
    private fun runSync() = await { WorkManager.getInstance(AppRun.app).getWorkInfosByTag("sync_data").get().takeIf { w -> w.all { it.state.isFinished } } }

    @Test
    fun noteWithPhotoIsCreatedAndShownInTheListOnTheMapAndOnTheServer() {
        val editor = newNoteEditor()
        editor.edit(R.id.edit_title, "Onkruid")
        editor.edit(R.id.edit_description, "Distels langs de sloot")
        editor.pickPhoto()
        AppRun.screenshot(editor, File(System.getProperty("fieldscout.buildDir", "app/target"), "note-editor-photo.png"))
        // With a photo chosen, tapping the photo button shows it in the photo view.
        editor.findViewById<View>(R.id.button_photo).performClick()
        await { editor.findViewById<ImageView>(R.id.photo_view).drawable }
        editor.save.performClick()
        // Save finishes the editor at once; the note reaches the map through the notes view model.
        assertTrue(editor.isFinishing)

        val note = await { map.notesViewModel.notesResult.value?.firstOrNull { it.title == "Onkruid" } }
        // The note's image is a file URI pointing at a copy that has bytes in it.
        assertTrue(File(Uri.parse(note.image).path!!).length() > 0)
        assertEquals("Onkruid", map.mapMarkerManager.markers.getValue(note.id).title)
        // The list row shows both the note's title and its field's name.
        assertTrue(openNotesList().children().any { it.text().contains("Onkruid") && it.text().contains("Noordkavel") })
        main.notesDialog.binding.buttonClose.performClick()
        await { main.notesDialog.takeIf { !it.isAdded } }
        // After the list closes, the sync runs; the server must then hold the note by its id along
        // with a file path for its photo.
        runSync()
        val server = serverNotes()
        assertTrue(server.contains(""""id":"${note.id}"""") && server.contains("/files/notes/${note.id}"))
    }

    @Test
    fun photoOfANewNoteIsRemovedAndTheNoteIsSavedWithoutIt() {
        val editor = newNoteEditor()
        editor.edit(R.id.edit_title, "Kale plek")
        editor.edit(R.id.edit_description, "Geen opkomst")
        editor.pickPhoto()
        // Removing asks for confirmation, and the positive button clears the photo.
        editor.findViewById<View>(R.id.button_remove_photo).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No drawable on the button and the add-photo label visible again mean the editor is in
        // its no-photo state.
        assertNull(editor.findViewById<ImageView>(R.id.button_photo).drawable)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.label_add_photo).visibility)
        editor.save.performClick()
        assertTrue(editor.isFinishing)
        // The note saved after removal has a null image.
        assertNull(await { map.notesViewModel.notesResult.value?.firstOrNull { it.title == "Kale plek" } }.image)
    }

    @Test
    fun saveStaysDisabledWithAnEmptyTitle() {
        val editor = newNoteEditor()
        editor.edit(R.id.edit_description, "Distels")
        // A description alone keeps Save disabled, because the title decides.
        assertFalse(editor.save.isEnabled)
        editor.edit(R.id.edit_title, "Onkruid")
        assertTrue(editor.save.isEnabled)
        editor.edit(R.id.edit_title, "")
        assertFalse(editor.save.isEnabled)
    }

    @Test
    fun noteIsEditedFromTheList() {
        // Natte plek is a seed note, and tapping its row opens the editor filled with its data.
        openNotesList().children().first { it.text().contains("Natte plek") }.performClick()
        val editor = AppRun.start(AppRun.awaitStarted()) as NoteEditActivity
        assertEquals("Water blijft staan na regen", editor.findViewById<EditText>(R.id.edit_description).text.toString())
        editor.edit(R.id.edit_title, "Natte hoek")
        editor.save.performClick()
        // The marker keyed by this note's id gets the new title.
        await { map.mapMarkerManager.markers["ac813049-6de7-44de-b3c2-dc486aa28681"]?.title?.takeIf { it == "Natte hoek" } }
        runSync()
        assertTrue(serverNotes().contains(""""title":"Natte hoek""""))
    }

    @Test
    fun noteIsDeletedFromTheListAfterConfirming() {
        val list = openNotesList()
        main.notesDialog.binding.buttonEdit.performClick()
        // Edit mode reveals a delete button on each row, which is polled until shown.
        await { list.children().first { it.text().contains("Natte plek") }.findViewById<View>(R.id.button_delete).takeIf { it.isShown } }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One of the two markers is left.
        await { map.mapMarkerManager.markers.size.takeIf { it == 1 } }
        runSync()
        // After the sync, the server no longer lists the deleted note's id.
        assertFalse(serverNotes().contains("ac813049-6de7-44de-b3c2-dc486aa28681"))
    }

    @Test
    fun tapOnANoteInfoWindowOpensThatNote() {
        // Clicking a seed note's info window starts the editor with that note as a Parcelable
        // extra.
        map.googleMap.performInfoWindowClick(map.mapMarkerManager.markers.getValue("3171985f-bd69-4826-9f62-05128055cc49"))
        val intent = AppRun.awaitStarted()
        @Suppress("DEPRECATION")
        assertEquals("Phytophthora?", intent.getParcelableExtra<Note>(NoteEditActivity.IntentBuilder.INTENT_EXTRA_NOTE)!!.title)
    }
}
