/*
 * Handles the confirm tap of a delete dialog. It removes the item through the list's view model,
 * then queues a one-shot WorkManager job that carries the action and ids, runs only with a
 * network, and is tagged sync_data. The which argument is ignored, and any kind other than 0 or 1
 * does nothing.
 */
package app.ui.irrigation

import android.content.DialogInterface
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.api.model.Irrigation
import com.solneren.fieldscout.model.Note
import com.solneren.fieldscout.ui.notes.NotesDialogFragment
import com.solneren.fieldscout.worker.IrrigationActions
import com.solneren.fieldscout.worker.IrrigationWorker
import com.solneren.fieldscout.worker.NoteActions
import com.solneren.fieldscout.worker.NotesWorker

/**
 * Positive button of a delete confirmation: [kind] selects what [item] is and which list [fragment]
 * it was shown from (0: an irrigation of IrrigationListDialogFragment; 1: a note of NotesDialogFragment).
 */
class DeleteClickListener(private val fragment: Any, private val item: Any, private val kind: Int = 0) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // If fragment or item does not match the kind, this cast throws ClassCastException
                // before anything is deleted.
                val irrigationList = fragment as IrrigationListDialogFragment
                val irrigation = item as Irrigation
                // Deleted locally at once; the server hears of it when the network allows.
                irrigationList.irrigationViewModel.delete(irrigation)
                // The worker receives only strings: the action name DELETE, the field id and the
                // irrigation id.
                val data = Data.Builder()
                    .putString("action", IrrigationActions.DELETE.name)
                    .putString("fieldId", irrigation.fieldId)
                    .putString("irrigationId", irrigation.id)
                    .build()
                // The CONNECTED constraint holds the job until a network is available. The
                // sync_data tag lets all such jobs be observed or cancelled together.
                val request = OneTimeWorkRequest.Builder(IrrigationWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag("sync_data")
                    .setInputData(data)
                    .build()
                // When workManager is null, the local delete still stands but no server job is
                // queued.
                irrigationList.workManager?.enqueue(request)
            }
            1 -> {
                val notesDialog = fragment as NotesDialogFragment
                val note = item as Note
                notesDialog.notesViewModel.delete(note)
                // This builds the same input shape as the irrigation branch, with noteId in place
                // of irrigationId.
                val data = Data.Builder()
                    .putString("action", NoteActions.DELETE.name)
                    .putString("fieldId", note.fieldId)
                    .putString("noteId", note.id)
                    .build()
                // The request is built exactly as above, except that NotesWorker runs it.
                val request = OneTimeWorkRequest.Builder(NotesWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag("sync_data")
                    .setInputData(data)
                    .build()
                notesDialog.workManager?.enqueue(request)
            }
        }
    }
}
