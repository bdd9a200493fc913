/*
 * Exposes the note DAO's queries for all notes and per-field note counts as LiveData, obtained
 * once at construction.
 */
package app.layers

import androidx.lifecycle.LiveData
import app.data.dao.NoteDao
import app.api.model.FieldNotesCount
import com.solneren.fieldscout.model.Note

class NoteRepository(val dao: NoteDao) {

    val notes: LiveData<List<Note>> = dao.getAll()
    val notesCounts: LiveData<List<FieldNotesCount>> = dao.countByField()
}
