/*
 * Lets the user create a field note or edit an existing one, with a title, a description and an
 * optional photo, then stores it through the view model and schedules a background sync. onCreate
 * reads the field id, coordinates and optional note from the launching intent, which IntentBuilder
 * builds, looks up the field site and fills the form; a non-null note switches saving into edit
 * mode. Photo state lives in imageUri and hasImage, which the picker callback, the preview, the
 * full view and the remove dialog all share. Saving, and removing a photo from an existing note,
 * end in enqueueSync, which packs the note into WorkManager input data for NotesWorker to run once
 * a network is connected.
 */
package com.solneren.fieldscout.ui.notes

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.solneren.fieldscout.R
import com.solneren.fieldscout.model.Note
import com.solneren.fieldscout.worker.NoteActions
import com.solneren.fieldscout.worker.NotesWorker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.model.LatLng
import com.solneren.fieldscout.databinding.ActivityNoteEditBinding
import app.api.model.FieldSite
import dagger.android.AndroidInjection
import extensions.transparentBars
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import logging.Logger
import app.layers.FieldRepository
import lv.chi.photopicker.PhotoPickerFragment
import notes.viewmodel.NotesViewModel
import org.threeten.bp.format.DateTimeFormatter

class NoteEditActivity : AppCompatActivity(),
    PhotoPickerFragment.Callback,
    View.OnClickListener {
    /**
     * The object that enqueues sync requests, created on first use.
     */
    private val workManager by lazy {
        WorkManager.getInstance(this)
    }

    /**
     * Formats a note's creation time as short weekday, day, full month name, four-digit year, a
     * bullet, then 24-hour time whose hour has no leading zero; it is used only when an existing
     * note is shown.
     */
    private val dateFormatter =
        DateTimeFormatter.ofPattern("E d MMMM yyyy \u2022 H:mm", Locale.getDefault())
    private lateinit var binding: ActivityNoteEditBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var notesViewModel: NotesViewModel

    @Inject
    lateinit var fieldsRepository: FieldRepository
    /**
     * Stays null when the repository has no site for the intent's field id; onCreate then finishes
     * the activity.
     */
    private var fieldSite: FieldSite? = null
    private lateinit var latLng: LatLng
    /**
     * Non-null only when an existing note was passed in; it decides between insert with CREATE and
     * update with UPDATE on save.
     */
    private var note: Note? = null
    private var imageUri: Uri? = null
    /**
     * Decides what the photo button does: open the full view when true, otherwise open the picker.
     * Only the remove dialog sets it back to false.
     */
    private var hasImage: Boolean = false


    /**
     * The picker is configured for a single selection, so only the first Uri is kept and
     * previewed.
     */
    override fun onImagesPicked(photos: ArrayList<Uri>) {
        imageUri = photos.firstOrNull()
        hasImage = true
        Logger.log("imageUri = $imageUri")
        Logger.log("imageUri.authority = ${imageUri?.authority}")
        showImagePreview(photos.firstOrNull())
    }

    /**
     * Dispatches the five buttons that onCreate registers with this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_save -> {
                // Repeats the rule the text watchers apply to the save button: both fields must be
                // non-empty or nothing is saved.
                if (binding.editTitle.text.toString().isNotEmpty()
                    && binding.editDescription.text.toString().isNotEmpty()
                ) {
                    val isEditing = note != null
                    if (!isEditing) {
                        // fieldId comes from the looked-up site, so this path depends on onCreate
                        // having found one.
                        val newNote = Note(
                            fieldId = fieldSite!!.id.toString(),
                            title = binding.editTitle.text.toString(),
                            description = binding.editDescription.text.toString(),
                            lat = latLng.latitude,
                            lng = latLng.longitude,
                        )
                        // The image is attached before insert and enqueueSync, because enqueueSync
                        // reads note.image for the worker's payload.
                        imageUri?.let {
                            newNote.updateImage(context = this, srcImage = it)
                        }
                        notesViewModel.insert(newNote)
                        enqueueSync(newNote, NoteActions.CREATE)
                    } else {
                        // Edits the note parsed from the intent in place. A null imageUri is
                        // passed through to updateImage as well.
                        note?.apply {
                            title = binding.editTitle.text.toString()
                            description = binding.editDescription.text.toString()
                            updateImage(this@NoteEditActivity, imageUri)
                            notesViewModel.updateNote(note!!)
                            enqueueSync(note!!, NoteActions.UPDATE)
                        }
                    }

                    // Closes the screen after either path. When validation fails, the activity
                    // stays open.
                    finish()
                }
            }

            R.id.button_cancel -> {
                finish()
            }

            R.id.button_photo -> {
                // Caching is turned off so each load reads the current content at the Uri rather
                // than a cached copy.
                if (hasImage) {
                    Glide.with(this)
                        .load(imageUri)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(binding.photoView)
                    binding.photoView.visibility = View.VISIBLE
                    binding.buttonClosePhotoView.visibility = View.VISIBLE
                    binding.buttonClosePhotoView.isEnabled = true
                } else {
                    val dialog = PhotoPickerFragment()
                    // The picker allows one photo and also allows the camera.
                    dialog.arguments = bundleOf(
                        "KEY_MULTIPLE" to false,
                        "KEY_ALLOW_CAMERA" to true,
                        "KEY_MAX_SELECTION" to 1,

                        "KEY_THEME" to R.style.ChiliPhotoPicker_Light
                    )
                    dialog.show(supportFragmentManager, "picker")
                }
            }

            R.id.button_close_photo_view -> {
                binding.photoView.visibility = View.GONE
                binding.buttonClosePhotoView.visibility = View.GONE
                binding.buttonClosePhotoView.isEnabled = false
            }

            // Asks for confirmation first. For an existing note, confirming clears the image, then
            // stores and syncs the note at once without waiting for Save. For a new note, only the
            // local photo state is reset.
            R.id.button_remove_photo -> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.title_delete_photo)
                builder.setMessage(R.string.text_delete_photo)
                builder.setPositiveButton(R.string.button_delete) { _, _ ->
                    note?.updateImage(this@NoteEditActivity, null)
                    imageUri = null
                    hasImage = false
                    if (note != null) {
                        notesViewModel.updateNote(note!!)
                        enqueueSync(note!!, NoteActions.UPDATE)
                    }
                    binding.photoView.visibility = View.GONE
                    binding.buttonRemovePhoto.visibility = View.GONE
                    binding.buttonRemovePhoto.isEnabled = false
                    // Clears the preview that showImagePreview loaded into the photo button.
                    Glide.with(this).clear(binding.buttonPhoto)
                    binding.labelAddPhoto.visibility = View.VISIBLE
                }
                builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
                    dialog.cancel()
                }
                builder.show()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before anything uses
        // them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        binding =
            ActivityNoteEditBinding.inflate(layoutInflater) // Activity's binding, Activity's layout file
        setContentView(binding.root)
        window.transparentBars()

        notesViewModel =
            ViewModelProvider(this, viewModelFactory)[NotesViewModel::class.java]

        // UUID.fromString throws when the extra is missing or is not a valid UUID string.
        val fieldId =
            UUID.fromString(intent.getStringExtra(IntentBuilder.INTENT_EXTRA_FIELD_ID))

        fieldSite = fieldsRepository.findField(fieldId)
        // The coordinates extra is required; the non-null assertion throws when it is absent.
        latLng = intent.getParcelableExtra(IntentBuilder.INTENT_EXTRA_LAT_LNG)!!
        note = intent.getParcelableExtra(IntentBuilder.INTENT_EXTRA_NOTE)

        // An existing note's image starts in the same state a fresh pick would produce.
        note?.imageUri()?.let {
            Logger.log("image uri = $it")
            hasImage = true
            imageUri = it
            showImagePreview(it)
        }

        // finish() only schedules closing, so the rest of onCreate still runs; the summary text
        // below therefore reads fieldSite with a safe call.
        if (fieldSite == null) {
            finish()
        }

        // Each watcher checks its own field plus the other one, so the save button is enabled only
        // while both are non-empty.
        binding.editTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.buttonSave.isEnabled =
                    s.toString().isNotEmpty() && binding.editDescription.text.toString()
                        .isNotEmpty()
            }
        })

        binding.editDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.buttonSave.isEnabled =
                    s.toString().isNotEmpty() && binding.editTitle.text.toString()
                        .isNotEmpty()
            }
        })

        // Loading the texts with setText fires the watchers above, which enables save when both
        // stored texts are non-empty.
        if (note != null) {
            binding.editTitle.setText(note!!.title)
            binding.editDescription.setText(note!!.description)
            binding.textNoteDatetime.text =
                dateFormatter.format(note!!.createdAtLocalDateTime())
        }

        // Shows the site name and coordinates rounded to six decimals, for example a latitude of
        // 52.12345678 becomes 52.123457; the default locale may use a comma as the decimal
        // separator.
        binding.textFieldNameAndCoordinates.text = String.format(
            Locale.getDefault(),
            "%s  \u2022 %.6f, %.6f",
            fieldSite?.name,
            latLng.latitude,
            latLng.longitude
        )
        // Clips the preview image to the button's outline shape.
        binding.buttonPhoto.clipToOutline = true
        binding.buttonPhoto.setOnClickListener(this)
        binding.buttonClosePhotoView.setOnClickListener(this)
        binding.buttonRemovePhoto.setOnClickListener(this)
        binding.buttonCancel.setOnClickListener(this)
        binding.buttonSave.setOnClickListener(this)

    }

    override fun onPause() {
        // Hides the soft keyboard before the activity pauses.
        WindowCompat.getInsetsController(window, window.decorView)?.hide(WindowInsetsCompat.Type.ime())
        super.onPause()

    }

    /**
     * Puts a center-cropped preview on the photo button, hides the add-photo label and shows the
     * remove button. Caching is off, as in the full view.
     */
    private fun showImagePreview(uri: Uri?) {
        Glide.with(this).load(uri)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerCrop().into(binding.buttonPhoto)

        binding.labelAddPhoto.visibility = View.INVISIBLE
        binding.buttonRemovePhoto.visibility = View.VISIBLE
    }

    /**
     * Callers launch the editor through this object, so the extra keys match what onCreate reads;
     * passing a null note opens the editor for a new note.
     */
    object IntentBuilder {
        fun createIntent(
            context: Context,
            fieldId: String,
            latLng: LatLng,
            note: Note?
        ): Intent {
            val intent = Intent(context, NoteEditActivity::class.java)
            intent.putExtra(INTENT_EXTRA_FIELD_ID, fieldId)
            intent.putExtra(INTENT_EXTRA_LAT_LNG, latLng)
            intent.putExtra(INTENT_EXTRA_NOTE, note)
            return intent
        }

        const val INTENT_EXTRA_FIELD_ID = "intent_extra_field_id"
        const val INTENT_EXTRA_LAT_LNG = "intent_extra_lat_lng"
        const val INTENT_EXTRA_NOTE = "intent_extra_note"
    }

    /**
     * Builds one one-time request per call. It runs only with a connected network and starts at
     * least one second after enqueueing.
     */
    private fun enqueueSync(note: Note, action: NoteActions) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) // Requires network connection
            .build()

        // Every action carries its name, the field id and the note id.
        val inputData = hashMapOf<String, Any?>(
            // the worker reads the action's name
            "action" to action.name,
            "fieldId" to note.fieldId,
            "noteId" to note.id,

            )

        // CREATE and UPDATE add the full note fields on top of the action, fieldId and noteId.
        when (action) {
            // DELETE sends only these identifiers.
            NoteActions.DELETE -> {}
            NoteActions.CREATE, NoteActions.UPDATE -> inputData.apply {
                put("title", note.title)
                put("description", note.description)
                put("latitude", note.lat)
                put("longitude", note.lng)
                put("imageUri", note.image)
            }
        }


        // The tag groups these requests under one name in WorkManager.
        val workRequest = OneTimeWorkRequest.Builder(NotesWorker::class.java)
            .setConstraints(constraints)
            .addTag("sync_data")
            .setInputData(Data.Builder().putAll(inputData).build())
            .setInitialDelay(1L, TimeUnit.SECONDS)
            .build()

        // Plain enqueue adds a separate request on every call, so repeated saves queue several
        // workers.
        workManager.enqueue(workRequest)
    }

}
