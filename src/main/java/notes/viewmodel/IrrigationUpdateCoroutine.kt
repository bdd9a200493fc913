/*
 * Updates one irrigation via the repository's DAO without reloading the shown list.
 */
package notes.viewmodel

import app.api.model.Irrigation

suspend fun updateIrrigation(viewModel: FieldListViewModel, irrigation: Irrigation) {
    viewModel.repository.dao.update(irrigation)
}
