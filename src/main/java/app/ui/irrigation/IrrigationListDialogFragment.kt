/*
 * Shows the irrigation entries of one field in a bottom-sheet dialog and routes taps to an editor
 * activity or a delete confirmation. selectedField is a public property read in onViewCreated, so
 * it has to hold the field before the view is created. onViewCreated wires the adapter's item,
 * edit and delete callbacks, observes the activity-scoped list view model and then passes it the
 * field id. Each emitted list gets field names from the layer view model before it refills the
 * adapter, and an empty list swaps the list for a placeholder. Every editor route sends the field
 * id as an intent extra and closes the dialog.
 */
package app.ui.irrigation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.model.FieldSite
import app.api.model.Irrigation
import app.auth.click.DispatchClickListener
import app.auth.click.IrrigationListAdapter
import app.layers2.LayerViewModel
import base.BaseDialogFragment
import com.solneren.fieldscout.R
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import com.solneren.fieldscout.ui.irrigation.IrrigationEditActivity
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.solneren.fieldscout.databinding.FragmentIrrigationListDialogBinding
import logging.Logger
import notes.viewmodel.FieldListViewModel
import androidx.work.WorkManager
import java.util.Locale
import java.util.UUID

class IrrigationListDialogFragment : BaseDialogFragment() {

    /**
     * Binds to the view returned by onCreateView through requireView, so it can only be used from
     * onViewCreated until the view is destroyed.
     */
    val binding by bindingViewLifecycleAware { FragmentIrrigationListDialogBinding.bind(requireView()) }
    /**
     * Both view models are scoped to the host activity, so they outlive this dialog and are shared
     * with anything else using that activity scope.
     */
    val irrigationViewModel: FieldListViewModel by activityViewModels()
    private val fieldViewModel: LayerViewModel by activityViewModels()
    var workManager: WorkManager? = null

    /**
     * Every path in this class that opens the editor resets this to false; it is public so code
     * outside the class can read or set it.
     */
    var isEditing: Boolean = false

