/*
 * Holds optional maximum and minimum values, and either may be null.
 */
package app.api.model

data class LayerStatistics(val max: Double?, val min: Double?)
