package repository

import app.api.ApiService
import app.api.model.User
import preferences.PreferencesDataSource

/**
 * The signed-in user: fetched from the API and kept in the preferences.
 */
class UserRepository(private val apiService: ApiService, val preferencesDataSource: PreferencesDataSource) {
    suspend fun fetchUser(): User {
        // A missing token provider or token goes out as an empty string, not as an error here.
        val user = apiService.fetchUser(ApiService.tokenProvider?.getToken() ?: "").data
        // The stored user is replaced before the caller sees the new one.
        preferencesDataSource.user = user
        return user
    }
}
