/*
 * Orders products by ascending sortOrder using compareValues.
 */
package app.layers

import app.api.model.Product

class SortOrderComparator : Comparator<Product> {
    override fun compare(a: Product, b: Product): Int {
        return compareValues(a.sortOrder, b.sortOrder)
    }

}
