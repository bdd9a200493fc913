/*
 * Holds the optional descriptive values of a field, each of which may be null.
 */
package app.api.model

data class FieldProperties(
    val areaInHa: Float?,
    val gwsGewas: String?,
    val gewascode: Int?,
    val landgebruik: String?,
)
