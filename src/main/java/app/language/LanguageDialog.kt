/*
 * Shows a single-choice list of languages with the saved "locale" code checked, falling back to
 * the device language; picking one stores its code and rebuilds the activity.
 */
package app.language

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager

import com.solneren.fieldscout.R

import java.util.Locale

class LanguageDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = activity?.let {

            val languages = resources.getStringArray(R.array.languages)
            // Both arrays are read by the same index, so name i labels language code i.
            val languageNames = resources.getStringArray(R.array.languageNames)

            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())

            val locale = prefs.getString(
                "locale", Locale.getDefault().language
            )
            // Gives -1 when the stored code is not in the list, so no item starts checked.
            val index = languages.indexOf(locale)

            AlertDialog.Builder(it)
                .setNegativeButton(R.string.button_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setSingleChoiceItems(languageNames, index) { _, which ->
                    // Store the chosen language code.
                    prefs.edit().putString("locale", languages[which]).apply()
                    dismiss()
                    // The screen is built again, so it shows the chosen language.
                    activity?.recreate()
                }

        }
        // The builder is null when the fragment has no activity, which ends in this exception.
        return builder?.create() ?: throw IllegalStateException("Activity cannot be null")
    }
}
