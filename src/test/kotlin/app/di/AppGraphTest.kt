/*
 * Checks the object graph that FieldScoutApplication builds. AppComponent's view-model factory
 * must create each listed ViewModel class, and the application's Android injector must fill the
 * two edit activities' fields. The second test expects one field repository instance shared by
 * both editors. After each test AppRun closes the databases and drops WorkManager.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.layers2.LayerViewModel
import authentication.LoginViewModel
import com.solneren.fieldscout.AppRun
import com.solneren.fieldscout.FieldScoutApplication
import com.solneren.fieldscout.ui.irrigation.IrrigationEditActivity
import com.solneren.fieldscout.ui.notes.NoteEditActivity
import notes.viewmodel.FieldListViewModel
import notes.viewmodel.NotesViewModel
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import viewmodel.MainViewModel
import viewmodel.SettingsViewModel

/** The application the manifest names builds the object graph and injects the screens. */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {
    private val app get() = AppRun.app as FieldScoutApplication

    @After
    fun close() {
        AppRun.closeDatabases()
        AppRun.forgetWorkManager()
    }

    @Test
    fun theFactoryGivesEachRegisteredViewModel() {
        val factory = AppComponent(app).viewModelFactoryProvider.get()
        listOf(MainViewModel::class.java, LoginViewModel::class.java, LayerViewModel::class.java, NotesViewModel::class.java,
            FieldListViewModel::class.java, SettingsViewModel::class.java)
            .forEach { assertTrue(it.isInstance(factory.create(it as Class<ViewModel>))) }
    }

    @Test
    fun theEditScreensGetTheFactoryAndTheSharedFieldRepository() {
        val note = Robolectric.buildActivity(NoteEditActivity::class.java).get()
        val irrigation = Robolectric.buildActivity(IrrigationEditActivity::class.java).get()
        app.androidInjector().inject(note)
        app.androidInjector().inject(irrigation)
        assertTrue(note.viewModelFactory.create(NotesViewModel::class.java) is NotesViewModel)
        // assertSame requires the very same object, not merely an equal one.
        assertSame(note.fieldsRepository, irrigation.fieldsRepository)
    }
}
