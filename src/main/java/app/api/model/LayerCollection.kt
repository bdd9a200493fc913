/*
 * Holds a list of Layer entries under one data property.
 */
package app.api.model

data class LayerCollection(
    val data: ArrayList<Layer>
)
