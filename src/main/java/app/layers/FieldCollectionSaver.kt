/*
 * Success handler for FieldRepository.loadFields that passes the loaded FieldCollection to
 * setValue on the repository's fieldCollection.
 */
package app.layers

import app.api.model.FieldCollection
import app.viewmodel.setValue

class FieldCollectionSaver(
    private val repository: FieldRepository
) : (FieldCollection) -> Unit {
    override fun invoke(fieldCollection: FieldCollection) {
        setValue(repository.fieldCollection, fieldCollection)
    }
}
