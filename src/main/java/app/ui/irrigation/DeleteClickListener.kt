package app.ui.irrigation

import android.content.DialogInterface
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.api.model.Irrigation
import com.solneren.fieldscout.worker.IrrigationActions
import com.solneren.fieldscout.worker.IrrigationWorker

/**
 * Positive button of a delete confirmation: [kind] selects what [item] is and which list [fragment]
 * it was shown from (0: an irrigation of IrrigationListDialogFragment).
 */
class DeleteClickListener(private val fragment: Any, private val item: Any, private val kind: Int = 0) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val f = fragment as IrrigationListDialogFragment
                val irrigation = item as Irrigation
                // Deleted locally at once; the server hears of it when the network allows.
                f.irrigationViewModel.delete(irrigation)
                val data = Data.Builder()
                    .putString("action", IrrigationActions.DELETE.name)
                    .putString("fieldId", irrigation.fieldId)
                    .putString("irrigationId", irrigation.id)
                    .build()
                val request = OneTimeWorkRequest.Builder(IrrigationWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag("sync_data")
                    .setInputData(data)
                    .build()
                f.helper?.enqueue(request)
            }
        }
    }
}
