/*
 * Holds a list of FieldSite entries under one data property.
 */
package app.api.model

data class FieldCollection(
        val data: ArrayList<FieldSite>
)
