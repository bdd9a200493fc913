/*
 * Lets the user create or edit a note tied to a field and a map position. onViewCreated reads
 * fieldId, latLng and an optional note from the navigation arguments, looks up the field in the
 * activity-shared FieldsViewModel and fills the form. A null note means create mode and a non-null
 * one means edit mode. imageUri and hasImage hold the attached photo, which comes either from the
 * note or from g. On save, onClick writes the note through NoteViewModel, queues a NotesWorker job
 * through enqueueSync, then calls k on the navigator.
 */
package com.solneren.fieldscout.ui.notes

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentNotesEditBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import com.solneren.fieldscout.extension.navController
import com.solneren.fieldscout.model.Note
import com.solneren.fieldscout.worker.NotesWorker
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng

import fielddata.Field
import fields.FieldsViewModel
import ic.a_2
import noteedit.DeletePhotoClickListener
import noteedit.DismissClickListener
import noteedit.NoteEditFragmentArgs
import notes.NoteViewModel

import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

class NoteEditFragment : Fragment(R.layout.fragment_notes_edit), a_2.a_3, View.OnClickListener {

    /**
     * Binds to the already inflated layout through requireView(), so it is usable only while the
     * fragment has a view.
     */
    private val binding by bindingViewLifecycleAware { FragmentNotesEditBinding.bind(requireView()) }

    /**
     * Resolved once on first use; if there is no activity at that moment it stays null, and every
     * later k call is skipped.
     */
    private val navigatorProvider by lazy { activity?.let { navController(it) } }
    /**
     * Null when there was no context in onCreate; enqueueSync then queues nothing.
     */
    private var workManager: WorkManager? = null

    private val fieldsViewModel by activityViewModels<FieldsViewModel>()
    private val noteViewModel by activityViewModels<NoteViewModel>()

    private lateinit var latLng: LatLng
    private var field: Field? = null
    /**
     * Null means a new note is being created; otherwise this instance is edited in place and
     * passed to updateNote.
     */
    private var note: Note? = null
    private var imageUri: Uri? = null
    /**
     * Set to true together with imageUri; onClick uses it to choose between viewing the photo and
     * opening the picker.
     */
    private var hasImage: Boolean = false

