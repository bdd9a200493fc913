/*
 * Finds the already loaded field whose id matches the resource's field and makes it the current
 * field; no match changes nothing.
 */
package app.layers2

import app.api.model.FieldResource
import app.viewmodel.setValue

class FieldLookup(private val viewModel: LayerViewModel) : (FieldResource) -> Unit {
    override fun invoke(fieldResource: FieldResource) {
        val field = viewModel.fieldsRepository.fieldCollection.value?.data?.data?.firstOrNull { it.id == fieldResource.data.id }
        if (field != null) {
            setValue(viewModel.currentField, field)
        }
    }

}
