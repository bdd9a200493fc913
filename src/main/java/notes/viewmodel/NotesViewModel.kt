/*
 * Gives a notes screen its data and passes insert, update and deleteAll to the repository's DAO
 * inside viewModelScope coroutines. updateFieldNotes swaps which DAO query feeds notesResult, so
 * observers of that single LiveData follow the latest field. syncNotesWithBackend builds an Rx
 * chain that fetches notes on the io scheduler, stamps them through SyncNotesTimestampLambda and
 * hands them to SyncNotesBackendLambda. Its subscription is held in disposables and cleared in
 * onCleared.
 */
package notes.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import app.layers.NoteRepository
import com.solneren.fieldscout.model.Note
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import timber.log.Timber

class NotesViewModel(val repository: NoteRepository, private val apiService: ApiService) : ViewModel() {

    val notes = repository.notes

    private var fieldId: String? = null

    val notesCounts = repository.notesCounts

    // notes of the field last passed to updateFieldNotes
    val notesResult = MediatorLiveData<List<Note>>()
    private var notesSource: LiveData<List<Note>>? = null
    private val disposables = CompositeDisposable()

    fun updateFieldNotes(fieldId: String) {
        Timber.d("updateFieldNotes fieldId = $fieldId")
        this.fieldId = fieldId
        viewModelScope.launch {
            val result = repository.dao.getByField(fieldId)
            // Detach the previous query first, or notesResult would keep getting rows from an
            // earlier field as well.
            notesSource?.let { notesResult.removeSource(it) }
            notesSource = result
            notesResult.addSource(result) { r ->
                notesResult.value = r
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun deleteAll() {
        viewModelScope.launch {
            repository.dao.deleteAll()
        }
    }

    fun insert(note: Note) {
        viewModelScope.launch {
            repository.dao.insert(note)
        }
    }

    fun updateNote(note: Note) {
        viewModelScope.launch {
            repository.dao.update(note)
        }
    }

    fun delete(note: Note) {
        viewModelScope.launch {
            deleteNote(this@NotesViewModel, note)
        }
    }

    /**
     * Pulls every note from the server, stamps the sync time and stores them; a failure is ignored.
     */
    fun syncNotesWithBackend(context: Context) {
        // The time is read once, when the chain is built, so every note in one sync gets the same
        // syncedAt. Errors go to IgnoreErrorLambda, so a failed fetch stores nothing.
        disposables.add(
            apiService.fetchNotes(ApiService.tokenProvider?.getToken() ?: "")
                .subscribeOn(Schedulers.io())
                .map(SyncNotesTimestampLambda(System.currentTimeMillis()))
                .subscribe(SyncNotesBackendLambda(this, context), IgnoreErrorLambda)
        )
    }
}
