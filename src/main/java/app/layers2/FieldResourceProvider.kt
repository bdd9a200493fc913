/*
 * A mapper that ignores the product collection it receives and returns the resource it was built
 * with.
 */
package app.layers2

import app.api.model.FieldResource
import app.api.model.ProductCollection

class FieldResourceProvider(private val fieldResource: FieldResource) : ((ProductCollection) -> FieldResource) {
    override fun invoke(productCollection: ProductCollection): FieldResource {
        return fieldResource
    }
}
