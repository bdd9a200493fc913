/*
 * Success handler for the backend irrigation fetch: it logs how many arrived and hands the list to
 * syncIrrigationWithDb.
 */
package notes.viewmodel

import android.content.Context
import app.api.model.IrrigationCollection
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

class IrrigationDbSyncHandler(private val viewModel: FieldListViewModel, context: Context) : Function1<IrrigationCollection, Unit> {
    override fun invoke(irrigations: IrrigationCollection) {
        Timber.i("syncIrrigationWithBackend syncIrrigationWithDb ${irrigations.data.size} irrigations")
        val data = irrigations.data
        // Launching in viewModelScope moves the work off the RxJava io thread onto the main
        // dispatcher, where LiveData values may be set.
        viewModel.viewModelScope.launch {
            syncIrrigationWithDb(viewModel, data)
        }
    }
}
