package com.solneren.fieldscout.ui.settings

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.solneren.fieldscout.databinding.ActivitySettingsBinding
import e.d
import helper.EdgeToEdgeHelper
import javax.inject.Inject
import viewmodel.SettingsViewModel
import viewtools.ViewFinder

class SettingsActivity : d() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge setup runs before super.onCreate so it is in place before any window
        // content is attached.
        EdgeToEdgeHelper.apply(this)

        viewModelFactory.let {
            val viewModel = ViewModelProvider(this, it).get(SettingsViewModel::class.java)
        }

        // The view model is fetched through the injected factory first, so viewModelFactory must
        // be set before this point or access throws.
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewFinder.setFullScreenImmersiveMode(window)
    }
}
