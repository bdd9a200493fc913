package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.CredentialStorage
import app.network.SingleLiveEvent
import core.Repository
import repository.UserRepository

/**
 * The start screen's view model: is somebody logged in, and where to go next.
 */
class MainViewModel(
    val userRepository: UserRepository,
    val repository: Repository,
    val credentialStorage: CredentialStorage
) : ViewModel() {
    enum class Navigation { ToMain, ToFirstRun }

    /**
     * This keeps its last value, so an observer that subscribes again is sent ToMain again;
     * authFailed fires once.
     */
    val navigation = MutableLiveData<Navigation>()

    /**
     * Fires when no session is stored; the screen then clears what is left and goes to first run.
     */
    val authFailed = SingleLiveEvent<Unit>()

    fun authenticate() {
        // Only the presence of a stored token is checked, not whether the server still accepts it.
        if (credentialStorage.getToken() != null) {
            navigation.value = Navigation.ToMain
        } else {
            authFailed.value = Unit
        }
    }

    /**
     * Clearing the session is left to the repository.
     */
    suspend fun logout() = repository.logout()
}
