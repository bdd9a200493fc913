/*
 * Lets the user create an irrigation record for a field or edit an existing one, choosing a date
 * and an integer amount, then saves it and schedules a background sync. onCreate wires up the
 * views, reads the field id and an optional irrigation from the intent, and fills the form. The
 * irrigatedAt field holds the chosen date: it is set from the existing record, changed by the date
 * picker, and read on save. Pressing save inserts or updates through the view model, then enqueues
 * a network-bound work request that carries the same values.
 */
package com.solneren.fieldscout.ui.irrigation

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.viewbinding.ViewBindings
import com.solneren.fieldscout.R
import com.solneren.fieldscout.worker.IrrigationActions
import com.solneren.fieldscout.worker.IrrigationWorker
import com.solneren.fieldscout.databinding.ActivityIrrigationEditBinding
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import dagger.android.AndroidInjection
import logging.Logger
import app.api.model.FieldSite
import app.api.model.Irrigation
import app.layers.FieldRepository
import extensions.transparentBars
import notes.viewmodel.FieldListViewModel
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

class IrrigationEditActivity : AppCompatActivity(), View.OnClickListener,
    DatePickerDialog.OnDateSetListener {

    /**
     * Aliases for the two IrrigationActions values passed to enqueueSync: CREATE for a new record,
     * UPDATE for an edited one.
     */
    companion object {
        private val ACTION_CREATE = IrrigationActions.CREATE
        private val ACTION_UPDATE = IrrigationActions.UPDATE
    }

    lateinit var binding: ActivityIrrigationEditBinding
    /**
     * The injected fields are filled by AndroidInjection.inject at the start of onCreate, so they
     * are ready before the ViewModel lookup and repository query below.
     */
    @javax.inject.Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @javax.inject.Inject
    lateinit var fieldsRepository: FieldRepository
    lateinit var irrigationViewModel: FieldListViewModel
    /**
     * Renders dates as the day without padding, the full month name and a four-digit year, using
     * the device's default locale.
     */
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault())
    /**
     * Starts as today's date for a new record and is replaced by the existing record's date in
     * edit mode.
     */
    var irrigatedAt: LocalDate = LocalDate.now()
    var datePickerDialog: DatePickerDialog? = null
    var irrigation: Irrigation? = null
    var field: FieldSite? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val view: View = layoutInflater.inflate(R.layout.activity_irrigation_edit, null, false)
        val cancelId: Int = R.id.button_cancel
        // Each required view is looked up by id, and a missing one fails at once with its resource
        // name. The two label views further down are checked this way but are not kept.
        val cancelButton: Button = ViewBindings.findChildViewById(view, cancelId) as Button? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(cancelId))
        val saveId: Int = R.id.button_save
        val saveButton: Button = ViewBindings.findChildViewById(view, saveId) as Button? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(saveId))
        val irrigatedAtId: Int = R.id.edit_irrigated_at
        val irrigatedAtEdit: EditText = ViewBindings.findChildViewById(view, irrigatedAtId) as EditText? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(irrigatedAtId))
        val amountId: Int = R.id.edit_irrigation_amount
        val amountEdit: EditText = ViewBindings.findChildViewById(view, amountId) as EditText? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(amountId))
        val labelAmountId: Int = R.id.label_amount
        ViewBindings.findChildViewById(view, labelAmountId) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(labelAmountId))
        val labelDateId: Int = R.id.label_date
        ViewBindings.findChildViewById(view, labelDateId) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(labelDateId))
        val fieldNameAndSizeId: Int = R.id.text_field_name_and_size
        val fieldNameAndSizeText: TextView = ViewBindings.findChildViewById(view, fieldNameAndSizeId) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(fieldNameAndSizeId))
        val titleId: Int = R.id.tv_title
        val titleText: TextView = ViewBindings.findChildViewById(view, titleId) as TextView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(titleId))
        // Builds the binding by hand from the root and the views found above, in the order its
        // constructor takes them.
        this.binding = ActivityIrrigationEditBinding(view as ConstraintLayout, cancelButton, saveButton, irrigatedAtEdit, amountEdit, fieldNameAndSizeText, titleText)
        setContentView(view)
        window.transparentBars()
        this.irrigationViewModel = ViewModelProvider(this, viewModelFactory).get(FieldListViewModel::class.java)
        // UUID.fromString throws if the extra is absent or not a valid UUID, so callers must
        // always pass a field id string.
        this.field = fieldsRepository.findField(UUID.fromString(getIntent().getStringExtra("intent_extra_field_id")))
        this.irrigation = getIntent().getParcelableExtra("intent_extra_irrigation")
        // finish() only schedules closing, so the rest of onCreate still runs; later uses of field
        // here go through ?. for that reason.
        if (this.field == null) {
            finish()
        }
        val constraintLayout = this.binding.root
        val irrigation = this.irrigation
        // Edit mode: an irrigation passed in the intent pre-fills the date, title and amount.
        // Otherwise the title and amount keep their layout defaults.
        if (irrigation != null) {
            this.irrigatedAt = irrigation.irrigatedAt
            Logger.tree.debug("irrigatedAt $irrigatedAt")
            this.binding.tvTitle.text = constraintLayout.context.getString(R.string.title_edit_irrigation)
            this.binding.editIrrigationAmount.setText(irrigation.amount.toString())
        }
        // This text is set before the TextWatchers are added below, so it does not change the save
        // button's enabled state.
        this.binding.editIrrigatedAt.setText(irrigatedAt.format(formatter))
        this.binding.textFieldNameAndSize.text = String.format(
            Locale.getDefault(),
            constraintLayout.context.getString(R.string.text_field_name_and_size),
            this.field?.name,
            this.field?.properties?.areaInHa
        )
        val date: LocalDate = this.irrigatedAt
        val year = date.year
        val month = date.monthValue
        val dayOfMonth = date.dayOfMonth
        // DatePickerDialog takes a zero-based month while LocalDate.monthValue is one-based, so the
        // month is shifted down by one here and back up in onDateSet.
        this.datePickerDialog = DatePickerDialog(this, this, year, month - 1, dayOfMonth)
        // The two watchers share one rule: save is enabled only when both the amount and the date
        // text are non-empty. Each watches its own field and reads the other's current text.
        this.binding.editIrrigationAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var enabled = true
                if (s.toString().isEmpty() || binding.editIrrigatedAt.text.toString().isEmpty()) {
                    enabled = false
                }
                binding.buttonSave.setEnabled(enabled)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        this.binding.editIrrigatedAt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var enabled = true
                if (s.toString().isEmpty() || binding.editIrrigationAmount.text.toString().isEmpty()) {
                    enabled = false
                }
                binding.buttonSave.setEnabled(enabled)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        this.binding.buttonCancel.setOnClickListener(this)
        this.binding.buttonSave.setOnClickListener(this)
        this.binding.editIrrigatedAt.setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id: save, cancel, or the date field, which opens the
     * picker.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.button_save) {
            // Both fields are checked again here, so save does nothing while either is empty.
            if (binding.editIrrigatedAt.text.toString().isNotEmpty() && binding.editIrrigationAmount.text.toString().isNotEmpty()) {
                if (this.irrigation == null) {
                    // parseInt throws on text that is not a base-10 int, such as 12.5 or a value
                    // above 2147483647. field!! depends on field being set in onCreate.
                    val irrigation = Irrigation(amount = Integer.parseInt(binding.editIrrigationAmount.text.toString()), irrigatedAt = irrigatedAt, fieldId = field!!.id.toString())
                    irrigationViewModel.insert(irrigation)
                    enqueueSync(irrigation, ACTION_CREATE)
                } else {
                    // In edit mode the parcelled copy is changed in place, then passed to update
                    // and to enqueueSync, so both carry the same values.
                    this.irrigation!!.amount = Integer.parseInt(binding.editIrrigationAmount.text.toString())
                    this.irrigation!!.irrigatedAt = irrigatedAt
                    irrigationViewModel.update(this.irrigation!!)
                    enqueueSync(this.irrigation!!, ACTION_UPDATE)
                }
                // The activity closes after either path, so the work request is left to run
                // without it.
                finish()
            }
        } else if (v?.id == R.id.button_cancel) {
            finish()
        } else if (v?.id == R.id.edit_irrigated_at) {
            datePickerDialog?.show()
        }
    }

    /**
     * Setting the text here fires the date field's TextWatcher, which re-checks whether save may
     * be enabled.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        this.irrigatedAt = LocalDate.of(year, month + 1, dayOfMonth)
        binding.editIrrigatedAt.setText(irrigatedAt.format(formatter))
    }

    /**
     * Hides the soft keyboard via the decor view's window token before the activity stops being in
     * the foreground.
     */
    override fun onPause() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.decorView.windowToken, 0)
        super.onPause()
    }

    /**
     * Queues a one-time IrrigationWorker run that waits for a connected network and starts no
     * sooner than one second after enqueueing. It carries the tag sync_data, and its input data
     * holds action as the enum name, fieldId, irrigationId, amount, and irrigatedAt as an ISO
     * yyyy-MM-dd string from LocalDate.toString.
     */
    fun enqueueSync(irrigation: Irrigation, action: IrrigationActions) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val inputValues = HashMap<String, Any?>()
        inputValues.put("action", action.name)
        inputValues.put("fieldId", irrigation.fieldId)
        inputValues.put("irrigationId", irrigation.id)
        // This holds for both ACTION_CREATE and ACTION_UPDATE, so amount and irrigatedAt are sent
        // for every action this activity enqueues.
        if (action == IrrigationActions.CREATE || action == IrrigationActions.UPDATE) {
            inputValues.put("amount", irrigation.amount)
            inputValues.put("irrigatedAt", irrigation.irrigatedAt.toString())
        }
        val workBuilder = OneTimeWorkRequest.Builder(IrrigationWorker::class.java)
        workBuilder.setConstraints(constraints)
        workBuilder.addTag("sync_data")
        // The map is wrapped in a WorkManager Data object, which is what setInputData takes as the
        // worker's input.
        val data = Data(inputValues)
        Data.toByteArrayInternal(data)
        workBuilder.setInputData(data)
        workBuilder.setInitialDelay(1L, TimeUnit.SECONDS)
        workManager.enqueue(workBuilder.build())
    }

    /**
     * Created lazily, so WorkManager.getInstance is first called when enqueueSync runs after a
     * save.
     */
    val workManager: WorkManager by lazy { WorkManager.getInstance(this) }
}
