/*
 * Exercises the Retrofit ApiService that ApiServiceProvider builds, together with its token
 * storage, header interceptor and authenticator, against a local ApiStandIn server started fresh
 * for each test. setUp starts the server and publishes its base URL as a system property before
 * the service is built, and tearDown stops the server and clears the property again. Each test
 * that needs a session logs in first and saves the returned tokens into CredentialStorage. Later
 * calls read the current access token through ApiService.tokenProvider, so a refresh done by the
 * authenticator shows up in the next read.
 */
package app.api

import android.app.Application
import android.content.Context
import app.di.ApiServiceProvider
import app.di.AuthenticatorProvider
import app.di.GsonConverterFactoryProvider
import app.di.HeadersInterceptorProvider
import app.network.CredentialStorage
import com.solneren.fieldscout.stubs.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import retrofit2.HttpException
import java.util.UUID
import javax.inject.Provider

/** The API layer as AppComponent builds it, against the web API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiServiceTest {
    private lateinit var server: ApiStandIn
    private lateinit var storage: CredentialStorage
    private lateinit var api: ApiService
    /**
     * A getter, not a stored value: each read asks tokenProvider again, which is what lets the
     * refresh test see a new token afterwards. The two !! make any read before logIn fail with a
     * NullPointerException.
     */
    private val token get() = ApiService.tokenProvider!!.getToken()!!

    @Before
    fun setUp() {
        // Port 0 asks for any free port, and baseUrl() then reports the one chosen, which is why
        // the property is set from it.
        server = ApiStandIn.start(0)
        System.setProperty("fieldscout.apiBaseUrl", server.baseUrl())
        val context = RuntimeEnvironment.getApplication() as Context
        storage = CredentialStorage(context)
        api = ApiServiceProvider(Provider { storage }, GsonConverterFactoryProvider(),
            HeadersInterceptorProvider(Provider { context }), AuthenticatorProvider(Provider { storage })).get() as ApiService
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("fieldscout.apiBaseUrl")
    }

    /**
     * Blocks on the login Single and stores both tokens, so later calls, and the authenticator
     * when it refreshes, find them in storage.
     */
    private fun logIn() = api.login("scout@example.com", "fieldscout").blockingGet().let { storage.saveTokens(it.accessToken, it.refreshToken) }

    @Test
    fun logsInAndFetchesTheUser() {
        logIn()
        assertEquals("scout@example.com", runBlocking { api.fetchUser(token) }.data.email)
    }

    @Test
    fun wrongPasswordIsABadRequest() {
        val error = runCatching { api.login("scout@example.com", "wrong").blockingGet() }.exceptionOrNull()
        // A refused password arrives as Retrofit's HttpException from the failed Single. Had the
        // call succeeded, error would be null and the cast would fail the test.
        assertEquals(400, (error as HttpException).code())
    }

    @Test
    fun fetchesFieldsProductsAndColormapLayers() {
        logIn()
        val field = api.fetchFields(token).blockingGet().data.first()
        assertEquals(field.id, api.fetchField(field.id, token).blockingGet().data.id)
        val product = api.fetchFieldProducts(field.id, token).blockingGet().data.first()
        val slug = product.meta.colormaps.first()
        // The product's first colormap slug is passed as a string, and every returned layer must
        // carry that same slug in its meta.
        val layers = api.fetchColormap(field.id, product.code, slug.stringValue, 15, token).blockingGet().data
        assertTrue(layers.isNotEmpty() && layers.all { it.meta.colormap == slug })
    }

    @Test
    fun expiredAccessTokenIsRefreshed() {
        logIn()
        // The token is captured before the server expires it, and the request then goes out with
        // this stale token. Only the authenticator's refresh can make that call succeed, and the
        // token it stores must differ from the captured one.
        val expired = token
        server.expireAccessTokens()
        assertTrue(api.fetchFields(expired).blockingGet().data.isNotEmpty())
        assertNotEquals(expired, token)
    }

    @Test
    fun createsListsAndDeletesANoteAndAnIrrigation() {
        logIn()
        val fieldId = api.fetchFields(token).blockingGet().data.first().id
        // The id is generated here and reused as the key for update and delete; fetchNotes reports
        // ids as strings, hence the toString comparisons.
        val noteId = UUID.randomUUID()
        assertTrue(api.createNote(fieldId, noteId, 5.1, 52.0, "Weeds", "North corner", "", "", token).blockingGet().success)
        api.updateNote(fieldId, noteId, 5.1, 52.0, "Weeds gone", "North corner", "", "", token).blockingGet()
        assertEquals("Weeds gone", api.fetchNotes(token).blockingGet().data.single { it.id == noteId.toString() }.title)
        assertTrue(api.deleteNote(fieldId, noteId, token).blockingGet().success)
        assertTrue(api.fetchNotes(token).blockingGet().data.none { it.id == noteId.toString() })

        val irrigationId = UUID.randomUUID()
        api.createIrrigation(fieldId, irrigationId, 20, LocalDate.of(2024, 5, 1), token).blockingGet()
        api.updateIrrigation(fieldId, irrigationId, 25, LocalDate.of(2024, 5, 2), token).blockingGet()
        val irrigation = api.fetchIrrigations(token).blockingGet().data.single { it.id == irrigationId.toString() }
        // Comparing a pair checks that the update replaced both the amount and the date.
        assertEquals(25 to LocalDate.of(2024, 5, 2), irrigation.amount to irrigation.irrigatedAt)
        assertTrue(api.deleteIrrigation(fieldId, irrigationId, token).blockingGet().success)
        assertTrue(api.fetchIrrigations(token).blockingGet().data.none { it.id == irrigationId.toString() })
    }
}
