/*
 * Wraps a mutable ArrayList of Note objects under one data field.
 */
package app.api.model

import com.solneren.fieldscout.model.Note

data class NoteCollection(val data: ArrayList<Note>)
