/*
 * Rx success handler that takes a fetched NoteCollection and persists its notes in a coroutine on
 * the view model's scope.
 */
package notes.viewmodel

import android.content.Context
import app.api.model.NoteCollection
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/* lambda used for syncing notes */
class SyncNotesBackendLambda(val viewModel: NotesViewModel, val context: Context) :
    (NoteCollection) -> Unit {
    override fun invoke(notes: NoteCollection) {
        viewModel.viewModelScope.launch {
            notes.data.persistNotes(viewModel, context)
        }
    }
}
