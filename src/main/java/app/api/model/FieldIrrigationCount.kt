/*
 * Pairs a field id with how many irrigations it has.
 */
package app.api.model

data class FieldIrrigationCount(val fieldId: String, val irrigationCount: Int)
