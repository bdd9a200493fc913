/*
 * Fetches every colormap slug in a product's meta on the io scheduler and returns a copy of the
 * product that holds them.
 */
package app.layers

import app.api.model.FieldSite
import app.api.model.Product
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

// Function that combines fetcher and updater
class ProductColormapsLoader(
    private val repository: FieldRepository,
    private val field: FieldSite,
    private val zoomLevel: Int
) : (Product) -> Single<Product> {
    override fun invoke(product: Product): Single<Product> {
        val fieldId = field.id

        // Use flatMap to create and combine the transformations
        return Observable.fromIterable(product.meta.colormaps!!)
            .flatMapSingle { ColormapFetcher(repository, fieldId, product, zoomLevel).invoke(it) }
            .subscribeOn(Schedulers.io())
            .toList()
            .map { ProductColormapsUpdater(product).invoke(it) }
    }
}