    /**
     * The pattern puts the weekday, day, full month name and year, then a bullet and the hour and
     * minute, in the device's default locale.
     */
    private val dateFormatter: dd.b_2 = dd.c_2().g("E d MMMM yyyy • H:mm").r(Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            workManager = WorkManager.getInstance(it)
        }
    }

    override fun onPause() {
        super.onPause()

        // Hides the soft keyboard using the view's window token, so it does not stay open after
        // the user leaves this screen.
        view?.let { v ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // UUID.fromString throws IllegalArgumentException if the fieldId argument is not a
            // valid UUID string.
            val fieldId = UUID.fromString(NoteEditFragmentArgs.fromBundle(it).fieldId)
            val resource = fieldsViewModel.fields.d()
            // Matches the field by id among the currently loaded fields; this gives null when
            // nothing is loaded or no id matches.
            field = resource?.data?.data?.firstOrNull { field -> field.id == fieldId }

            latLng = NoteEditFragmentArgs.fromBundle(it).latLng
            note = NoteEditFragmentArgs.fromBundle(it).note

            // An existing note's photo is shown right away and marked as attached, so the photo
            // button opens the full view instead of the picker.
            note?.let { n ->
                n.imageUri()?.let { imageUri ->
                    ld.a_2.a.b("image uri = $imageUri")
                    hasImage = true
                    this.imageUri = imageUri

                    loadImage(imageUri)
                }
            }
        }

        if (field == null) {
            navigatorProvider?.k()
        }

        // These watchers are added before the note's text is set, so the setText calls below also
        // update the save button's enabled state.
        binding.editTitle.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each watcher checks its own text and the other field. For example, title "A"
                // with an empty description leaves save disabled.
                binding.buttonSave.isEnabled = s.toString().isNotEmpty() && binding.editDescription.text.toString().isNotEmpty()
            }

        })

        binding.editDescription.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.buttonSave.isEnabled = s.toString().isNotEmpty() && binding.editTitle.text.toString().isNotEmpty()
            }

        })

        // Only in edit mode: fills the form and shows the note's creation time using
        // dateFormatter.
        note?.let { n ->
            binding.editTitle.setText(n.title)
            binding.editDescription.setText(n.description)

            val dateTime = n.createdAtLocalDateTime()
            binding.textNoteDatetime.text = dateFormatter.b(dateTime)
        }

        // Example: name "North", latitude 52.1, longitude 4.25 gives "North  • 52.100000,
        // 4.250000". A null name prints "null", and locales with a comma decimal separator print
        // "52,100000".
        binding.textFieldNameAndCoordinates.text = String.format(Locale.getDefault(), "%s  • %.6f, %.6f", field?.name, latLng.latitude, latLng.longitude)

        // Clips the loaded photo to the button's outline shape.
        binding.buttonPhoto.clipToOutline = true

        binding.buttonPhoto.setOnClickListener(this)
        binding.buttonRemovePhoto.setOnClickListener(this)
        binding.buttonClosePhotoView.setOnClickListener(this)
        binding.buttonCancel.setOnClickListener(this)
        binding.buttonSave.setOnClickListener(this)
    }

    override fun g(uris: ArrayList<Uri>) {
        // first() throws NoSuchElementException on an empty list, so at least one uri is required.
        // Only the first uri is kept.
        imageUri = uris.first()
        hasImage = true

        ld.a_2.a.b("imageUri = $imageUri")
        ld.a_2.a.b("imageUri.authority = ${imageUri?.authority}")

        loadImage(uris.first())
    }

    /**
     * Builds a one-time NotesWorker request that runs only on a connected network and carries the
     * note data as input.
     */
    private fun enqueueSync(note: Note, action: ActionEnum) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Every action sends action, fieldId and noteId. Only CREATE and UPDATE add the content
        // fields; any other action goes through the else branch and sends ids only.
        val mapData = mutableMapOf<String, Any?>()
        mapData["action"] = action.name
        mapData["fieldId"] = note.fieldId
        mapData["noteId"] = note.id

        when(action) {
            ActionEnum.CREATE,
            ActionEnum.UPDATE -> {
                mapData["title"] = note.title
                mapData["description"] = note.description
                mapData["latitude"] = note.lat
                mapData["longitude"] = note.lng
                mapData["imageUri"] = note.image
            }
            else -> {}
        }

        // The "sync_data" tag lets WorkManager query or cancel these jobs as a group.
        val syncWork = OneTimeWorkRequest.Builder(NotesWorker::class.java)
            .setConstraints(constraints)
            .apply {
                addTag("sync_data")
            }
            .setInputData(workDataOf(*mapData.toList().toTypedArray()))
            .b(TimeUnit.SECONDS)
            .build()

        workManager?.enqueue(listOf(syncWork))
    }

    /**
     * Shows the photo inside the photo button. INVISIBLE keeps the add-photo label's layout space,
     * so the button's size does not change.
     */
    private fun loadImage(uri: Uri) {
        Glide.with(this).load(uri).f(e4.l_2.a).r().u(l4.l_2.c, l4.i_2()).into(binding.buttonPhoto)

        binding.labelAddPhoto.visibility = View.INVISIBLE
        binding.buttonRemovePhoto.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.button_photo -> {
                // With a photo attached, opens it in the full-size photoView with its close
                // button. Otherwise it shows a_2 configured for a single selection with camera
                // allowed.
                if (hasImage) {
                    val imgUri = imageUri
                    Glide.with(this).load(imgUri).f(e4.l_2.a).r().into(binding.photoView)

                    binding.photoView.visibility = View.VISIBLE
                    binding.buttonClosePhotoView.visibility = View.VISIBLE
                    binding.buttonClosePhotoView.isEnabled = true
                } else {
                    val picker = a_2()
                    picker.arguments = bundleOf(
                        "KEY_MULTIPLE" to false,
                        "KEY_ALLOW_CAMERA" to true,
                        "KEY_MAX_SELECTION" to 1,
                        "KEY_THEME" to R.style.ChiliPhotoPicker_Light,
                    )
                    picker.show(parentFragmentManager, "picker")
                }
            }
            // Hides the full-size view and disables its close button until the next time a photo
            // is opened.
            R.id.button_close_photo_view -> {
                binding.photoView.visibility = View.GONE
                binding.buttonClosePhotoView.visibility = View.GONE
                binding.buttonClosePhotoView.isEnabled = false
            }
            // Asks for confirmation; what the delete choice does is left to
            // DeletePhotoClickListener, which gets this fragment.
            R.id.button_remove_photo -> {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.title_delete_photo)
                builder.setMessage(R.string.text_delete_photo)
                builder.setPositiveButton(R.string.button_delete, DeletePhotoClickListener(this))
                builder.setNegativeButton(R.string.button_cancel, DismissClickListener())
                builder.show()
            }
            R.id.button_save -> {
                // Repeats the enabled-state rule, so an empty title or description saves nothing
                // and does not call k.
                if (binding.editTitle.text.toString().isNotEmpty() && binding.editDescription.text.toString().isNotEmpty()) {
                    // Create path: builds a new Note from the form and the argument coordinates.
                    // field!! throws if no field was resolved in onViewCreated.
                    if (note == null) {
                        val noteTitle = binding.editTitle.text.toString()
                        val noteDescription = binding.editDescription.text.toString()
                        val note = Note(fieldId = field!!.id.toString(), title = noteTitle, description = noteDescription, lat = latLng.latitude, lng = latLng.longitude)

                        // A new note gets an image only when one was picked; in edit mode
                        // updateImage is called even when imageUri is null.
                        imageUri?.let {
                            note.updateImage(requireContext(), it)
                        }

                        noteViewModel.createNote(note)

                        enqueueSync(note, ActionEnum.CREATE)
                    } else {
                        // Edit path: changes the loaded note in place, then persists it and queues
                        // an UPDATE sync.
                        note?.let {
                            it.title = binding.editTitle.text.toString()
                            it.description = binding.editDescription.text.toString()

                            it.updateImage(requireContext(), imageUri)

                            noteViewModel.updateNote(it)

                            enqueueSync(it, ActionEnum.UPDATE)
                        }
                    }

                    // Called only after a successful save; it comes after the view model call and
                    // the enqueue.
                    navigatorProvider?.k()
                }
            }
            // Cancel discards the unsaved edits and only calls k; it does not write or sync
            // anything.
            R.id.button_cancel -> {
                navigatorProvider?.k()
            }
        }
    }
}
