/*
 * Shows a bottom-sheet dialog that lists notes from the activity-scoped notes view model and fills
 * in each note's field name from the layer view model. Each change to the notes switches the
 * dialog between an empty state and the list. Choosing a note opens the edit screen and dismisses
 * the dialog, and deleting a note asks for confirmation first. All view setup happens in
 * onViewCreated, because the binding needs an existing view.
 */
package com.solneren.fieldscout.ui.notes

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.click.NotesAdapter
import app.layers2.LayerViewModel
import base.BaseDialogFragment
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentNotesListDialogBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import notes.viewmodel.InfoClickListener
import notes.viewmodel.NotesViewModel
import listeners.EmailClickListener
import app.ui.irrigation.DeleteClickListener
import logging.Logger
import androidx.work.WorkManager
import java.util.UUID

class NotesDialogFragment : BaseDialogFragment() {
    /**
     * Scoped to the hosting activity, so the notes outlive this dialog.
     */
    val notesViewModel: NotesViewModel by activityViewModels()
    private val fieldViewModel: LayerViewModel by activityViewModels()
    /**
     * Binds to the view inflated in onCreateView; because requireView throws when there is no
     * view, the binding can't be read before that.
     */
    val binding: FragmentNotesListDialogBinding by bindingViewLifecycleAware {
        FragmentNotesListDialogBinding.bind(requireView())
    }
    var workManager: WorkManager? = null
    var selectionPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The work manager stays null if the fragment has no context yet when it is created.
        context?.let {
            workManager = WorkManager.getInstance(it);
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notes_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvNotes.layoutManager = LinearLayoutManager(context)
        // The observer below casts this adapter back to NotesAdapter, so the two must stay in
        // step.
        binding.rvNotes.adapter = NotesAdapter().apply {
            // A null note only clears the pending flag and closes the dialog without opening the
            // editor.
            selectionListener = NotesAdapter.OnNoteSelectedListener { note ->
                selectionPending = false
                if (note != null) {
                    startActivity(
                        NoteEditActivity.IntentBuilder.createIntent(
                            requireContext(),
                            note.fieldId,
                            note.location,
                            note
                        )
                    )
                }
                // Runs for null and non-null selections alike.
                dialog?.dismiss()
            }

            deleteListener = NotesAdapter.OnNoteDeleteListener { note ->
                Logger.log("clicked on field " + note.id)
                // The note is deleted only through the confirmation's positive button, which hands
                // it to DeleteClickListener.
                val alert = AlertDialog.Builder(
                    context
                )
                alert.setTitle(R.string.title_delete_note)
                alert.setMessage(R.string.text_delete_note)
                alert.setPositiveButton(
                    R.string.button_delete,
                    DeleteClickListener(this@NotesDialogFragment, note, 1)
                )
                alert.setNegativeButton(
                    R.string.button_cancel,
                ) { d, _ -> d.dismiss() }

                alert.show()
            }

        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed and the binding
        // is not touched afterwards.
        notesViewModel.notes.observe(viewLifecycleOwner) { notes ->
            if (notes == null || notes.isEmpty()) {
                binding.buttonEdit.visibility = View.INVISIBLE
                binding.groupEmptyNotes.visibility = View.VISIBLE
                binding.rvNotes.visibility = View.GONE
                binding.textNotesInstructions.visibility = View.GONE
            } else {
                // Sets fieldName in place on the observed note objects, and a note whose field
                // isn't found keeps its current name. A malformed fieldId makes UUID.fromString
                // throw.
                notes.forEach {
                    fieldViewModel.findFieldById(UUID.fromString(it.fieldId))?.let { field ->  
                        it.fieldName = field.name
                    }
                }
                // Replaces the adapter's whole list and redraws every row.
                val adapter = binding.rvNotes.adapter as NotesAdapter
                adapter.notes.clear()
                adapter.notes.addAll(notes)
                adapter.notifyDataSetChanged()

                binding.buttonEdit.visibility = View.VISIBLE
                binding.groupEmptyNotes.visibility = View.GONE
                binding.rvNotes.visibility = View.VISIBLE
                binding.textNotesInstructions.visibility = View.VISIBLE
            }
        }


        binding.buttonClose.setOnClickListener(InfoClickListener(5, this));


        binding.buttonEdit.setOnClickListener(EmailClickListener(5, this));
    }

    /**
     * Displays this dialog with the bottom-sheet style.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
