/*
 * Groups a list of layers under one slug type.
 */
package app.api.model

data class Colormap(
        val slug: SlugType,
        val layers: ArrayList<Layer>
)
