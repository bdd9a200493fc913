/*
 * Tests the start screen's auth check and the settings logout, with no server started. The session
 * pieces are joined by hand from the DI provider classes, and DoubleCheck wraps each one that
 * several consumers must share. MainViewModel is built once per test instance from the same
 * credentials, users and session. So a logout done through SettingsViewModel shows up in the next
 * authenticate() call.
 */
package viewmodel

import android.app.Application
import android.content.Context
import app.api.ApiService
import app.api.model.User
import app.api.model.UserProfile
import app.data.dao.NoteDao
import app.di.ApiServiceProvider
import app.di.AuthenticatorProvider
import app.di.GsonConverterFactoryProvider
import app.di.HeadersInterceptorProvider
import app.di.NotesDaoProvider
import app.di.NotesRepositoryProvider
import app.di.PreferencesDataSourceProvider
import app.di.RepositoryProvider
import app.di.UserRepositoryProvider
import app.home.SharedViewModelProvider
import app.layers.NoteRepository
import app.network.CredentialStorage
import app.network.CredentialStorageFactory
import com.solneren.fieldscout.data.database.NotesRoomDatabase
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import kotlinx.coroutines.runBlocking
import notes.viewmodel.MainViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.PreferencesDataSource
import repository.UserRepository
import java.util.UUID
import javax.inject.Provider

/** The start screen's auth check and the settings logout, on the providers AppComponent joins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@Suppress("UNCHECKED_CAST")
class SessionTest {
    /**
     * InstanceFactory wraps the application so that the providers can take it as
     * Provider<Context>.
     */
    private val context = InstanceFactory.create<Context>(RuntimeEnvironment.getApplication())
    /**
     * Memoised, so the API, the session, MainViewModel and the storage getter all see one
     * CredentialStorage.
     */
    private val credentials = DoubleCheck.provider(CredentialStorageFactory(context))
    private val api = ApiServiceProvider(credentials, GsonConverterFactoryProvider(), HeadersInterceptorProvider(context),
        AuthenticatorProvider(credentials)) as Provider<ApiService>
    /**
     * Memoised, so the user the test writes through preferences.get() is the one that
     * UserRepository and SettingsViewModel read.
     */
    private val preferences = DoubleCheck.provider(PreferencesDataSourceProvider(context) as Provider<PreferencesDataSource>)
    private val users = DoubleCheck.provider(UserRepositoryProvider(api, preferences) as Provider<UserRepository>)
    private val session = RepositoryProvider(context, credentials, users,
        DoubleCheck.provider(NotesRepositoryProvider(NotesDaoProvider(context) as Provider<NoteDao>) as Provider<NoteRepository>))
    /**
     * Built once, at construction, so in the logout test the same instance runs authenticate()
     * after the logout.
     */
    private val main = MainViewModelProvider(credentials, users, session).get() as MainViewModel
    private val storage: CredentialStorage get() = credentials.get()

    @After
    fun close() {
        // Closes and drops the notes database singleton that the session repository may have
        // opened.
        NotesRoomDatabase.INSTANCE?.close()
        NotesRoomDatabase.INSTANCE = null
    }

    @Test
    fun storedTokenGoesToMain() {
        storage.saveTokens("access", "refresh")
        var failed = 0
        // observeForever both counts the emissions and keeps authFailed active.
        main.authFailed.observeForever { failed++ }
        main.authenticate()
        // Navigation and the failure count are checked as one pair: ToMain and no authFailed
        // event.
        assertEquals(MainViewModel.Navigation.ToMain to 0, main.navigation.value to failed)
    }

    @Test
    fun logoutForgetsTheSessionAndTheCheckThenFails() {
        storage.saveTokens("access", "refresh")
        preferences.get().user = User(UUID.randomUUID(), "scout@example.com", UserProfile(null, null, null, null, null, null, null))
        val settings = SharedViewModelProvider(users, credentials, session, 2).get() as SettingsViewModel
        assertEquals("scout@example.com", settings.user.value?.email)
        var events = 0
        settings.event.observeForever { events++ }
        // logout suspends, and runBlocking waits until it has finished.
        runBlocking { settings.logout() }
        assertEquals(1, events)
        // The Elvis expression is null only if both the token and the stored user are null.
        assertNull(storage.getToken() ?: preferences.get().user)
        var failed = 0
        main.authFailed.observeForever { failed++ }
        main.authenticate()
        // After logout, navigation stays null and authFailed fires exactly once.
        assertEquals(null to 1, main.navigation.value to failed)
    }
}
