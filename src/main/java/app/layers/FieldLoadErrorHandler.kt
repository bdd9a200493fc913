/*
 * Error handler for FieldRepository.loadFields that wraps the Throwable in ApiError and passes its
 * message to setError on fieldCollection.
 */
package app.layers

import app.network.ApiError
import app.viewmodel.setError

class FieldLoadErrorHandler(
    private val repository: FieldRepository
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        setError(repository.fieldCollection, ApiError(error).message)
    }
}
