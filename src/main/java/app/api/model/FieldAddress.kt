/*
 * Holds an address split into parts, any of which may be null when absent.
 */
package app.api.model

data class FieldAddress(
        val houseNumber: String?,
        val road: String?,
        val suburb: String?,
        val town: String?,
        val city: String?,
        val state: String?,
        val postcode: String?,
        val country: String?,
        val countryCode: String?
)
