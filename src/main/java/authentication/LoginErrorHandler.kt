package authentication

import android.content.Context
import com.solneren.fieldscout.R
import com.solneren.fieldscout.ui.authentication.LoginActivity
import app.viewmodel.setError
import app.network.ApiError
import retrofit2.HttpException

internal class LoginErrorHandler(activity: LoginActivity, private val viewModel: LoginViewModel) : Function1<Throwable, Unit> {
    private val context: Context = activity

    override fun invoke(error: Throwable) {
        // HTTP 400 shows the login form error string. Every other failure, including other HTTP
        // codes, uses ApiError's text.
        val message =
            if (error is HttpException && error.code() == 400)
                context.getString(R.string.form_error_login)
            else ApiError(error).message

        setError(viewModel.loginResultLive, message)
    }
}
