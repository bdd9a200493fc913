/*
 * Sorts a field's loaded products by sortOrder and writes them into the matching field of the
 * repository's current collection. It then posts that collection as a success event and returns
 * the sorted products as a new ProductCollection.
 */
package app.layers

import app.api.model.FieldSite
import app.api.model.Product
import app.api.model.ProductCollection
import status.LoginState
import status.LoginEvent

// Processes products and updates field collection
class ProductListUpdater(
    private val repository: FieldRepository,
    private val field: FieldSite
) : (MutableList<Product>) -> ProductCollection {
    override fun invoke(products: MutableList<Product>): ProductCollection {
        // Sort products if needed
        if (products.size > 1) {
            products.sortWith(SortOrderComparator())
        }

        // Update repository
        val fieldCollection = repository.fieldCollection.value!!.data!!
        val fields = fieldCollection.data

        val index = fields.indexOfFirst { it.id == field.id }
        if (index == -1) {
            // A field that is missing from the collection is appended with its products.
            val updatedField = field.copy(
                products = ArrayList(products)
            )
            fields.add(updatedField)
        } else {
            val updatedField = fields[index].copy(
                products = ArrayList(products)
            )
            fields[index] = updatedField
        }

        // postValue allows this to run off the main thread.
        repository.fieldCollection.postValue(LoginEvent(LoginState.Success, fieldCollection))

        return ProductCollection(products)
    }
}
