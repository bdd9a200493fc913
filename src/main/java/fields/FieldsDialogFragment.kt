/*
 * A bottom-sheet dialog listing the account's fields with their note counts. Its two view models
 * are scoped to the activity, so both the list data and the picked field are shared with the map.
 * Two observers feed the adapter: one replaces the rows when the field collection changes, the
 * other supplies the counts. Either may arrive first, and each recomputes counts before redrawing.
 * A rename updates the row at once and queues an UpdateFieldWorker request that runs only when a
 * network is connected.
 */
package fields

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.api.model.FieldSite
import app.auth.click.DispatchClickListener
import app.auth.click.FieldListAdapter
import app.layers2.LayerViewModel
import base.BaseDialogFragment
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentFieldsListDialogBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import com.solneren.fieldscout.worker.FieldUpdateActions
import com.solneren.fieldscout.worker.UpdateFieldWorker
import notes.viewmodel.InfoClickListener
import notes.viewmodel.NotesViewModel

/**
 * The fields of the account with their note counts. A pick selects the field on the map and closes the list; in
 * edit mode a row's edit button renames the field.
 */
class FieldsDialogFragment : BaseDialogFragment() {
    /**
     * Activity-scoped, so the field set here through fieldEvents is seen by the activity and its
     * other fragments.
     */
    private val layerViewModel: LayerViewModel by activityViewModels()
    private val notesViewModel: NotesViewModel by activityViewModels()

    /**
     * Binds the view that onCreateView inflated. requireView means it can be read only after that
     * view exists.
     */
    val binding: FragmentFieldsListDialogBinding by bindingViewLifecycleAware {
        FragmentFieldsListDialogBinding.bind(requireView())
    }
    var isEditing: Boolean = false
    @JvmField var selectionPending: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fields_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset every time the view is created, so a recreated dialog starts out of edit mode.
        isEditing = false
        val adapter = FieldListAdapter().apply {
            itemClickListener = object : FieldListAdapter.ItemClickListener {
                // Publishes the picked field before dismissing; the dialog may be null if it is
                // already gone.
                override fun onItemClick(fieldSite: FieldSite) {
                    selectionPending = false
                    layerViewModel.fieldEvents.value = fieldSite
                    dialog?.dismiss()
                }
            }
            editListener = object : FieldListAdapter.EditListener {
                override fun onEdit(fieldSite: FieldSite) {
                    // The input starts with the current name, so saving without edits sends the
                    // same name.
                    val input = EditText(requireContext()).apply { setText(fieldSite.name) }
                    // Only Save calls rename. Cancel has no listener, so it just closes the dialog
                    // and changes nothing.
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.title_rename_field)
                        .setView(input)
                        .setPositiveButton(R.string.button_save) { _, _ -> rename(fieldSite, input.text.toString()) }
                        .setNegativeButton(R.string.button_cancel, null)
                        .show()
                }
            }
        }
        binding.rvFields.layoutManager = LinearLayoutManager(context)
        binding.rvFields.adapter = adapter

        // Clears and refills the rows. A resource with null data leaves the list empty, not stale.
        layerViewModel.fieldsRepository.fieldCollection.observe(viewLifecycleOwner) { resource ->
            adapter.items.clear()
            resource.data?.data?.let { adapter.items.addAll(it) }
            // Counts are re-applied after the rows change, so new rows pick up counts that arrived
            // earlier.
            adapter.updateNotesCounts()
            adapter.notifyDataSetChanged()
        }
        // Counts can arrive before or after the fields. Each path calls updateNotesCounts, so the
        // order does not matter.
        notesViewModel.notesCounts.observe(viewLifecycleOwner) { counts ->
            adapter.notesCounts = counts
            adapter.updateNotesCounts()
            adapter.notifyDataSetChanged()
        }

        // Both buttons use shared listener classes, which take kind 2 and this fragment.
        binding.buttonEdit.setOnClickListener(DispatchClickListener(2, this))
        binding.buttonClose.setOnClickListener(InfoClickListener(2, this))
    }

    /**
     * The new name shows at once; UpdateFieldWorker sends it to the server once there is a network.
     */
    private fun rename(fieldSite: FieldSite, name: String) {
        // The row's own object is changed in place, so notifyDataSetChanged shows the new name
        // without reloading.
        fieldSite.name = name
        binding.rvFields.adapter?.notifyDataSetChanged()
        // The request waits for a connected network. The input holds the action name, the id as a
        // string and the new name. Example: id 42 renamed to North gives action MODIFY, fieldId
        // "42", name North.
        val workRequest = OneTimeWorkRequest.Builder(UpdateFieldWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("sync_data")
            .setInputData(workDataOf("action" to FieldUpdateActions.MODIFY.name, "fieldId" to fieldSite.id.toString(), "name" to name))
            .build()
        // Each save enqueues its own request with no unique work name, so two quick renames queue
        // two updates.
        WorkManager.getInstance(requireContext()).enqueue(workRequest)
    }

    /**
     * Gives the dialog the bottom-sheet theme.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
