/*
 * Inserts one irrigation via the repository's DAO without reloading the shown list.
 */
package notes.viewmodel

import app.api.model.Irrigation

suspend fun insertIrrigation(viewModel: FieldListViewModel, irrigation: Irrigation) {
    viewModel.repository.dao.insert(irrigation)
}
