/*
 * Deletes one note through the notes view model repository's DAO.
 */
package notes.viewmodel

import com.solneren.fieldscout.model.Note

suspend fun deleteNote(viewModel: NotesViewModel, note: Note) {
    viewModel.repository.dao.delete(note)
}
