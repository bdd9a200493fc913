/*
 * Routes clicks from several screens through one listener: the integer action chosen at
 * construction picks a branch, and the target is cast to the type that branch expects, so a
 * mismatched pair throws ClassCastException only when the view is clicked. The branches open the
 * password reset page in the stored language, toggle edit mode in the fields or irrigation list
 * dialogs, flip the map colormap between relative and absolute, and log out from settings. Action
 * 0 and unknown codes do nothing.
 */
package app.auth.click

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import android.preference.PreferenceManager
import com.solneren.fieldscout.R
import com.solneren.fieldscout.ui.authentication.LoginActivity
import com.solneren.fieldscout.ui.map.layouts.BottomSheet
import com.solneren.fieldscout.ui.settings.SettingsFragment
import app.api.model.SlugType
import fields.FieldsDialogFragment
import app.ui.irrigation.IrrigationListDialogFragment
import kotlinx.coroutines.launch
import util.UriLauncher
import java.util.Locale

// Shared click listener: [action] selects the behaviour that is applied to [target].
class DispatchClickListener(private val action: Int, private val target: Any) :
    View.OnClickListener {
    /**
     * The clicked view is never read; the behaviour depends only on the action and target fixed in
     * the constructor.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Clicks on time select items have no effect.
            }
            1 -> {
                val activity = target as LoginActivity
                // The stored "locale" preference, defaulting to the device language code, is
                // looked up in the languages array, and the same index then picks the entry in
                // languageCodesIso, so both arrays must list languages in the same order; for
                // example a stored value at index 2 selects languageCodesIso[2].
                val locale = activity
                    .getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE)
                    .getString("locale", Locale.getDefault().language)
                val languages = activity.resources.getStringArray(R.array.languages)
                val languageCodesIso = activity.resources.getStringArray(R.array.languageCodesIso)
                var index = languages.indexOf(locale)
                if (index < 0) {
                    // Fall back to English when the stored locale is not offered
                    index = languages.indexOf("en")
                }
                val uri = Uri.parse(
                    "https://app.example/users/password-reset-form?locale=" + languageCodesIso[index],
                )
                // UriLauncher receives the activity as its context along with the built reset
                // address.
                UriLauncher.open(activity, uri)
            }
            2 -> {
                val fragment = target as FieldsDialogFragment
                // The fragment flag is flipped first and then copied to the adapter, so both
                // agree; notifyDataSetChanged then rebinds every row so each one redraws in the
                // new mode.
                fragment.isEditing = !fragment.isEditing
                val adapter = fragment.binding.rvFields.adapter as FieldListAdapter
                adapter.editMode = fragment.isEditing
                adapter.notifyDataSetChanged()
                if (fragment.isEditing) {
                    // While editing, the add button is hidden and the edit button reads as a
                    // confirm label.
                    fragment.binding.buttonAddField.visibility = View.GONE
                    fragment.binding.buttonEdit.text = fragment.context?.getString(R.string.button_ready)
                } else {
                    fragment.binding.buttonAddField.visibility = View.VISIBLE
                    fragment.binding.buttonEdit.text = fragment.context?.getString(R.string.button_edit)
                }
            }
            3 -> {
                val fragment = target as IrrigationListDialogFragment
                // Same toggle as action 2, but only the edit button label changes; no add button
                // is touched here.
                fragment.isEditing = !fragment.isEditing
                val adapter = fragment.binding.rvIrrigation.adapter as IrrigationListAdapter
                adapter.editMode = fragment.isEditing
                adapter.notifyDataSetChanged()
                if (fragment.isEditing) {
                    fragment.binding.buttonEdit.text = fragment.context?.getString(R.string.button_ready)
                } else {
                    fragment.binding.buttonEdit.text = fragment.context?.getString(R.string.button_edit)
                }
            }
            4 -> {
                val bottomSheet = target as BottomSheet
                // Switch between relative and absolute display
                when (bottomSheet.selectedColormap) {
                    SlugType.RELATIVE -> bottomSheet.mapFragment?.applyColormap(SlugType.ABSOLUTE)
                    SlugType.ABSOLUTE -> bottomSheet.mapFragment?.applyColormap(SlugType.RELATIVE)
                    else -> {}
                }
            }
            5 -> {
                val viewModel = (target as SettingsFragment).viewModel
                // Logout runs as a coroutine in the view model's own scope, so onClick returns
                // before it finishes and the work is cancelled if the view model is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.logout()
                }
            }
            else -> {}
        }
    }
}
