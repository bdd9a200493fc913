/*
 * Wraps a single FieldSite under one data property.
 */
package app.api.model

data class FieldResource(
        val data: FieldSite
)
