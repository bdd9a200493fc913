/*
 * Used as a flatMap step: loads the field's products at the given zoom level, then emits the
 * original FieldResource instead of the products.
 */
package app.layers2

import app.api.model.FieldResource
import io.reactivex.Single

class FieldLayerLoader(
        private val viewModel: LayerViewModel,
        private val zoomLevel: Int
) : (FieldResource) -> Single<FieldResource> {
    override fun invoke(fieldResource: FieldResource): Single<FieldResource> {
        return viewModel.fieldsRepository.loadProducts(fieldResource.data, zoomLevel)
                .map(FieldResourceProvider(fieldResource))
    }
}
