/*
 * Handles load events for the currently selected field, and is invoked as a function with each
 * event. On success with a field, it stores the field on the fragment and swaps which
 * current-field view is visible. It also shows the options tooltip once, draws the field and hands
 * it to the bottom sheet. It then requests a layer when none is selected and loads the field's
 * notes. A failure opens the activity's message dialog.
 */
package app.fieldmap

import android.view.View
import app.api.model.FieldSite
import com.solneren.fieldscout.R
import com.solneren.fieldscout.ui.MainActivity
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import logging.Logger
import status.LoginEvent
import status.LoginState

class CurrentFieldObserver(
    private val fragment: MapFragment
): (LoginEvent<*>)-> Unit {
    override operator fun invoke(resource: LoginEvent<*>) {
        when (resource.state) {
            LoginState.Loading -> {
                fragment.bottomSheet.showDefaultDetails()
            }
            LoginState.Success -> {
                Logger.debug("layerViewModel.currentField.observe ResourceState.SUCCESS")
                // The sheet is refreshed even when the event carries no field.
                fragment.bottomSheet.refreshDetails()
                (resource.data as FieldSite?)?.let { currentField ->
                    fragment.selectedField = currentField

                    fragment.binding.currentField.visibility = View.GONE
                    fragment.binding.maybeCurrentField.visibility = View.VISIBLE

                    // After the tooltip shows, this flag is cleared and a true preference is
                    // written, so later success events skip this block.
                    if (fragment.showParcelOptionsTooltip) {
                        val builder: Balloon.Builder = Balloon.Builder(fragment.requireContext())
                            .setWidth(BalloonSizeSpec.WRAP)
                            .setHeight(BalloonSizeSpec.WRAP)
                            .setText(fragment.requireContext().getString(R.string.tooltip_new_parcel_options))
                            .setTextColorResource(R.color.white)
                            .setTextSize(15f)
                            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                            .setArrowSize(10)
                            .setArrowPosition(0.5f)
                            .setPadding(12)
                            .setCornerRadius(8f)
                            .setBackgroundColorResource(R.color.green2)
                            .setBalloonAnimation(BalloonAnimation.FADE)
                            .setLifecycleOwner(fragment.viewLifecycleOwner)
                        // The balloon is kept on the fragment and tied to its view lifecycle
                        // owner. It appears below the options-menu toggle button.
                        fragment.optionsTooltipBalloon = builder.build()
                        fragment.optionsTooltipBalloon.showAlignBottom(fragment.binding.buttonToggleOptionsMenu)
                        // apply() saves the preference asynchronously without blocking the main
                        // thread.
                        fragment.sharedPreferences.edit().putBoolean("has_seen_parcel_options_tooltip_55", true)
                            .apply()
                        fragment.showParcelOptionsTooltip = false
                    }

                    // The map and sheet receive the field before the check below reads the
                    // manager's selectedId.
                    fragment.mapLayerManager.setCurrentField(fragment.googleMap, currentField)
                    fragment.bottomSheet.setField(currentField)

                    Logger.debug("currentLayerId " + fragment.mapLayerManager.selectedId)
                    // A layer is requested only while the manager has no selection. The request
                    // passes the layer code that LayerObserver stores on success and the
                    // listener's current zoom level.
                    if (fragment.mapLayerManager.selectedId == null) {
                        Logger.debug(
                            "currentLayerCode " + fragment.currentLayerCode + ", zoomLevel " +
                                    fragment.mapEventListener.zoomLevel + " "
                        )
                        Logger.debug("MapFragment@updateCurrentLayer 594")
                        fragment.mapViewModel.updateCurrentLayer(
                            currentField,
                            fragment.currentLayerCode,
                            fragment.mapEventListener.zoomLevel
                        )
                    }

                    // load note markers
                    fragment.notesViewModel.updateFieldNotes(currentField.id.toString())
                }
            }
            // The cast requires the fragment to be hosted by MainActivity. The activity's shared
            // message dialog is reused, with the parcel-draw-required title and text.
            LoginState.Failure ->{
                fragment.bottomSheet.refreshDetails()
                val mainActivity: MainActivity = fragment.activity as MainActivity
                val title: CharSequence = fragment.requireContext().getText(R.string.title_parcel_draw_required)
                val text: CharSequence = fragment.requireContext().getText(R.string.text_parcel_draw_required)
                mainActivity.messageDialog.let {
                    it.title = title.toString()
                    it.message = text.toString()
                    it.show(mainActivity.supportFragmentManager, "message")
                }
            }
        }
    }
}
