package app.network

import retrofit2.HttpException

/**
 * The text shown for a failed call: the body the server sent with an HTTP error (else "HTTP code
 * reason"), or the exception's own message.
 */
class ApiError(throwable: Throwable) {
    /**
     * A blank body counts as none. string() consumes the body stream, which can be read only once.
     */
    val message: String? =
        if (throwable is HttpException) throwable.response()?.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: throwable.message
        else throwable.message
}
