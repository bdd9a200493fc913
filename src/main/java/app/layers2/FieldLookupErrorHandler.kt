/*
 * Reports any field lookup failure on the current field as a severity 2 error with the ApiError
 * message.
 */
package app.layers2

import app.network.ApiError
import app.viewmodel.setError

class FieldLookupErrorHandler(private val viewModel: LayerViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        setError(viewModel.currentField, severity = 2, message = ApiError(throwable).message)
    }
}