    /**
     * Read once in onViewCreated for the list request and the subtitle, so assigning it later does
     * not reload the list.
     */
    var selectedField: FieldSite? = null
    private var infoBalloon: Balloon? = null

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The work manager stays null if the fragment has no context at creation, so later
        // uses go through safe calls.
        context?.apply {
            workManager = WorkManager.getInstance(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the binding delegate binds to this view
        // later.
        return inflater.inflate(R.layout.fragment_irrigation_list_dialog, container, false)
    }

    /**
     * Lint is silenced because each emitted list replaces the whole adapter contents and refreshes
     * every row at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.instance.log("IrrigationListDialogFragment onViewCreated")

        binding.rvIrrigation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvIrrigation.adapter = IrrigationListAdapter().apply {
            itemClickListener = object : IrrigationListAdapter.ItemClickListener {
                override fun onItemClick(irrigation: Irrigation) {
                    this@IrrigationListDialogFragment.isEditing = false
                    irrigation?.let {
                            // The field id and the irrigation itself both go to the editor, the
                            // same extras the edit callback sends.
                            val intent = Intent(requireContext(), IrrigationEditActivity::class.java).apply {
                                putExtra("intent_extra_field_id", irrigation.fieldId)
                                putExtra("intent_extra_irrigation", irrigation)
                            }
                            this@IrrigationListDialogFragment.startActivity(intent)
                        }
                    // The dialog closes once the editor is started.
                    dialog?.dismiss()
                }
            }
            // The delete callback opens a delete confirmation; the positive button passes the item
            // to DeleteClickListener.
            deleteListener = object : IrrigationListAdapter.DeleteListener {
                override fun onDelete(irrigation: Irrigation) {
                    Logger.instance.log("clicked on field ${irrigation.id}")
                    AlertDialog.Builder(context).apply {
                        setTitle(R.string.title_delete_note)
                        setMessage(R.string.text_delete_note)
                        setPositiveButton(
                            R.string.button_delete,
                            DeleteClickListener(this@IrrigationListDialogFragment, irrigation)
                        )
                        // Cancel only closes the confirmation and leaves the list unchanged.
                        setNegativeButton(R.string.button_cancel) { dialog, _ -> dialog.dismiss() }
                    }.show()
                }
            }
            // The edit callback opens the editor for the item, then closes this dialog.
            editListener = object : IrrigationListAdapter.EditListener {
                override fun onEdit(irrigation: Irrigation)  {
                    this@IrrigationListDialogFragment.isEditing = false
                    val intent = Intent(requireContext(), IrrigationEditActivity::class.java).apply {
                        putExtra("intent_extra_field_id", irrigation.fieldId)
                        putExtra("intent_extra_irrigation", irrigation)
                    }
                    this@IrrigationListDialogFragment.startActivity(intent)
                    dialog?.dismiss()
                }
            }

        }

        // Each emission first fills in field names and then replaces the adapter items, so the
        // rows always show the latest list with resolved names.
        irrigationViewModel.irrigations.observe(viewLifecycleOwner) {irrigations ->
            if (!irrigations.isNullOrEmpty()) {
                for (irrigation in irrigations) {
                    // UUID.fromString throws IllegalArgumentException for an id not in UUID form,
                    // which ends this observer call; an id with no matching field leaves that
                    // entry's fieldName unchanged.
                    val fieldId = UUID.fromString(irrigation.fieldId)
                    fieldViewModel.findFieldById(fieldId)?.let {
                        irrigation.fieldName = it.name
                    }
                }
                (binding.rvIrrigation.adapter as IrrigationListAdapter).items.apply {
                    clear() // Clear existing items
                    addAll(irrigations) // Add new items
                }
                binding.rvIrrigation.adapter?.notifyDataSetChanged()
                // Example: a list of two irrigations shows the list and the edit button; an empty
                // or null list hides the list and shows the placeholder, and the edit button
                // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
                binding.buttonEdit.visibility = View.VISIBLE
                binding.groupEmptyIrrigation.visibility = View.GONE
                binding.rvIrrigation.visibility = View.VISIBLE
            } else {
                binding.buttonEdit.visibility = View.INVISIBLE
                binding.groupEmptyIrrigation.visibility = View.VISIBLE
                binding.rvIrrigation.visibility = View.GONE
            }
        }

        // When selectedField is null, the safe call yields null and toString turns it into the
        // text "null", which is what the view model then receives.
        irrigationViewModel.updateFieldIrrigation(selectedField?.id.toString())
        // The subtitle is only set when the area is present; formatting uses the device locale, so
        // an area of 12.5 appears as 12,5 under a locale with a decimal comma.
        selectedField?.properties?.areaInHa?.let { areaInHectares ->
            binding.tvSubtitle.text = String.format(
                Locale.getDefault(),
                getString(R.string.text_field_name_and_size),
                selectedField?.name,
                areaInHectares
            )
        }

        // Built here rather than in onCreate because it needs a context and the view lifecycle
        // owner, and that lifecycle owner ends the balloon along with the view.
        infoBalloon = createInformationBalloon(getString(R.string.info_irrigation))

        binding.buttonAddIrrigation.setOnClickListener { onClickAddIrrigation() }
        // Edit button clicks go to DispatchClickListener, which receives the value 3 and this
        // fragment.
        binding.buttonEdit.setOnClickListener(DispatchClickListener(3, this))
        binding.buttonInfo.setOnClickListener { onClickInfo(it) }
        binding.buttonClose.setOnClickListener {
            dismiss()
        }
    }

    // Tooltip shown below the info button
    private fun createInformationBalloon(text: String): Balloon {
        // The width is two thirds of the screen and the height wraps the text; the arrow sits at
        // the middle and is aligned to the anchor view.
        return Balloon.Builder(requireContext())
            .setWidthRatio(0.66f)
            .setHeight(BalloonSizeSpec.WRAP)
            .setText(text)
            .setTextColorResource(R.color.white)
            .setTextSize(15f)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowSize(10)
            .setArrowPosition(0.5f)
            .setPadding(8)
            .setCornerRadius(8f)
            .setBackgroundColorResource(R.color.blue2)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setLifecycleOwner(viewLifecycleOwner)
            .build()
    }

    private fun onClickInfo(view: View) {
        // Does nothing while the balloon is still null; otherwise it appears under the tapped info
        // button.
        infoBalloon?.showAlignBottom(view)
    }

    private fun onClickAddIrrigation() {
        val intent = selectedField?.let {field ->
            isEditing = false
            Intent(requireActivity(), IrrigationEditActivity::class.java).apply {
                // Only the field id is sent, with no irrigation extra, unlike the item tap and
                // edit routes.
                putExtra("intent_extra_field_id", field.id.toString())
            }
        }
        // Without a selected field no editor is started.
        intent?.let { startActivity(it) }
        // The dialog closes on every add tap, whether or not an editor was started.
        dismiss()
    }

}
