/*
 * Exercises the Room-backed note and irrigation DAOs that NotesDaoProvider and
 * IrrigationDaoProvider build on Robolectric's application. Note reads come back as LiveData and
 * are waited on with await, which drives the main looper until the value matches. Irrigation lists
 * are read by suspend calls and checked directly inside runBlocking; only their counts are
 * LiveData. After each test both database singletons are closed and their INSTANCE fields reset,
 * so the next test's providers do not pick up this test's closed databases.
 */
package app.data.dao

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.api.model.FieldIrrigationCount
import app.api.model.FieldNotesCount
import app.api.model.Irrigation
import app.di.IrrigationDaoProvider
import app.di.NotesDaoProvider
import com.solneren.fieldscout.data.database.IrrigationRoomDatabase
import com.solneren.fieldscout.data.database.NotesRoomDatabase
import com.solneren.fieldscout.model.Note
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/** The DAOs as the providers build them and the view models call them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStoreTest {
    /**
     * Built when the test instance is constructed, and JUnit makes a new instance for each test,
     * so every test gets DAOs opened after the previous test's close().
     */
    private val notes = NotesDaoProvider { RuntimeEnvironment.getApplication() }.get() as NoteDao
    private val irrigations = IrrigationDaoProvider { RuntimeEnvironment.getApplication() }.get() as IrrigationDao
    /**
     * Some tests mutate this shared note and irrigation (title, amount); because each test has its
     * own instance, the changes do not carry over to other tests.
     */
    private val note = Note(fieldId = "f1", title = "Weeds", description = "north edge", lat = 52.1, lng = 5.2)
    private val irrigation = Irrigation(fieldId = "f1", amount = 20, irrigatedAt = LocalDate.of(2024, 5, 3))

    /** Observes (and stays observing) until the value passes [done]: later changes arrive only by invalidation. */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        // One no-op observer is enough to make the LiveData active. It is never removed, so later
        // awaits on the same object reuse it and still receive the updates Room pushes after a
        // write.
        if (!hasObservers()) observeForever {}
        // At most 500 rounds with a 10 ms sleep each, roughly 5 s plus looper time, before failing
        // with the last value seen. Idling the main looper first delivers any value that was
        // posted.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { if (done(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("last value: $value")
    }

    @After
    fun close() {
        NotesRoomDatabase.INSTANCE?.close()
        NotesRoomDatabase.INSTANCE = null
        IrrigationRoomDatabase.INSTANCE?.close()
        IrrigationRoomDatabase.INSTANCE = null
    }

    @Test
    fun noteIsReadBackByFieldAndCounted() {
        runBlocking { notes.insert(note) }
        assertEquals(listOf(note), notes.getByField("f1").await { it.isNotEmpty() })
        assertEquals(listOf(note), notes.getAll().await { it.isNotEmpty() })
        assertEquals(listOf(FieldNotesCount("f1", 1)), notes.countByField().await { it.isNotEmpty() })
    }

    @Test
    fun noteUpdateAndDeleteReachTheObservedList() {
        runBlocking { notes.insert(note) }
        val fieldNotes = notes.getByField("f1")
        fieldNotes.await { it.isNotEmpty() }
        // The same object is changed and passed to update, so the await on listOf(note) only
        // succeeds once the stored row carries the new title.
        note.title = "Rust"
        runBlocking { notes.update(note) }
        fieldNotes.await { it == listOf(note) }
        runBlocking { notes.delete(note) }
        fieldNotes.await { it.isEmpty() }
    }

    @Test
    fun syncedNotesReplaceByIdAndDeleteAllClears() {
        runBlocking {
            // The second insertAll reuses note's id with a new title, so it replaces that row.
            // Field f1 therefore still counts one note, and that note reads back as Synced.
            notes.insertAll(listOf(note, note.copy(id = "n2", fieldId = "f2")))
            notes.insertAll(listOf(note.copy(title = "Synced")))
        }
        assertEquals(listOf(FieldNotesCount("f1", 1), FieldNotesCount("f2", 1)),
            notes.countByField().await { it.size == 2 })
        assertEquals("Synced", notes.getByField("f1").await { it.isNotEmpty() }.single().title)
        runBlocking { notes.deleteAll() }
        notes.getAll().await { it.isEmpty() }
    }

    @Test
    fun irrigationsAreReadBackByFieldNewestFirstAndCounted() {
        // The older irrigation is inserted first, yet getByField must return the newest
        // irrigatedAt first.
        val older = Irrigation(fieldId = "f1", amount = 10, irrigatedAt = LocalDate.of(2023, 12, 30))
        runBlocking {
            irrigations.insert(older)
            irrigations.insert(irrigation)
            assertEquals(listOf(irrigation, older), irrigations.getByField("f1"))
        }
        assertEquals(listOf(FieldIrrigationCount("f1", 2)), irrigations.countByField().await { it.isNotEmpty() })
    }

    @Test
    fun irrigationUpdateSyncAndDelete() = runBlocking {
        irrigations.insert(irrigation)
        irrigation.amount = 35
        irrigations.update(irrigation)
        assertEquals(listOf(irrigation), irrigations.getByField("f1"))
        // A copy that shares the id replaces the row instead of adding a second one, so single()
        // finds amount 40.
        irrigations.insertAll(listOf(irrigation.copy(amount = 40)))
        assertEquals(40, irrigations.getByField("f1").single().amount)
        irrigations.delete(irrigation)
        assertEquals(emptyList<Irrigation>(), irrigations.getByField("f1"))
    }
}
