/*
 * Removes one irrigation via the repository's DAO; the caller refreshes the list.
 */
package notes.viewmodel

import app.api.model.Irrigation

suspend fun deleteIrrigation(viewModel: FieldListViewModel, irrigation: Irrigation) {
    viewModel.repository.dao.delete(irrigation)
}
