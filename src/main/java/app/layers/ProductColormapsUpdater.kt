/*
 * Returns a copy of the product whose colormaps are a fresh ArrayList of the fetched list, leaving
 * the original product unchanged.
 */
package app.layers

import app.api.model.Colormap
import app.api.model.Product

// Updates the product with the colormaps
class ProductColormapsUpdater(
    private val product: Product
) : (List<Colormap>) -> Product {
    override fun invoke(colormaps: List<Colormap>): Product {
        return product.copy(
            colormaps = ArrayList(colormaps)
        )
    }
}
