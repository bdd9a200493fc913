package notes.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import app.layers.NoteRepository
import com.solneren.fieldscout.model.Note
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import timber.log.Timber

class NotesViewModel(private val repository: NoteRepository, private val apiService: ApiService) : ViewModel() {

    val notes = repository.notes

    private var fieldId: String? = null

    val fieldList = repository.records

    // notes of the field last passed to updateFieldNotes
    val notesResult = MediatorLiveData<List<Note>>()
    private val disposables = CompositeDisposable()

    /**
     * Stores the field id and starts observing that field's notes; the coroutine runs in
     * viewModelScope, so it is cancelled once the view model is cleared.
     */
    fun updateFieldNotes(fieldId: String) {
        Timber.d("updateFieldNotes fieldId = $fieldId")
        this.fieldId = fieldId
        viewModelScope.launch {
            val result = repository.dao.notesForField(fieldId)
            // The DAO result is a LiveData, so it is bridged through the mediator and each
            // emission is copied into notesResult.
            notesResult.addSource(result) { r ->
                notesResult.value = r
            }
        }
    }

    override fun onCleared() {
        // Disposes the subscriptions held here while keeping the container usable.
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
}
