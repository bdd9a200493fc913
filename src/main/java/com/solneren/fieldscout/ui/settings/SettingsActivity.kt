/*
 * Opens the settings screen: it injects dependencies and creates the activity-scoped
 * SettingsViewModel before the content view is inflated.
 */
package com.solneren.fieldscout.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solneren.fieldscout.databinding.ActivitySettingsBinding
import dagger.android.AndroidInjection
import extensions.transparentBars
import javax.inject.Inject
import viewmodel.SettingsViewModel

class SettingsActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as dagger-android requires.
        AndroidInjection.inject(this)

        // The returned ViewModel is discarded; creating it places it in this activity's
        // ViewModelStore, so SettingsFragment's activity-scoped lookup finds this instance.
        viewModelFactory.let {
            ViewModelProvider(this, it).get(SettingsViewModel::class.java)
        }

        super.onCreate(savedInstanceState)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.transparentBars()
    }
}
