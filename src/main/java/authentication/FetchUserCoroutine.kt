/*
 * Suspends while the view model's user repository fetches the current user.
 */
package authentication

import app.api.model.User

internal class FetchUserCoroutine(private val viewModel: LoginViewModel) {
    suspend fun invoke(): User {
        return viewModel.userRepository.fetchUser()
    }
}
