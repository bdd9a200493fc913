package notes.viewmodel

import android.content.Context
import app.api.model.Irrigation
import app.api.model.IrrigationCollection
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class IrrigationDbSyncHandler(private val viewModel: IrrigationViewModel, context: Context) : Function1<IrrigationCollection, Unit> {
    override fun invoke(irrigations: IrrigationCollection) {
        sd.a_2.a.f("syncIrrigationWithBackend syncIrrigationWithDb ${irrigations.data.size} irrigations")
        val data = irrigations.data as List<Irrigation>
        // The database sync runs in viewModelScope, so it is cancelled if the view model is
        // cleared before it finishes.
        viewModel.viewModelScope.launch {
            syncIrrigationWithDb(viewModel, data)
        }
    }
}
