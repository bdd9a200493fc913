/*
 * Drives LoginViewModel's login path with the api, storage, context and gson that StandInTest
 * supplies. In the first case, the answer to a real login call goes through SaveCredentialsAction,
 * and EvaluateLoginStateCoroutine then turns what was stored into a login state. The second case
 * runs that evaluation with nothing stored and expects a Failure that carries no data.
 */
package authentication

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import preferences.PreferencesDataSource
import repository.UserRepository
import status.LoginState
import vmtest.StandInTest

class LoginFlowTest : StandInTest() {
    private lateinit var viewModel: LoginViewModel

    @Before
    fun createViewModel() {
        // A new view model before each test, so LiveData values from one test never reach the
        // next.
        viewModel = LoginViewModel(storage, api, UserRepository(api, PreferencesDataSource(context, gson)))
    }

    @Test
    fun loginStoresTheTokensAndTheUser() {
        // The login button's call, answered as the login screen does; then the screen's sign-in step.
        api.login(EMAIL, "fieldscout").blockingGet().let(SaveCredentialsAction(viewModel, EMAIL))
        // The sign-in step runs only after loginResultLive reports Success, so it finds the tokens
        // the action stored.
        assertEquals(LoginState.Success, viewModel.loginResultLive.await { it != null }!!.state)
        runBlocking { EvaluateLoginStateCoroutine(viewModel).invoke() }

        assertEquals(EMAIL, storage.preferences.getString("key_username", null))
        assertEquals(true, storage.getToken()!!.startsWith("Bearer ") && storage.getRefreshToken() != null)
        assertEquals(EMAIL, viewModel.loginStateLive.await { it?.state == LoginState.Success }!!.data!!.email)
        assertEquals("Alex", PreferencesDataSource(context, gson).user!!.profile.firstName)
    }

    @Test
    fun signingInWithoutTokensGivesAnError() {
        runBlocking { EvaluateLoginStateCoroutine(viewModel).invoke() }
        // Nothing was saved in this test, so the evaluation ends in Failure and its data stays
        // null.
        assertEquals(null, viewModel.loginStateLive.await { it?.state == LoginState.Failure }!!.data)
    }
}
