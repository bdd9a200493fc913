package notes.viewmodel

import app.data.dao.IrrigationDao
import app.data.dao.NoteDao
import app.di.IrrigationDaoProvider
import app.di.NotesDaoProvider
import app.layers.NoteRepository
import com.solneren.fieldscout.data.database.IrrigationRoomDatabase
import com.solneren.fieldscout.data.database.NotesRoomDatabase
import com.solneren.fieldscout.model.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.threeten.bp.LocalDate
import vmtest.StandInTest

class BackendPullTest : StandInTest() {
    /**
     * Taken when the test instance is built, before any sync, so syncedAt >= started proves that
     * each stored sync time was set during this test.
     */
    private val started = System.currentTimeMillis()

    @Before
    fun freshDatabases() {
        // logIn needs the api that the superclass's startStandIn builds; JUnit 4 runs superclass
        // @Before methods before those of the subclass.
        logIn()
        NotesRoomDatabase.INSTANCE?.close()
        NotesRoomDatabase.INSTANCE = null
        IrrigationRoomDatabase.INSTANCE?.close()
        IrrigationRoomDatabase.INSTANCE = null
    }

    /**
     * observeForever keeps both LiveData active; an inactive LiveData may leave its value unset,
     * and await only reads value.
     */
    private fun notesViewModel() = NotesViewModel(NoteRepository(NotesDaoProvider { context }.get() as NoteDao), api)
        .apply { notes.observeForever {}; notesResult.observeForever {} }

    private fun irrigationViewModel() = FieldListViewModel(IrrigationDaoProvider { context }.get() as IrrigationDao, api)

    @Test
    fun syncNotesWithBackendStoresTheServersNotesWithTheirSyncTime() {
        val viewModel = notesViewModel()
        viewModel.syncNotesWithBackend(context)
        val notes = viewModel.notes.await { it?.size == 3 }!!
        assertTrue(notes.all { it.syncedAt!! >= started })
        assertEquals("Water blijft staan na regen", notes.first { it.title == "Natte plek" }.description)
    }

    @Test
    fun syncIrrigationWithBackendStoresTheServersIrrigationsAndReloadsTheField() {
        val viewModel = irrigationViewModel()
        viewModel.updateFieldIrrigation(NOORD)
        viewModel.syncIrrigationWithBackend(context)
        val irrigations = viewModel.irrigations.await { it?.size == 2 }!!
        // The order is part of the check: newest first, 2024-06-24 before 2024-06-10.
        assertEquals(listOf(LocalDate.of(2024, 6, 24), LocalDate.of(2024, 6, 10)), irrigations.map { it.irrigatedAt })
        assertTrue(irrigations.all { it.syncedAt!! >= started })
    }

    @Test
    fun notesResultFollowsOnlyTheLastField() {
        val viewModel = notesViewModel()
        viewModel.syncNotesWithBackend(context)
        viewModel.notes.await { it?.size == 3 }
        viewModel.updateFieldNotes(NOORD)
        viewModel.notesResult.await { it?.size == 2 }
        viewModel.updateFieldNotes(ZUID)
        viewModel.notesResult.await { it?.size == 1 }
        viewModel.insert(Note(fieldId = NOORD, title = "Nieuw", description = "", lat = 52.53, lng = 5.70))
        viewModel.notes.await { it?.size == 4 }
        // After switching to ZUID, a new NOORD note raises notes to 4, but notesResult must still
        // list only ZUID notes; await { true } returns the current value at once.
        assertEquals(listOf(ZUID), viewModel.notesResult.await { true }!!.map { it.fieldId })
    }

    @Test
    fun deletingAnIrrigationReloadsTheFieldsList() {
        val viewModel = irrigationViewModel()
        viewModel.updateFieldIrrigation(NOORD)
        viewModel.syncIrrigationWithBackend(context)
        val irrigations = viewModel.irrigations.await { it?.size == 2 }!!
        // The first entry is the 2024-06-24 one, given the order checked above, which leaves the
        // irrigation of 25.
        viewModel.delete(irrigations.first())
        assertEquals(listOf(25), viewModel.irrigations.await { it?.size == 1 }!!.map { it.amount })
    }

    companion object {
        const val NOORD = "6b83409f-a80d-408f-b8be-d3ac3b880694"
        const val ZUID = "637522b2-0062-40ca-bd54-6f67c198f138"
    }
}
