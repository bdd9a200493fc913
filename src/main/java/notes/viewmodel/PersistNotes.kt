package notes.viewmodel

import android.content.Context
import android.net.Uri
import com.solneren.fieldscout.model.Note
import java.io.File

/**
 * Stores the notes from the server in place of the local rows (the DAO replaces on conflict). A note
 * whose photo this device already holds as a file keeps that file instead of the server's link.
 */
suspend fun List<Note>.persistNotes(viewModel: NotesViewModel, context: Context) {
    for (note in this) {
        // A note with no local row, or whose local row has no image, keeps the server's value as
        // is.
        val stored = viewModel.repository.dao.getById(note.id)?.image ?: continue
        // The local file wins only if the server also has an image and the stored path still
        // exists; a path Uri can't read skips the note.
        if (note.image != null && File(Uri.parse(stored).path ?: continue).exists()) note.image = stored
    }
    // This runs after the loop, so the rows written carry the images swapped in above.
    viewModel.repository.dao.insertAll(this)
}
