/*
 * Shows the preference screen from R.xml.preferences and keeps its email and phone summaries
 * matched to the user data of the SettingsViewModel shared with the hosting activity. Both a
 * locale preference change and any value on the view model's event stream run
 * SettingsLocaleHandler on the activity. The back button finishes the activity, and the logout
 * button hands its clicks to a DispatchClickListener.
 */
package com.solneren.fieldscout.ui.settings

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentPreferencesBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import app.auth.click.DispatchClickListener
import dagger.android.support.AndroidSupportInjection
import logging.Logger
import viewmodel.SettingsViewModel

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Binds to the view the fragment already created, so it can be used only while that view
     * exists.
     */
    private val binding by bindingViewLifecycleAware { FragmentPreferencesBinding.bind(requireView()) }
    /**
     * The lookup uses the activity's ViewModelStore, so it returns the instance SettingsActivity
     * already created rather than a fragment-owned one.
     */
    val viewModel: SettingsViewModel by createViewModelLazy(SettingsViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // listView exists by this point because the preference view has been created.
        listView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun onAttach(context: Context) {
        Logger.log("onAttach")
        // Injection runs before super.onAttach, as dagger-android requires.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.fitsSystemWindows = true

        // User data listener
        viewModel.user.observe(
            viewLifecycleOwner,
            {
                this.findPreference<Preference>("email")?.apply {
                    // TextUtils.equals treats two nulls as equal, so a null email with a null
                    // summary leaves the summary untouched; only a real change reassigns it.
                    if (!TextUtils.equals(it.email, summary)) {
                        summary = it.email
                    }
                }

                this.findPreference<Preference>("phone-number")?.apply {
                    if (!TextUtils.equals(it.profile.phone, summary)) {
                        summary = it.profile.phone
                    }
                }

                // The listener is set again on each user emission. Returning true accepts the
                // change, so the new locale value is stored.
                this.findPreference<Preference>("locale")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                    SettingsLocaleHandler(requireActivity()).invoke()
                    true
                }
            }
        )

        // Button listeners
        binding.buttonBack.setOnClickListener {
            requireActivity().finish()
        }
        binding.buttonLogout.setOnClickListener(DispatchClickListener(5, this))

        viewModel.event.observe(
            viewLifecycleOwner,
            {
                // The emitted value is ignored; any event reapplies the locale.
                SettingsLocaleHandler(requireActivity()).invoke()
            }
        )
    }
}
