package authentication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import livedata.ViewModelHelper
import app.network.ErrorMessage

internal class EvaluateLoginStateCoroutine(private val viewModel: LoginViewModel) {
    suspend fun invoke() {
        // Loading is marked before the fetch. The fetch runs on the IO dispatcher, and any
        // exception becomes an error state with its message.
        ViewModelHelper.markLoading(viewModel.loginStateLive)
        try {
            val result =
                withContext(Dispatchers.IO) {
                    LoginResponseCoroutine(viewModel).invoke()
                }
            ViewModelHelper.setSuccess(viewModel.loginStateLive, result)
        } catch (e: Exception) {
            ViewModelHelper.setError(viewModel.loginStateLive, ErrorMessage(e).message)
        }
    }
}
