package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.model.User
import app.network.CredentialStorage
import app.network.SingleLiveEvent
import core.Repository
import repository.UserRepository

/**
 * The settings screen's view model: the stored user, and logout.
 */
class SettingsViewModel(
    val userRepository: UserRepository,
    val credentialStorage: CredentialStorage,
    val authRepository: Repository
) : ViewModel() {
    /**
     * This is set once at construction. It stays without a value when no user is stored, and later
     * changes to the preference don't reach it.
     */
    val user = MutableLiveData<User>().apply { userRepository.preferencesDataSource.user?.let { value = it } }

    /**
     * Fires once logout is done.
     */
    val event = SingleLiveEvent<Unit>()

    suspend fun logout() = notes.viewmodel.logout(this)
}
