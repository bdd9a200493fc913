/*
 * Loads the current user for the login screen. It marks loginStateLive as loading, fetches the
 * user on the IO dispatcher, then posts either the user or the ApiError message to the same
 * LiveData.
 */
package authentication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.viewmodel.setError
import app.viewmodel.setLoading
import app.viewmodel.setValue
import app.network.ApiError

internal class EvaluateLoginStateCoroutine(private val viewModel: LoginViewModel) {
    suspend fun invoke() {
        setLoading(viewModel.loginStateLive)
        try {
            val result =
                withContext(Dispatchers.IO) {
                    FetchUserCoroutine(viewModel).invoke()
                }
            setValue(viewModel.loginStateLive, result)
        } catch (e: Exception) {
            setError(viewModel.loginStateLive, ApiError(e).message)
        }
    }
}
