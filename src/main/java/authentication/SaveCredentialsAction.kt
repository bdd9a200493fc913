/*
 * Handles a successful token response. It stores the username synchronously with commit, saves
 * both tokens, and reports true on loginResultLive once saveTokens has returned.
 */
package authentication

import app.viewmodel.setValue
import app.api.model.TokenResponse

internal class SaveCredentialsAction(
    private val viewModel: LoginViewModel,
    private val username: String
) : Function1<TokenResponse, Unit> {
    override fun invoke(response: TokenResponse) {
        viewModel.credentialStorage.preferences.edit().putString("key_username", username).commit()

        viewModel.credentialStorage.saveTokens(response.accessToken, response.refreshToken).apply {
            setValue(viewModel.loginResultLive, true)
        }
    }
}
