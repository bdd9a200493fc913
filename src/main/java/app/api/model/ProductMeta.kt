/*
 * Pairs a required list of colormap slugs with an optional list of color strings.
 */
package app.api.model

data class ProductMeta(
    val colormaps: ArrayList<SlugType>,
    val colors: ArrayList<String>?
)
