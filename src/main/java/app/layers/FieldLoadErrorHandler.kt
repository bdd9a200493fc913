package app.layers

import app.error.ErrorEvent
import app.util.setError

class FieldLoadErrorHandler(
    private val repository: FieldRepository
) : (Throwable) -> Unit {
    /**
     * Publishes the load failure as an error event, carrying only the message built from the
     * throwable.
     */
    override fun invoke(error: Throwable) {
        repository.fieldCollection.setError(ErrorEvent(error).message)
    }
}
