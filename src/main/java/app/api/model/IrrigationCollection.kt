/*
 * Holds a list of Irrigation records under one data property.
 */
package app.api.model

data class IrrigationCollection(
    val data: ArrayList<Irrigation>
)
