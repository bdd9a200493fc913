/*
 * Pairs a field id with how many notes it has.
 */
package app.api.model

data class FieldNotesCount(val fieldId: String, val notesCount: Int)
