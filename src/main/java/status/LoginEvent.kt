package status

/**
 * A value with the state of its load: data on Success, message on Failure.
 */
class LoginEvent<T>(val state: LoginState, val data: T?, val message: String? = null)
