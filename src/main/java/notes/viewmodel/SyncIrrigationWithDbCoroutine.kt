/*
 * Bulk-inserts the fetched irrigations, then reloads the list for the current field if one is set.
 */
package notes.viewmodel

import app.api.model.Irrigation

suspend fun syncIrrigationWithDb(viewModel: FieldListViewModel, irrigations: List<Irrigation>) {
    viewModel.repository.dao.insertAll(irrigations)
    val fieldId = viewModel.fieldId
    if (fieldId != null) {
        viewModel.irrigations.value = viewModel.repository.getByField(fieldId)
    }
}
