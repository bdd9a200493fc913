/*
 * Reacts to each all-fields load event through the fragment's bottom sheet and map. Loading resets
 * the sheet to default details. Success refreshes the sheet and draws every field of a non-null
 * collection on the map. Failure refreshes the sheet and shows the event message in a long toast.
 */
package app.fieldmap

import android.widget.Toast
import app.api.model.FieldCollection
import logging.Logger
import status.LoginEvent
import status.LoginState

class AllFieldsObserver(
    private val fragment: MapFragment
): (LoginEvent<*>)-> Unit {
    override operator fun invoke(resource: LoginEvent<*>) {
        when (resource.state) {
            LoginState.Loading -> {
                fragment.bottomSheet.showDefaultDetails()
            }
            LoginState.Success -> {
                Logger.debug("layerViewModel.allFields.observe ResourceState.SUCCESS")
                fragment.bottomSheet.refreshDetails()
                (resource.data as FieldCollection?)?.data?.let{ fields ->
                    fragment.mapLayerManager.addAllFieldsToMap(fragment.googleMap, fields)
                }
            }
            LoginState.Failure -> {
                fragment.bottomSheet.refreshDetails()
                Logger.debug("allFields.message = " + resource.message)
                Toast.makeText(fragment.context, resource.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
