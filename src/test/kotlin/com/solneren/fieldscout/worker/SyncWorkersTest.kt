package com.solneren.fieldscout.worker

import android.app.Application
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.api.ApiService
import app.api.model.Availability
import app.di.ApiServiceProvider
import app.di.AuthenticatorProvider
import app.di.GsonConverterFactoryProvider
import app.di.HeadersInterceptorProvider
import app.factory.AppWorkerFactory
import app.network.CredentialStorage
import app.network.CredentialStorageFactory
import com.jakewharton.threetenabp.AndroidThreeTen
import com.solneren.fieldscout.stubs.ApiStandIn
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/** The sync workers as the app's WorkerFactory builds them (AppComponent's providers), against the web API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncWorkersTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own server,
     * stopped in tearDown.
     */
    private val server = ApiStandIn.start(0)
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var credentials: CredentialStorage
    private lateinit var api: ApiService
    private lateinit var workers: AppWorkerFactory
    private lateinit var fieldId: String

    @Before
    fun setUp() {
        // Initialises the threetenbp time-zone data before any API call can parse or produce
        // dates.
        AndroidThreeTen.init(context)
        // Set before any ApiService is built from the providers below, so the service reaches this
        // test's server.
        System.setProperty("fieldscout.apiBaseUrl", server.baseUrl())
        val contextFactory = InstanceFactory.create(context)
        // DoubleCheck memoises the storage, so the workers' ApiService and the credentials field
        // share one instance. Because of that, credentials.clear() in refusedCallsAreRetried
        // reaches the workers too.
        val credentialStorage = DoubleCheck.provider(CredentialStorageFactory(contextFactory))
        @Suppress("UNCHECKED_CAST")
        val apiService = ApiServiceProvider(credentialStorage, GsonConverterFactoryProvider(),
            HeadersInterceptorProvider(contextFactory), AuthenticatorProvider(credentialStorage)) as Provider<ApiService>
        // These three worker classes are the only ones registered, and each factory gets the same
        // apiService provider.
        workers = AppWorkerFactory(mapOf(UpdateFieldWorker::class.java to UpdateFieldWorkerFactory(apiService),
            NotesWorker::class.java to NotesWorkerFactory(apiService), IrrigationWorker::class.java to IrrigationWorkerFactory(apiService)))
        credentials = credentialStorage.get()
        api = apiService.get()
        val tokens = api.login("scout@example.com", "fieldscout").blockingGet()
        // Saved into the shared storage, which token() reads for the test's own checking calls.
        credentials.saveTokens(tokens.accessToken, tokens.refreshToken)
        // Kept as a String because WorkManager Data cannot hold a UUID, and putAll throws for such
        // values.
        fieldId = api.fetchFields(token()).blockingGet().data[0].id.toString()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The !! fails the test at once if no token is stored.
     */
    private fun token() = credentials.getToken()!!

    /**
     * Builds WorkerParameters by hand: a random work id, the pairs as input Data, no tags, a run
     * attempt count of 1 and generation 0. The progress and foreground updaters throw, so a worker
     * that reports progress or asks for the foreground fails here.
     */
    private fun run(worker: Class<*>, vararg data: Pair<String, Any?>): Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), Data.Builder().putAll(mapOf(*data)).build(), emptyList(),
            WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor), workers, { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        // startWork gives a future; get waits at most 20 seconds and throws TimeoutException past
        // that. The !! fails if the factory gives no worker for that class name.
        return workers.createWorkerWithDefaultFallback(context, worker.name, params)!!.startWork().get(20, TimeUnit.SECONDS)
    }

    @Test
    fun noteIsCreatedUpdatedAndDeleted() {
        // The client picks the note id, so the test can find its own note among the seeded ones.
        val id = UUID.randomUUID().toString()
        val note = arrayOf("fieldId" to fieldId, "noteId" to id, "description" to "north edge", "latitude" to 52.5, "longitude" to 5.7)
        assertEquals(Result.success(), run(NotesWorker::class.java, "action" to NoteActions.CREATE.name, "title" to "Weeds", *note))
        assertEquals("Weeds", api.fetchNotes(token()).blockingGet().data.single { it.id == id }.title)
        assertEquals(Result.success(), run(NotesWorker::class.java, "action" to NoteActions.UPDATE.name, "title" to "Thistles", *note))
        // Matching both the id and the new title through single fails unless exactly one note
        // matches. A second note added instead of an update therefore fails this check.
        assertEquals(52.5, api.fetchNotes(token()).blockingGet().data.single { it.id == id && it.title == "Thistles" }.lat, 0.0)
        // Delete gets only the two ids, without title, text or position, and must still succeed.
        assertEquals(Result.success(), run(NotesWorker::class.java, "action" to NoteActions.DELETE.name, "fieldId" to fieldId, "noteId" to id))
        // Comparing with an empty list puts any leftover note into the failure message.
        assertEquals(emptyList<Any>(), api.fetchNotes(token()).blockingGet().data.filter { it.id == id })
    }

    @Test
    fun irrigationIsCreatedUpdatedAndDeletedWithoutDate() {
        val id = UUID.randomUUID().toString()
        val ids = arrayOf("fieldId" to fieldId, "irrigationId" to id)
        // Sent as its ISO text, "2024-07-01", and expected back as a LocalDate.
        val day = LocalDate.of(2024, 7, 1)
        assertEquals(Result.success(), run(IrrigationWorker::class.java, "action" to IrrigationActions.CREATE.name, *ids, "amount" to 15, "irrigatedAt" to day.toString()))
        assertEquals(day, api.fetchIrrigations(token()).blockingGet().data.single { it.id == id }.irrigatedAt)
        assertEquals(Result.success(), run(IrrigationWorker::class.java, "action" to IrrigationActions.UPDATE.name, *ids, "amount" to 25, "irrigatedAt" to day.plusDays(1).toString()))
        val updated = api.fetchIrrigations(token()).blockingGet().data.single { it.id == id }
        // Amount and date are checked as one pair: (25, 2024-07-02).
        assertEquals(25 to day.plusDays(1), updated.amount to updated.irrigatedAt)
        // Delete carries the ids only, with no amount or date.
        assertEquals(Result.success(), run(IrrigationWorker::class.java, "action" to IrrigationActions.DELETE.name, *ids))
        assertEquals(emptyList<Any>(), api.fetchIrrigations(token()).blockingGet().data.filter { it.id == id })
    }

    @Test
    fun fieldIsModifiedAndUpdated() {
        assertEquals(Result.success(), run(UpdateFieldWorker::class.java, "action" to FieldUpdateActions.MODIFY.name, "fieldId" to fieldId, "name" to "Achterkavel"))
        assertEquals("Achterkavel", api.fetchField(UUID.fromString(fieldId), token()).blockingGet().data.name)
        // UPDATE carries only the field id, unlike MODIFY, which also sends the new name.
        assertEquals(Result.success(), run(UpdateFieldWorker::class.java, "action" to FieldUpdateActions.UPDATE.name, "fieldId" to fieldId))
        val products = api.fetchFieldProducts(UUID.fromString(fieldId), token()).blockingGet().data
        // distinct() must be exactly [AVAILABLE]; an empty product list gives [] and fails as
        // well.
        assertEquals(listOf(Availability.AVAILABLE), products.map { it.status }.distinct())
    }

    @Test
    fun refusedCallsAreRetried() {
        // Deleting a note id the server never had is refused, and the worker answers retry.
        assertEquals(Result.retry(), run(NotesWorker::class.java, "action" to NoteActions.DELETE.name, "fieldId" to fieldId, "noteId" to UUID.randomUUID().toString()))
        // Clearing the shared storage leaves the workers' ApiService without a token, and that
        // call must also end in retry.
        credentials.clear()
        assertEquals(Result.retry(), run(UpdateFieldWorker::class.java, "action" to FieldUpdateActions.UPDATE.name, "fieldId" to fieldId))
    }
}
