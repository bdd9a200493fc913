/*
 * Holds the login dependencies and two observable results. loginResultLive carries the credential
 * login outcome, set by the save and error handlers. loginStateLive carries the fetched user.
 */
package authentication

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiService
import app.api.model.User
import app.network.CredentialStorage
import repository.UserRepository
import io.reactivex.disposables.CompositeDisposable
import status.LoginEvent

class LoginViewModel(
    val credentialStorage: CredentialStorage,
    val apiService: ApiService,
    val userRepository: UserRepository
) : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    val loginResultLive = MutableLiveData<LoginEvent<Boolean?>>()
    val loginStateLive = MutableLiveData<LoginEvent<User?>>()

    /**
     * Disposes every Rx subscription added to the shared bag when the view model is cleared.
     */
    public override fun onCleared() {
        compositeDisposable.dispose()
    }
}
