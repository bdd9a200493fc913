/*
 * Rx map step that logs how many notes arrived and writes one fixed timestamp into syncedAt of
 * every note in a NoteCollection.
 */
package notes.viewmodel

import app.api.model.NoteCollection
import com.solneren.fieldscout.model.Note
import timber.log.Timber

/* lambda used to set timestamp for synced notes */
class SyncNotesTimestampLambda(val timestamp: Long) : (NoteCollection) -> NoteCollection {
    override fun invoke(notes: NoteCollection): NoteCollection {
        Timber.i("syncNotesWithBackend ${notes.data.size} notes")
        val itr: MutableListIterator<Note> = notes.data.listIterator()
        while (itr.hasNext()) {
            val note = itr.next()
            note.syncedAt = timestamp
            itr.set(note)
        }
        // The notes were changed in place, so the same collection is returned.
        return notes
    }
}
