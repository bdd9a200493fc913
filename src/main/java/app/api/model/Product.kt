/*
 * Product record whose status and extraLayers both use Availability; only isSelected and sortOrder
 * are var, with defaults of false and 0.
 */
package app.api.model

data class Product(
    val code: String,
    val name: String,
    val description: String?,
    val image: String,
    val type: String,
    val status: Availability,
    val extraLayers: Availability,
    val meta: ProductMeta,
    val colormaps: ArrayList<Colormap>?,
    var isSelected: Boolean = false,
    var sortOrder: Int? = 0
)
