/*
 * Wraps a read-only list of Product under a single data field.
 */
package app.api.model

data class ProductCollection(val data: List<Product>)
