/*
 * Loads the colormaps for every product in a collection, then hands the list to ProductListUpdater
 * to sort and store on the field. Products arrive in completion order, and one failing product
 * fails the whole Single.
 */
package app.layers

import app.api.model.FieldSite
import app.api.model.ProductCollection
import io.reactivex.Observable
import io.reactivex.Single

// Processes product collection and loads colormaps for each product
class ProductCollectionLoader(
    private val repository: FieldRepository,
    private val field: FieldSite,
    private val zoomLevel: Int
) : (ProductCollection) -> Single<ProductCollection> {
    override fun invoke(productCollection: ProductCollection): Single<ProductCollection> {
        // data must be non-null; an empty list still produces an empty stored collection.
        return Observable.fromIterable(productCollection.data!!)
            .flatMapSingle { ProductColormapsLoader(repository, field, zoomLevel).invoke(it) }
            .toList()
            .map { ProductListUpdater(repository, field).invoke(it) }
    }
}
