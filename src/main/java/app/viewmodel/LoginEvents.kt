package app.viewmodel

import androidx.lifecycle.MutableLiveData
import status.LoginEvent
import status.LoginState

// These post rather than set: the Rx and coroutine callbacks that call them run off the main thread.

fun <T> setLoading(liveData: MutableLiveData<LoginEvent<T>>) =
    liveData.postValue(LoginEvent(LoginState.Loading, null))

/**
 * postValue keeps only the latest pending value, so a quick Loading then Success may reach
 * observers as Success alone.
 */
fun <T> setValue(liveData: MutableLiveData<LoginEvent<T>>, data: T) =
    liveData.postValue(LoginEvent(LoginState.Success, data))

/**
 * severity is the caller's rating of the failure; LoginEvent has no place for it, so nothing reads it.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> setError(liveData: MutableLiveData<LoginEvent<T>>, message: String? = null, severity: Int = 0) =
    liveData.postValue(LoginEvent(LoginState.Failure, null, message))
