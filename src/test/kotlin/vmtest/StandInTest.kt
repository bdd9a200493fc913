package vmtest

import android.app.Application
import android.content.Context
import android.os.Looper.getMainLooper
import androidx.lifecycle.LiveData
import app.api.ApiService
import app.di.ApiServiceProvider
import app.di.GsonProvider
import app.network.CredentialStorage
import auth.OAuthRefreshAuthenticator
import com.google.gson.Gson
import com.solneren.fieldscout.stubs.ApiStandIn
import interceptor.HeadersInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.converter.gson.GsonConverterFactory

/** The ApiService as the app builds it, against the web API stand-in (seed user scout@example.com). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class StandInTest {
    lateinit var server: ApiStandIn
    lateinit var storage: CredentialStorage
    lateinit var api: ApiService
    val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Taken from the app's provider, so requests and responses go through the app's Gson settings.
     */
    val gson = GsonProvider.GsonProviderHolder.INSTANCE.get() as Gson

    @Before
    fun startStandIn() {
        server = ApiStandIn.start(0)
        // Set before createApiService runs and cleared again in stopStandIn, so no later test can
        // reach a stopped server through it.
        System.setProperty("fieldscout.apiBaseUrl", server.baseUrl())
        storage = CredentialStorage(context)
        api = ApiServiceProvider.createApiService(storage, GsonConverterFactory.create(gson), HttpLoggingInterceptor(),
            HeadersInterceptor(context), OAuthRefreshAuthenticator(storage))
    }

    @After
    fun stopStandIn() {
        server.stop()
        System.clearProperty("fieldscout.apiBaseUrl")
    }

    /**
     * Blocks on the login call and saves both tokens in storage, the same instance the
     * authenticator was given.
     */
    fun logIn() = api.login(EMAIL, "fieldscout").blockingGet().let { storage.saveTokens(it.accessToken, it.refreshToken) }

    /** Idles the main looper (posted values, Room and viewModelScope work) until the value passes. */
    fun <T> LiveData<T>.await(until: (T?) -> Boolean): T? {
        // Waits at most 10 seconds; check then throws IllegalStateException with the last value.
        // Each round idles the main looper, then sleeps 10 ms so that work on other threads can
        // post. The predicate sees null while no value is set.
        val end = System.currentTimeMillis() + 10_000
        while (!until(value)) {
            check(System.currentTimeMillis() < end) { "no such value: $value" }
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value
    }

    companion object {
        const val EMAIL = "scout@example.com"
    }
}
